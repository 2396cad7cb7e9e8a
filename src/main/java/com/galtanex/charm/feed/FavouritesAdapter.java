/*
 * Shows Post items as cards built from the feed_item layout, each with a title, an image, a
 * language label, a share button and a more button. When a view holder is created, it stores the
 * PostDatabase instance and the callback's language in adapter fields, and the popup menu and its
 * listener read both later. Choosing remove deletes the post's favourite through PostDatabase and
 * then calls onFavouritesChanged. Clicks on the share button and on the rest of the card are
 * passed to the callback by position.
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
import com.galtanex.charm.storage.PostDatabase;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.util.TextFormatter;
import com.galtanex.charm.model.entity.Post;

import java.util.ArrayList;
import java.util.List;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouritesViewHolder> {


    /**
     * The empty list is replaced by whatever the constructor receives, and setItems swaps it again
     * later.
     */
    private List<Post> items = new ArrayList<>();
    private Context context;
    /**
     * Null until the first view holder is built, and the menu can only open from a holder, so it
     * is set by the time the listener uses it.
     */
    private PostDatabase favouritesRepo;
    /**
     * Each new view holder overwrites this with callback.getLanguage(), so it holds the value read
     * last. Menu titles and toasts compare it with "HN".
     */
    private String language;

    /**
     * Implemented by the owner of the list, and every position it receives is the adapter position
     * read at click time.
     */
    public interface FavouritesCallback {
        void onItemClick(int position);
        void onShare(int position);
        String getLanguage();
        /**
         * Called right after a favourite is removed. The adapter never drops the row itself, so
         * the shown list changes only when the owner calls setItems.
         */
        void onFavouritesChanged();
    }

    private FavouritesCallback callback;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind.
     */
    public FavouritesAdapter (Context context, List<Post> items, FavouritesCallback callback) {

        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public FavouritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself,
        // while passing the parent still lets the layout's params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.feed_item, parent,false);
        return new FavouritesViewHolder(itemView);
    }


    /**
     * Anchors the popup at v, retitles two items in Hindi or English from the shared language
     * field, and gives the listener the position so it takes the post at once.
     */
    private void showOptionsMenu(View v,int position) {
        PopupMenu popup = new PopupMenu(context,v);
        popup.getMenuInflater().inflate(R.menu.remove_from_favourites_menu,popup.getMenu());

        // The null check guards a callback that returned null, and any value other than exactly
        // "HN" falls to the English titles.
        if (language != null && language.equals("HN")) {

            popup.getMenu().findItem(R.id.report_violations).setTitle("\u0930\u093f\u092a\u094b\u0930\u094d\u091f \u0915\u0930\u0947\u0902");
            popup.getMenu().findItem(R.id.remove_by_favourites).setTitle("\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0938\u0947 \u0939\u091f\u093e\u090f");

        } else {
            popup.getMenu().findItem(R.id.report_violations).setTitle("Report Violations");
            popup.getMenu().findItem(R.id.remove_by_favourites).setTitle("Remove from favourites");
        }

        // Menu items not retitled above keep the text from the menu file.
        popup.setOnMenuItemClickListener(new FavouritesMenuListener(position));
        popup.show();
    }


    @Override
    public void onBindViewHolder(FavouritesViewHolder viewHolder, int position) {

        // Every bind resets all three views, because a recycled holder still shows the previous
        // post.
        viewHolder.feedText.setText(TextFormatter.format(items.get(position).getTitle()));
        ImageLoader.load(context, items.get(position).getImageName(),viewHolder.feedImage);
        // Exact "HN" gives the Hindi label, anything else, null included, "English".
        if("HN".equals(items.get(position).getLang())) {
            viewHolder.dateText.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
        } else {
            viewHolder.dateText.setText("English");
        }
    }



    /**
     * Replaces the list reference and redraws every row, with no per-item change events.
     */
    public void setItems(List<Post> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A new listener is made for each popup, so each open menu acts on its own post.
     */
    private class FavouritesMenuListener implements PopupMenu.OnMenuItemClickListener {

        private Post post;

        FavouritesMenuListener(int position) {
            this.post = items.get(position);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The post was taken when the menu opened, so a list changed since then does not
            // change it.
            Integer menuPostId = post.getPostId();
            // Returns true for the three handled ids so the menu treats the click as consumed, and
            // false for any other id.
            switch(menuItem.getItemId()) {

                case R.id.remove_by_favourites:

                    // The toast is shown before removeFavourite runs, whatever the removal's
                    // outcome.
                    if (language != null && language.equals("HN")) {
                        Toast.makeText(context, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u0938\u0947 \u0939\u091f\u093e \u0926\u093f\u092f\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Removed from Favourites", Toast.LENGTH_SHORT).show();
                    }

                    favouritesRepo.removeFavourite(menuPostId);
                    // Runs after the removal so the owner sees the updated favourites when it
                    // reacts.
                    callback.onFavouritesChanged();

                    return true;

                case R.id.get_notifications:

                    // The id is joined into the text: post id 42 gives "Get Notifications Clicked
                    // for item 42", and a null id gives "item null".
                    Toast.makeText(context,"Get Notifications Clicked for item " +
                            menuPostId, Toast.LENGTH_SHORT).show();

                    return true;

                case R.id.report_violations:

                    if (language != null && language.equals("HN")) {
                        Toast.makeText(context, "\u0930\u093f\u092a\u094b\u0930\u094d\u091f\u0947\u0921, \u0927\u0928\u094d\u092f\u0935\u093e\u0926", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Violation Reported, Thank You", Toast.LENGTH_SHORT).show();
                    }
                    return true;

                default:
                    return false;

            }
        }
    }


    /**
     * Holds the five views of one card and routes clicks on all of them through onClick.
     */
    public class FavouritesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView feedImage;
        TextView feedText;
        TextView dateText;
        ImageView moreButton;
        ImageView shareButton;

        public FavouritesViewHolder(View v) {
            super(v);

            feedImage = v.findViewById(R.id.feed_image);
            feedText = v.findViewById(R.id.feed_text);
            dateText = v.findViewById(R.id.date_feed);
            moreButton = v.findViewById(R.id.feed_more_vert);
            shareButton = v.findViewById(R.id.share_me);
            // Runs for each new holder, setting the adapter-wide field rather than one of the
            // holder's own.
            favouritesRepo = PostDatabase.getInstance(context);
            feedImage.setOnClickListener(this);
            feedText.setOnClickListener(this);
            dateText.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // The adapter's language becomes whatever the callback returns at the moment this
            // holder is built.
            language = callback.getLanguage();

        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it follows moves made since the last bind.
            switch (v.getId()) {
                case R.id.feed_more_vert:
                    showOptionsMenu(moreButton,getAdapterPosition());
                    break;

                case R.id.share_me:
                    callback.onShare(getAdapterPosition());
                    break;

                // Taps on the image, the title and the language label all land here and open the
                // item.
                default:
                    callback.onItemClick(getAdapterPosition());
                    break;
            }

        }
    }

}
