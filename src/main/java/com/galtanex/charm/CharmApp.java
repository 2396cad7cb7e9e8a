/*
 * Application subclass that records itself in a static field in onCreate, keeps a token in memory,
 * and reads the app's version from its own package info.
 */
package com.galtanex.charm;

import android.app.Application;
import android.content.pm.PackageManager;

public class CharmApp extends Application {

    private static CharmApp instance;

    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run, and afterwards the latest instance created.
     */
    public static CharmApp getInstance() {
        return instance;
    }

    /**
     * The token is held only in this field, so it is lost when the process ends.
     */
    public void saveToken(String token) {
        this.token = token;
    }

    /**
     * The versionName from the manifest, or "" when the package info cannot be read.
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
