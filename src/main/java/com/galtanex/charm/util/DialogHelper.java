/*
 * Provides two UI helpers: a rating prompt and a share chooser. showRatingDialog picks Hindi or
 * English text by whether userLanguage equals "HN", renders the heading from HTML, and wires three
 * buttons. One button opens a fixed web address and saves "Yes" under rate_or_not, one saves "No",
 * and one ends the process. createShareIntent wraps a plain-text send intent in a chooser.
 */
package com.galtanex.charm.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.galtanex.charm.R;

public class DialogHelper {

    public static void showRatingDialog(final Context context, final String userLanguage) {

        // ContextThemeWrapper applies the ratingDialog style to this dialog only, leaving the
        // caller's theme unchanged.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.ratingDialog));

        String rateUsTitle;
        String positiveResponse;
        String negativeResponse;

        if (userLanguage != null && userLanguage.equals("HN")) {
            rateUsTitle = "<h1>\u0915\u0943\u092a\u092f\u093e \u0939\u092e\u093e\u0930\u0940 \u0938\u0939\u093e\u092f\u0924\u093e \u0915\u0930\u0947\u0902</h1>\u0905\u092a\u0928\u0947 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0910\u092a \u0915\u094b 5 \u0938\u094d\u091f\u093e\u0930 \u0930\u0947\u091f\u093f\u0902\u0917 \u0926\u0947\u0902<br/><br/>";
            positiveResponse = "5 \u0938\u094d\u091f\u093e\u0930 \u0930\u0947\u091f\u093f\u0902\u0917 \u0926\u0947\u0902";
            negativeResponse = "\u092c\u093e\u0926 \u092e\u0947\u0902 \u092f\u093e\u0926 \u0926\u093f\u0932\u093e\u090f\u0902";
            // The mode-taking fromHtml exists from API 24 (N). Older releases use the one-argument
            // form, which parses the same way as legacy mode.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                alertDialog.setMessage(Html.fromHtml(rateUsTitle,Html.FROM_HTML_MODE_LEGACY));

            } else {
                alertDialog.setMessage(Html.fromHtml(rateUsTitle));
            }
        } else {
            // The English message ends with one <br/> and the Hindi with two, so their bottom
            // spacing differs.
            rateUsTitle = "<h1>Please help us</h1>Please give us 5 Star rating<br/>";
            positiveResponse = "Give 5 Star rating";
            negativeResponse = "Remind later";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                alertDialog.setMessage(Html.fromHtml(rateUsTitle,Html.FROM_HTML_MODE_LEGACY));

            } else {
                alertDialog.setMessage(Html.fromHtml(rateUsTitle));
            }
        }

        // positiveResponse labels this button, the neutral slot gets negativeResponse, and the
        // negative slot has an empty label.
        alertDialog.setPositiveButton(positiveResponse, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://goo.gl/R9z51K"));
                // Saved before startActivity, so the answer stays stored even if starting the
                // viewer throws.
                new AppPreferences(context).setRateOrNot("Yes");
                context.startActivity(intent);

            }
        });


        alertDialog.setNeutralButton(negativeResponse, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Stores "No" under rate_or_not and does nothing else.
                new AppPreferences(context).setRateOrNot("No");

            }
        });

        // Closes the whole app
        alertDialog.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                // Kills this app's own process by its pid, and System.exit(1) stops the VM with a
                // non-zero status.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                ((Activity) context).finish();

            }
        });

        // show() builds the dialog from the builder and displays it.
        alertDialog.show();
    }

    /**
     * The subject goes to EXTRA_SUBJECT and the text to EXTRA_TEXT. The "Share via" chooser lets
     * the user pick the receiving app on each share.
     */
    public static Intent createShareIntent(String text,String subject) {

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        intent.putExtra(Intent.EXTRA_TEXT, text);

        return Intent.createChooser(intent, "Share via");
    }


}
