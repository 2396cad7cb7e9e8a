#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this explodes the AARs
# that target/aar/main.txt and test.txt list, merges their classes into target/aar/classes-main
# (test-only AARs into classes-test), and runs Debian's aapt over the app's and the AARs'
# resources: R for the app and for each library package, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
aar=$top/target/aar
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$aar/classes-main" "$aar/classes-test" "$top/target/generated-sources/r"
mkdir -p "$aar/classes-main" "$aar/classes-test" "$aar/exploded" "$top/target/generated-sources/r"

list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }

main_aars=$(list "$aar/main.txt")
res_args=()
packages=()
for file in $(list "$aar/test.txt"); do
  dir=$aar/exploded/$(basename "$file" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$file")
  fi
  if grep -qxF "$file" <<< "$main_aars"; then
    classes=$aar/classes-main
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  else
    classes=$aar/classes-test
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$classes" && jar xf "$dir/classes.jar")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J target/generated-sources/r \
  --custom-package com.galtanex.charm --extra-packages "$extra" \
  -F target/resources.ap_

# Robolectric reads these three keys from the test class path.
mkdir -p "$aar/classes-test/com/android/tools"
cat > "$aar/classes-test/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.galtanex.charm
EOF
