/*
 * Runs the push services directly under Robolectric, without delivering real messages. The
 * messaging service turns a message with a title and body into a system notification whose tap
 * opens MainActivity. The instance-ID service copies the refreshed token into preferences, and
 * NotificationService keeps a timer only from start until destroy.
 */
package com.galtanex.charm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.common.firebase.MyFirebaseInstanceIDService;
import com.galtanex.charm.common.firebase.MyFirebaseMessagingService;
import com.galtanex.charm.common.firebase.NotificationService;
import com.galtanex.charm.welcome.activity.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class PushTest extends AppTest {

    @Test
    public void messagePostsANotificationThatOpensMain() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data-only message has nothing to show.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v")));
        // Only this message has a title and body, so exactly one notification is expected in all.
        service.onMessageReceived(new RemoteMessage("Hello", "New tips", Collections.singletonMap("k", "v")));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New tips", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent's saved intent names MainActivity, so tapping the notification opens
        // the home screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsStored() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // MyPref is opened with mode 0, which is MODE_PRIVATE; the expected token is read at
        // assertion time, after the refresh.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                app.getSharedPreferences("MyPref", 0).getString("fcm_token", null));
    }

    @Test
    public void timerRunsWhileStartedAndStopsOnDestroy() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1; the timer must exist after this call.
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // The private field timer is read by reflection, so renaming it makes the test throw
        // NoSuchFieldException.
        Field timer = NotificationService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull(timer.get(service.get()));
        service.destroy();
        assertNull(timer.get(service.get()));
    }
}
