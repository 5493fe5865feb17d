package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IBackHandler;
import com.papyrus.iface.IResultCallback;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.Post;
import com.pk.ui.adapter.PostListViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;

import java.util.List;

/**
 * Container {@link BaseActivity} used to hold a {@link PostViewPagerAdapter}
 * of saved posts.
 *
 */
public class BookmarkPagerActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener, IBackHandler {

  @BindView(R.id.pager) ViewPager pager;

  PostViewPagerAdapter adapter;

  /**
   * Launches this {@link BookmarkPagerActivity}.
   * @param index selected bookmark page.
   * @param callback {@link IResultCallback} to return a result to.
   */
  public static void launch(int index, IResultCallback callback) {
    // "start" is read back in onCreate as the initial page.
    Bundle extras = new Bundle();
    extras.putInt("start", index);
    startForResult(BookmarkPagerActivity.class, extras, callback);
  }

  /**
   * The result is set to the start index right away, so the caller gets an index even if the user
   * never swipes.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Setup Back Navigation
    setBackNavigation();

    // Bind View(s)
    ButterKnife.bind(this, setContent(R.layout.pager));

    // Get Start Index
    final int start = getIntent().getExtras().getInt("start");

    // Get Saved Posts
    Bookmarks.get(new ValueCallback<List<Post>>() {
      // Adapter creation and the initial page selection both wait until the saved posts arrive.
      @Override public void onReceiveValue(List<Post> posts) {
        // Setup Pager Adapter
        adapter = new PostListViewPagerAdapter(
            getSupportFragmentManager(), posts, start, "Saved"
        );
        pager.setAdapter(adapter);
        // The adapter exists only here, so it listens from here on.
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(start);
      }
    });

    // Setup Pager
    pager.addOnPageChangeListener(this);

    // Set Result
    setResult(RESULT_OK, new Intent().putExtra("index", start));
  }

  // Page Selection //

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  /**
   * Each page change replaces the result with the newly selected index.
   */
  @Override public void onPageSelected(int position) {
    setResult(RESULT_OK, new Intent().putExtra("index", position));
  }

  @Override public void onPageScrollStateChanged(int state) { }

  // Back Navigation //

  @Override public boolean handleBackPress() {
    // Return Index to Callback
    setResult(RESULT_OK, new Intent().putExtra("index", pager.getCurrentItem()));
    // The current page is stored as the result before back handling goes on.
    return false;
  }
}
