/*
 * Lists notification items in a RecyclerView, each row showing a formatted title and description
 * inflated from feed_item_notification. Rows are read by position from whichever list was set
 * last, and updateItems replaces the whole list and redraws every row.
 */
package com.galtanex.charm.notifications.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.R;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.notifications.model.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    public NotificationAdapter(Context context, List<NotificationItem> items, NotificationCallback listener) {
        mContext = context;
        mItems = items;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Both texts pass through TextFormatter before display, the same path the main feed uses
        // for post titles.
        holder.title.setText(TextFormatter.format(mItems.get(position).getTitle()));
        holder.description.setText(TextFormatter.format(mItems.get(position).getDescription()));
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.feed_item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since a null list from the constructor or updateItems fails
        // here on the first layout.
        return mItems.size();
    }

    public void updateItems(List<NotificationItem> items) {
        mItems = items;
        // A full refresh with no diffing, so every visible row is rebound even if only one item
        // changed.
        notifyDataSetChanged();
    }

    public interface NotificationCallback {

    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView description;

        public NotificationViewHolder(View view) {

            super(view);
            // The two text views are looked up once per holder and then reused on each bind.
            title = view.findViewById(R.id.text);
            description = view.findViewById(R.id.textTwo);
        }

        @Override
        public void onClick(View view) {

        }
    }
    /**
     * Declared after the methods, but assigned in the constructor before any other use.
     */
    private Context mContext;
    private List<NotificationItem> mItems;
}
