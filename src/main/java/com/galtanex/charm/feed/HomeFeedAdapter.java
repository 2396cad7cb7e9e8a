/*
 * Renders Post items as feed_item cards showing a title, an image and a language label, with share
 * and more buttons. The more button opens a popup menu whose listener can add the post to
 * favourites via PostDatabase or show a notifications or report toast. Each view holder's
 * constructor writes the adapter's language and PostDatabase fields, which the menu code reads
 * afterwards. Taps on share and on the card are forwarded to the callback with the position at the
 * time of the tap.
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

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.HomeFeedViewHolder> {


    /**
     * Shared by reference with whoever passed it in, here or through setItems.
     */
    private List<Post> items;
    private Context context;
    /**
     * Null until a holder is constructed, which happens before any menu can be opened.
     */
    private PostDatabase favouritesRepo;
    /**
     * Overwritten by each holder built, so the menu and its toasts follow the language the
     * callback returned last.
     */
    private String language;

    private HomeFeedCallback callback;

    /**
     * Stores the given list without copying, so caller edits show on the next bind.
     */
    public HomeFeedAdapter(Context context, List<Post> items, HomeFeedCallback callback) {

        this.context = context;
        this.items = items;
        this.callback = callback;

    }

    @Override
    public HomeFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // RecyclerView attaches the view itself, hence false, while the parent still supplies
        // layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.feed_item, parent,false);
        return new HomeFeedViewHolder(itemView);
    }


    /**
     * Shows other_option_menu at v, with the report and add titles set by the shared language, and
     * binds a listener to the post at position.
     */
    private void showOptionsMenu(View v,int position) {
        PopupMenu popup = new PopupMenu(context,v);
        popup.getMenuInflater().inflate(R.menu.other_option_menu,popup.getMenu());

        // Null is tested before equals, and only exactly "HN" selects the Hindi titles.
        if (language != null && language.equals("HN")) {

            popup.getMenu().findItem(R.id.report_violations).setTitle("\u0930\u093f\u092a\u094b\u0930\u094d\u091f \u0915\u0930\u0947\u0902");
            popup.getMenu().findItem(R.id.add_to_favourites).setTitle("\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u0947\u0902");

        } else {
            popup.getMenu().findItem(R.id.report_violations).setTitle("Report Violations");
            popup.getMenu().findItem(R.id.add_to_favourites).setTitle("Add to favourites");
        }
        // The listener takes the post now, so a later list change does not alter which post the
        // menu acts on.
        popup.setOnMenuItemClickListener(new HomeFeedMenuListener(position));
        popup.show();

    }


    @Override
    public void onBindViewHolder(HomeFeedViewHolder viewHolder, int position) {

        // Title, image and label are reset on every bind so a reused holder drops its old post.
        viewHolder.feedText.setText(TextFormatter.format(items.get(position).getTitle()));

        ImageLoader.load(context, items.get(position).getImageName(),viewHolder.feedImage);

        // Exact match on "HN": any other value, case included, and a null lang show "English".
        if("HN".equals(items.get(position).getLang())) {
            viewHolder.dateText.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
        } else {
            viewHolder.dateText.setText("English");
        }

    }



    /**
     * Points the adapter at the new list and redraws every row.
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
     * The callback's positions come from getAdapterPosition when the tap happens.
     */
    public interface HomeFeedCallback {
        void onItemClick(int position);
        void onShare(int position);
        String getLanguage();
    }

    /**
     * Views of one card, with all five taps routed through onClick by view id.
     */
    public class HomeFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView feedImage;
        TextView feedText;
        TextView dateText;
        ImageView moreButton;
        ImageView shareButton;

        public HomeFeedViewHolder(View v) {
            super(v);

            feedImage = v.findViewById(R.id.feed_image);
            feedText = v.findViewById(R.id.feed_text);
            dateText = v.findViewById(R.id.date_feed);
            moreButton = v.findViewById(R.id.feed_more_vert);
            shareButton = v.findViewById(R.id.share_me);

            // Writes the adapter's shared language field each time a holder is built.
            language = callback.getLanguage();

            // Also shared: every holder stores the same instance in the adapter field.
            favouritesRepo = PostDatabase.getInstance(context);

            feedImage.setOnClickListener(this);
            feedText.setOnClickListener(this);
            dateText.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time, so it matches the row's current place in the
            // list.
            switch (v.getId()) {
                case R.id.feed_more_vert:
                    showOptionsMenu(moreButton,getAdapterPosition());
                    break;

                case R.id.share_me:
                    callback.onShare(getAdapterPosition());
                    break;

                // Any other tapped view, meaning the image, the title or the label, opens the
                // item.
                default:
                    callback.onItemClick(getAdapterPosition());
                    break;
            }

        }
    }

    /**
     * One listener per popup, bound to a single post.
     */
    private class HomeFeedMenuListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Captured when the menu opens, so a list changed before the click does not change it.
         */
        private Post post;

        HomeFeedMenuListener(int position) {
            this.post = items.get(position);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            Integer menuPostId = post.getPostId();
            // true marks the three known ids as handled, and false lets unknown ids pass.
            switch(menuItem.getItemId()) {
                case R.id.add_to_favourites:

                    if (language != null && language.equals("HN")) {
                        Toast.makeText(context, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u092e\u0947\u0902 \u091c\u094b\u0921\u093c \u0926\u093f\u092f\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                    }

                    // Added after the toast, and nothing tells the callback, so the home feed rows
                    // are not redrawn.
                    favouritesRepo.addFavourite(menuPostId);
                    return true;

                case R.id.get_notifications:

                    // Post id 42 yields "Get Notifications Clicked for item 42", and a null id
                    // yields "item null".
                    Toast.makeText(context,"Get Notifications Clicked for item " +
                            menuPostId, Toast.LENGTH_SHORT).show();

                    return true;

                case R.id.report_violations:

                    // Report only shows a localized toast, and nothing is saved.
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

}
