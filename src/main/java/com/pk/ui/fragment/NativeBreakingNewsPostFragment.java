/*
 * Post screen that does not show the post it was given; it fetches the article behind that post's
 * link and shows the first post returned. configureForPost sends the resolved link slug as both
 * slug and path to Wordpress.fetchNews. A non-empty result is shown through showPost, and an empty
 * one leaves the screen unchanged.
 */
package com.pk.ui.fragment;

import android.os.Bundle;

import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.UIExecutor;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.LinkUtils;

public class NativeBreakingNewsPostFragment extends NativePostFragment {

    public static NativeBreakingNewsPostFragment newInstance(Post post, String categorySlug) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        args.putString("categorySlug", categorySlug);
        NativeBreakingNewsPostFragment frag = new NativeBreakingNewsPostFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void configureForPost(final Post post) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setSlug(LinkUtils.resolveLinkSlug(post.resolveLink()));
        paramsBuilder.setPath(LinkUtils.resolveLinkSlug(post.resolveLink()));
        Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                if(!PapyrusUtil.isEmpty(result.posts)) {
                    // showPost sets adapters and views, so it is posted to the UI executor rather
                    // than run directly in the callback.
                    UIExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            showPost(result.posts.get(0));
                        }
                    });
                }
            }

            @Override
            public void otherwise() {
                super.otherwise();
            }
        });
    }

}
