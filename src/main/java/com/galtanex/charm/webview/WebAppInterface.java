/*
 * Exposes methods that JavaScript in a WebView can call, using the context given at construction
 * for UI work.
 */
package com.galtanex.charm.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {

    private Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    /**
     * Shows a toast with the page's text; true selects the long duration and false the short one.
     */
    @JavascriptInterface
    public void makeToast(String message, boolean length) {
        Toast.makeText(context, message, length ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The context must be an Activity, as every screen that registers this bridge is.
     */
    @JavascriptInterface
    public void refreshAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
