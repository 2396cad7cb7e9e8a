/*
 * Turns a string that may contain HTML into plain text, choosing the Html.fromHtml overload by the
 * device's API level.
 */
package com.galtanex.charm.util;

import android.os.Build;
import android.text.Html;

public class TextFormatter {

    /**
     * Returns the text without its HTML markup; null gives "".
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // API 24 (N) and later take the mode flag; older levels only have the one-argument form.
        // With either call, "<b>Title 3</b>" becomes "Title 3".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(text).toString();
        }
    }
}
