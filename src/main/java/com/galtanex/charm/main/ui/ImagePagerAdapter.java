/*
 * Supplies ViewPager pages for a list of ad banners, inflating one swipe_layout page per banner
 * with its image, name and a sponsored badge. Each page view is its own key object, so the view
 * that instantiateItem returns is what isViewFromObject matches and destroyItem removes. Any tap
 * on an image goes to one listener callback with no position, and updateItems swaps the list and
 * asks the pager to refresh.
 */
package com.galtanex.charm.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.galtanex.charm.R;
import com.galtanex.charm.util.ImageLoader;
import com.galtanex.charm.model.entity.AdBanner;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private Context context;
    private List<AdBanner> items;
    private ImagePagerListener listener;
    public interface ImagePagerListener {
        public void onSliderClick();
    }

    public ImagePagerAdapter(Context context, List<AdBanner> items, ImagePagerListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    // Removes the page's view from the pager container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again for every page; the field only keeps the most recent one.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the page is added explicitly below, and attaching it twice
        // would throw.
        View imageLayout = inflater.inflate(R.layout.swipe_layout, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.image_view);
        TextView imageCount = imageLayout.findViewById(R.id.image_count);
        TextView sponsored = imageLayout.findViewById(R.id.sponsored);

        ImageLoader.load(context, items.get(position).getImageUrl(), imageView);
        imageCount.setText(items.get(position).getName());

        // The badge shows only for the exact string "1"; null, "0" or any other value hides it,
        // and GONE also frees its space.
        if (items.get(position).getSponsor() != null && items.get(position).getSponsor().equals("1")) {
            sponsored.setVisibility(View.VISIBLE);
        } else {
            sponsored.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(this);

        container.addView(imageLayout);

        return imageLayout;
    }
    @Override
    public void onClick(View v) {
        // Both branches make the same call, so every click reaches the listener whichever view was
        // tapped.
        switch (v.getId()) {
            case R.id.image_view:
                listener.onSliderClick();
                break;
            default:
                listener.onSliderClick();
        }
    }

    public void updateItems(List<AdBanner> items) {
        this.items = items;
        // With the default getItemPosition, pages that already exist are treated as unchanged, so
        // only a changed count and newly built pages pick up the new list.
        notifyDataSetChanged();
    }
}
