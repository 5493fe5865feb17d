/*
 * Base for single-post pages. The post comes from the fragment arguments when the view is created.
 * It is marked read once the page is both on screen and holds its post, on whichever of
 * onViewCreated and setOnScreen happens last.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.pk.data.cache.ReadPosts;
import com.pk.data.model.Post;

public abstract class PostFragment extends PapyrusToolbarFragment {
  protected boolean onScreen;
  protected Post post;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    post = getArguments().getParcelable(Post.ARG);
    markRead();
  }

  public void setOnScreen(boolean onScreen) {
    this.onScreen = onScreen;
    markRead();
  }

  private void markRead() {
    if (onScreen && post != null) {
      ReadPosts.add(post.id);
    }
  }
}
