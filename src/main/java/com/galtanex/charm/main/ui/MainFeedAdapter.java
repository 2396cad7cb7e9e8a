/*
 * Shows posts in a RecyclerView feed, each row with a formatted title, an image and a language
 * label, and sends row taps and share taps to a listener by adapter position. An overflow button
 * opens a popup menu whose items add the post to the favourites store, confirm a report, or show a
 * toast. The favourites store and the language are adapter fields filled in as view holders are
 * built, so the menu relies on at least one holder existing, which holds because the button lives
 * in a row. Menu titles and toasts use the "HN" strings when the listener's language is "HN", and
 * English otherwise.
 */
package com.galtanex.charm.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.R;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.model.entity.Post;

import java.util.List;

/**
 * Main feed adapter, matching PostListAdapter but inflating feed_item_main_activity. Rows and menus
 * read items by index, so the list must match what was last given to updateItems.
 */
public class MainFeedAdapter extends RecyclerView.Adapter<MainFeedAdapter.MainFeedViewHolder>{
    private Context context;
    private List<Post> items;
    private MainFeedListener listener;
    /**
     * Set from each holder's constructor rather than from the adapter's, so it stays null until
     * the first holder is created.
     */
    private PostDatabase favourites;
    /**
     * Read from the listener each time a holder is built, so a language change reaches the menus
     * only once a new holder is created.
     */
    String language;

    public interface MainFeedListener {
        void onItemClick(int pos);
        void onShare(int pos);
        String getLanguage();
    }

    public class MainFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView text;
        TextView date;
        ImageView moreButton;
        ImageView shareButton;

        public MainFeedViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.feed_image);
            text = view.findViewById(R.id.feed_text);
            date = view.findViewById(R.id.date_feed);
            moreButton = view.findViewById(R.id.feed_more_vert);
            shareButton = view.findViewById(R.id.share_me);
            // The adapter's favourites store and language are refreshed whenever a holder is created
            favourites = PostDatabase.getInstance(context);
            // listener must be non-null here, because the constructor does not check it.
            language = listener.getLanguage();
            image.setOnClickListener(this);
            text.setOnClickListener(this);
            date.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Image, title and date all open the item; getAdapterPosition gives the current
            // position, so it follows inserts and moves made since the row was bound.
            switch (v.getId()){
                case R.id.feed_image:
                case R.id.feed_text:
                case R.id.date_feed:
                    listener.onItemClick(getAdapterPosition());
                    break;
                case R.id.feed_more_vert:
                    // The position is turned into a Post while the menu is built, not when an item
                    // is chosen.
                    showOptionsMenu(moreButton, getAdapterPosition());
                    break;
                case R.id.share_me:
                    listener.onShare(getAdapterPosition());
                    break;
            }
        }
    }

    public MainFeedAdapter(Context context, List<Post> items, MainFeedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private void showOptionsMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.other_option_menu, popup.getMenu());
        // Null or any value other than "HN" gives the English titles, and the comparison is case
        // sensitive, so "hn" also gets English.
        if (language != null && language.equals("HN")) {
            popup.getMenu().findItem(R.id.report_violations).setTitle("रिपोर्ट करें");
            popup.getMenu().findItem(R.id.add_to_favourites).setTitle("\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u0947\u0902");
        } else {
            popup.getMenu().findItem(R.id.report_violations).setTitle("Report Violations");
            popup.getMenu().findItem(R.id.add_to_favourites).setTitle("Add to favourites");
        }
        popup.setOnMenuItemClickListener(new MainFeedMenuListener(position));
        popup.show();
    }

    @Override
    public void onBindViewHolder(MainFeedViewHolder holder, int pos) {
        holder.text.setText(TextFormatter.format(items.get(pos).getTitle()));
        ImageLoader.load(context, items.get(pos).getImageName(), holder.image);
        // The label follows the post's own language, not the listener's: "HN" shows the Hindi
        // label, and anything else, including null, shows "English".
        if ("HN".equals(items.get(pos).getLang())) {
            holder.date.setText("हिन्दी");
        } else {
            holder.date.setText("English");
        }
    }

    @Override
    public MainFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View cellView = inflater.inflate(R.layout.feed_item_main_activity, parent, false);
        return new MainFeedViewHolder(cellView);
    }

    public void updateItems(List<Post> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the post from when the menu opened, so a list changed while the menu is showing does
     * not change it.
     */
    private class MainFeedMenuListener implements PopupMenu.OnMenuItemClickListener {
        private Post post;

        MainFeedMenuListener(int position) {
            // A position outside the list throws IndexOutOfBoundsException here, before the popup
            // is shown.
            post = items.get(position);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Integer id = post.getPostId();
            switch (menuItem.getItemId()) {
                case R.id.add_to_favourites:
                    if (language != null && language.equals("HN")) {
                        Toast.makeText(context, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c \u0926\u093f\u092f\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                    }
                    // The toast is shown before this call, so it appears whatever addFavourite
                    // then does.
                    favourites.addFavourite(id);
                    // Returning true marks the click as handled, while the default false leaves
                    // unknown items to other handlers.
                    return true;
                case R.id.get_notifications:
                    Toast.makeText(context, "Get Notifications Clicked for item " + id, Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.report_violations:
                    if (language != null && language.equals("HN")) {
                        Toast.makeText(context, "रिपोर्टेड, धन्यवाद", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Violation Reported, Thank You", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
