/*
 * Shows a fixed prompt saying the post can only be read in the browser, with a button that opens
 * the post's resolved link through an ACTION_VIEW intent. PostFragment.onViewCreated fills post
 * from the arguments before this class binds its views, so the click handler and the analytics
 * calls can both use it. Showing the prompt and clicking the button are tracked as separate events
 * against the post's category name.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.Post;
import com.pk.util.Analytics;

public class NativePostOpenerFragment extends PostFragment{

    @BindView(R.id.message_image) ImageView image;
    @BindView(R.id.message_title) TextView title;
    @BindView(R.id.message_message) TextView message;
    @BindView(R.id.message_button) Button button;

    /**
     * Post.ARG is the key PostFragment reads in onViewCreated.
     */
    public static NativePostOpenerFragment newInstance(Post post) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        NativePostOpenerFragment fragment = new NativePostOpenerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_native_opener;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This must run before anything here reads post, because the superclass is what loads it
        // from the arguments.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        image.setImageResource(R.drawable.ico_open_in_browser);
        title.setText("Browser View");
        message.setText("In order to view this content, we must open this section in your browser.");
        button.setText("Open in Browser");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(post.resolveLink()));
                startActivity(i);
                // Analytics are skipped when the post has no category or the category has no name,
                // but the browser still opens.
                if (post.category() !=null && post.category().name != null){
                    Analytics.trackBrowserViewClicked(post.category().name);
                }
            }
        });
        if (post.category()!=null && post.category().name != null){
            Analytics.trackBrowserViewPresented(post.category().name);
        }
    }
}
