package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IBackHandler;
import com.papyrus.iface.IResultCallback;
import com.pk.R;
import com.pk.data.model.Post;
import com.pk.ui.adapter.PostListViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Container {@link BaseActivity} used to hold a {@link PostViewPagerAdapter}
 * given a selected {@link Post}.
 *
 */
public class FeaturedPostsActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener, IBackHandler {

  /**
   * Kept so every result can return the full list together with the index.
   */
  ArrayList<Post> posts;

  PostViewPagerAdapter adapter;

  @BindView(R.id.pager) ViewPager pager;

  /**
   * Launches this {@link FeaturedPostsActivity}.
   * @param posts {@link List<Post>} to display given a selected {@link Post}.
   * @param index selected {@link Post} index.
   * @param callback {@link IResultCallback} to return a result to.
   */
  public static void launch(List<Post> posts, int index, IResultCallback callback) {
    Bundle extras = new Bundle();
    extras.putInt("start", index);
    // Posts travel under Post.ARG and are read back with the same key in onCreate.
    extras.putParcelableArrayList(Post.ARG, new ArrayList<>(posts));
    startForResult(FeaturedPostsActivity.class, extras, callback);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Setup Back Navigation
    setBackNavigation();

    // Bind View(s)
    ButterKnife.bind(this, setContent(R.layout.pager));

    // Get Index to Start Fragment //
    int start = getIntent().getExtras().getInt("start");

    // Get Posts //
    posts = getIntent().getExtras().getParcelableArrayList(Post.ARG);

    // Create Pager Adapter
    adapter = new PostListViewPagerAdapter(
        getSupportFragmentManager(), posts, start, "Top News"
    );

    // Setup Pager
    pager.setAdapter(adapter);
    // Listeners are attached before setCurrentItem. A nonzero start index therefore also reaches
    // onPageSelected and the adapter.
    pager.addOnPageChangeListener(this);
    pager.addOnPageChangeListener(adapter);
    pager.setCurrentItem(start);

    // Set Result
    setResult(RESULT_OK,
        new Intent().putParcelableArrayListExtra(Post.ARG, posts)
            .putExtra("index", start)
    );
  }

  // Page Selection //

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  /**
   * Every page change rebuilds the result with both the post list and the new index.
   */
  @Override public void onPageSelected(int position) {
    setResult(RESULT_OK,
        new Intent().putExtra("index", position)
            .putParcelableArrayListExtra(Post.ARG, posts)
    );
  }

  @Override public void onPageScrollStateChanged(int state) { }

  // Back Navigation //

  @Override public boolean handleBackPress() {
    // The list and the page on screen at back press are returned together.
    setResult(RESULT_OK,
        new Intent().putParcelableArrayListExtra(Post.ARG, posts)
            .putExtra("index", pager.getCurrentItem())
    );
    return false;
  }
}
