/*
 * Shows one post from the "position" intent extra as a single block of HTML text: the title and
 * description, then an "Author" line, then the author's name in bold italics.
 */
package com.galtanex.charm.posts.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galtanex.charm.R;
import com.galtanex.charm.model.entity.Post;

public class FullScreenReaderActivity extends Activity {
    private TextView textView;
    private Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreenreader);

        post = (Post) getIntent().getSerializableExtra("position");

        textView = findViewById(R.id.full_screen_text);

        // The extra must hold a Post, since its getters are called directly. A <br/> break puts
        // the author label and name on their own lines.
        String postHtml = post.getTitle() + " " + post.getDescription() + "<br/>" + "Author" + "<br/>" + "<b><i>" + post.getAuthor() + "</i></b>";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(postHtml, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(postHtml));
        }


    }
}
