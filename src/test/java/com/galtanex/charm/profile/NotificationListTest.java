/*
 * Starts the notification screen, waits until its list holds the two served entries, lays it out
 * and checks their titles in order.
 */
package com.galtanex.charm.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.R;
import com.galtanex.charm.profile.activity.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationListTest extends AppTest {

    @Test
    public void listsTheServedNotifications() {
        RecyclerView list = Robolectric.buildActivity(NotificationActivity.class).setup().get()
                .findViewById(R.id.notification_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // measure(0, 0) is an UNSPECIFIED spec; the layout that follows gives both rows view
        // holders before they are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String[] titles = {"New posts", "Winter care"};
        for (int i = 0; i < 2; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
