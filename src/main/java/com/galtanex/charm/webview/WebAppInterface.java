package com.galtanex.charm.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.galtanex.charm.welcome.activity.MainActivity;

public class WebAppInterface {

    private Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    /**
     * Callable from page JavaScript; true shows a long toast, false a short one.
     */
    @JavascriptInterface
    public void makeToast(String message, boolean length) {
        Toast.makeText(context, message, length ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The context must be a MainActivity, otherwise this cast throws ClassCastException.
     */
    @JavascriptInterface
    public void refreshAd() {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
