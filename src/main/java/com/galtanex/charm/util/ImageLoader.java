package com.galtanex.charm.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

public class ImageLoader {

    public static ViewTarget<ImageView, Drawable> load(Context context, String imageUrl, ImageView imageView) {
        // Plain image names are resolved against the image host; the system property
        // charm.images.url points them at another one
        String url = !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://") ? System.getProperty("charm.images.url", "https://images.example/images/") + imageUrl : imageUrl;
        return Glide.with(context).load(url).into(imageView);
    }
}
