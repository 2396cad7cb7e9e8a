/*
 * Builds and posts the app's one visible notification from a title and body, through a single
 * lazily created shared instance. Tapping it opens MainActivity, and because the id is fixed, each
 * new message replaces the previous one instead of stacking.
 */
package com.galtanex.charm.common.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.galtanex.charm.R;
import com.galtanex.charm.welcome.activity.MainActivity;

public class NotificationHelper {

    private static NotificationHelper instance= null;
    private Context context;


    private NotificationHelper(Context ctx) {
        this.context=ctx;
    }
    /**
     * Synchronized so two threads calling at once cannot create two instances; the context from
     * the first call is kept for every later call, and later contexts are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context){

        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }
    public void showNotification(String title, String body){
        // A fixed id means notify replaces any notification from this helper that is still
        // showing, rather than adding another.
        int notificationId = 1;
        // The builder only names this channel id and no channel is created here; on Android
        // versions with channels, the channel must already exist for the notification to appear.
        String channelId = "Default";
        NotificationCompat.Builder builder =
                new NotificationCompat
                        .Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher_six)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher_six))
                .setAutoCancel(true)
                        .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setColor(Color.BLUE)
                        .setOnlyAlertOnce(true)
                .setContentText(body);

        Intent mIntent = new Intent(context, MainActivity.class);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE
                );
        // getSystemService can return null, in which case the notification is dropped without any
        // error.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }

    }
}
