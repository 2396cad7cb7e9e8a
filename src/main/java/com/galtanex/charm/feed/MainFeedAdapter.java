/*
 * Presents a list of Post objects in a RecyclerView using feed_item_main_activity rows, each with
 * a formatted title, an image and a language label, and reports taps through
 * MainFeedAdapterCallback. Taps on share, image, title or label pass the row's adapter position to
 * the callback. The overflow button opens a PopupMenu, and its listener keeps the post captured
 * when the menu opened. Adapter-wide language and favouritesStore fields are assigned by view
 * holder constructors, so menus rely on a holder having been created first.
 */
package com.galtanex.charm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.galtanex.charm.R;
import com.galtanex.charm.model.entity.Post;
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.util.TextFormatter;

import java.util.List;

public class MainFeedAdapter extends RecyclerView.Adapter<MainFeedAdapter.MainFeedAdapterViewHolder> {
    private Context context;
    private List<Post> items;
    private MainFeedAdapterCallback listener;
    /**
     * Only a view holder constructor assigns this, so it is null before the first
     * onCreateViewHolder call.
     */
    private PostDatabase favouritesStore;
    /**
     * Each new view holder reassigns this from listener.getLanguage(); menu titles and toasts use
     * the latest value.
     */
    private String language;

    /**
     * The popup is anchored to view. The post at position is taken when the menu opens and used
     * when a menu item is picked.
     */
    private void showOptionsMenu(View view, int position) {
        // inflate menu
        PopupMenu optionsPopupMenu = new PopupMenu(context, view);
        // Inflate first so findItem has items to find; the resource must hold both ids or setTitle
        // runs on null.
        optionsPopupMenu.getMenuInflater().inflate(R.menu.other_option_menu, optionsPopupMenu.getMenu());
        // change menu items language
        if(language != null && language.equals("HN")){
            optionsPopupMenu.getMenu().findItem(R.id.report_violations).setTitle("\u0930\u093f\u092a\u094b\u0930\u094d\u091f \u0915\u0930\u0947\u0902");
            optionsPopupMenu.getMenu().findItem(R.id.add_to_favourites).setTitle("\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u0947\u0902");
        } else {
            optionsPopupMenu.getMenu().findItem(R.id.report_violations).setTitle("Report Violations");
            optionsPopupMenu.getMenu().findItem(R.id.add_to_favourites).setTitle("Add to favourites");
        }
        optionsPopupMenu.setOnMenuItemClickListener(new MainFeedAdapterMenuListener(position));
        optionsPopupMenu.show();
    }

    /**
     * Click methods get getAdapterPosition() of the tapped row; getLanguage is read once for each
     * new view holder.
     */
    public interface MainFeedAdapterCallback {
        void onItemClick(int itemPosition);
        void onShareClick(int itemPosition);
        String getLanguage();
    }

    /**
     * The list and listener are stored by reference; the listener must be non-null because each
     * holder constructor calls it.
     */
    public MainFeedAdapter(Context context, List<Post> items, MainFeedAdapterCallback listener) {
        // Constructor
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    /**
     * Every bind sets the title, image and label, so nothing from a post shown earlier in a
     * recycled holder stays.
     */
    @Override
    public void onBindViewHolder(MainFeedAdapterViewHolder viewHolder, int position) {
        viewHolder.title.setText(TextFormatter.format(items.get(position).getTitle()));
        ImageLoader.load(context, items.get(position).getImageName(), viewHolder.image);

        // the date slot shows the post's language
        if("HN".equals(items.get(position).getLang())) {
            viewHolder.date.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
        } else {
            viewHolder.date.setText("English");
        }
    }

    @Override
    public MainFeedAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This layout must contain the five ids the holder looks up, or findViewById returns null
        // and setOnClickListener throws.
        View itemView = inflater.inflate(R.layout.feed_item_main_activity, parent, false);
        return new MainFeedAdapterViewHolder(itemView);
    }


    /**
     * This swaps the list reference and redraws every row. A menu that is already open keeps the
     * post it was opened on.
     */
    public void setItems(List<Post> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items must be non-null, whether set by the constructor or by setItems.
        return items.size();
    }

    public class MainFeedAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;
        TextView date;
        ImageView image;
        ImageView moreButton;
        ImageView shareButton;

        public MainFeedAdapterViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.feed_image);
            title = v.findViewById(R.id.feed_text);
            date = v.findViewById(R.id.date_feed);
            moreButton = v.findViewById(R.id.feed_more_vert);
            shareButton = v.findViewById(R.id.share_me);
            // These are adapter fields, so creating a holder replaces the language all holders'
            // menus read.
            language = listener.getLanguage();
            favouritesStore = PostDatabase.getInstance(context);

            image.setOnClickListener(this);
            title.setOnClickListener(this);
            date.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: a tap on feed_image hits neither case and reaches onItemClick, just as
            // title and date taps do.
            switch(v.getId()) {
                case R.id.share_me:
                    listener.onShareClick(getAdapterPosition());
                    break;
                case R.id.feed_more_vert:
                    // The position comes from the tap moment, so it is current even if the row
                    // moved after binding.
                    showOptionsMenu(moreButton, getAdapterPosition());
                    break;
                default:
                    listener.onItemClick(getAdapterPosition());
            }
        }
    }

    private class MainFeedAdapterMenuListener implements PopupMenu.OnMenuItemClickListener {

        private Post post;

        MainFeedAdapterMenuListener(int position) {
            // The post is read here, so position must index items when the menu opens.
            this.post = items.get(position);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The post was taken when the menu opened, so setItems since then does not change it.
            Integer postId = post.getPostId();
            switch(menuItem.getItemId()) {
                case R.id.add_to_favourites:
                    if(language != null && language.equals("HN")){
                        Toast.makeText(context, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c \u0926\u093f\u092f\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                    }
                    // The toast is queued before the store call; favouritesStore is set because a
                    // holder existed to open this menu.
                    favouritesStore.addFavourite(postId);
                    return true;
                case R.id.report_violations:
                    if(language != null && language.equals("HN")){
                        Toast.makeText(context, "\u0930\u093f\u092a\u094b\u0930\u094d\u091f\u0947\u0921, \u0927\u0928\u094d\u092f\u0935\u093e\u0926", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Violation Reported, Thank You", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case R.id.get_notifications:
                    Toast.makeText(context, "Get Notifications Clicked for item " + postId, Toast.LENGTH_SHORT).show();
                    return true;
                // Any other id returns false so PopupMenu does not count the click as handled
                // here.
                default:
                    return false;
            }
        }
    }
}
