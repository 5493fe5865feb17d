package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IBackHandler;
import com.pk.R;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.BreakingNewsPostAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Container {@link BaseActivity} used to hold a {@link BreakingNewsPostAdapter}
 * given a selected {@link Post}.
 *
 */
public class BreakingNewsPostActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener, IBackHandler {

  ParamsBuilder params;

  BreakingNewsPostAdapter adapter;

  @BindView(R.id.pager) ViewPager pager;

  /**
   * Launches this {@link BreakingNewsPostActivity}.
   * @param posts {@link List<Post>} of Posts to page through.
   * @param index start index of Post.
   */
  public static void launch(List<Post> posts, int index) {
    // The list is copied into an ArrayList because Bundle only stores parcelable lists of that
    // type. Every Post is parceled into the extras.
    Bundle extras = new Bundle();
    extras.putInt("start", index);
    extras.putParcelableArrayList("posts", new ArrayList<>(posts));
    start(BreakingNewsPostActivity.class, extras, false);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Setup Back Navigation
    setBackNavigation();

    // Bind View(s)
    ButterKnife.bind(this, setContent(R.layout.pager));

    // Get Params
    params = getIntent().getParcelableExtra("PARAMS_BUILDER");

    // Get Start Index
    int start = getIntent().getExtras().getInt("start");

    // Get Posts
    ArrayList<Post> posts = getIntent().getParcelableArrayListExtra("posts");

    // Create Pager Adapter
    adapter = new BreakingNewsPostAdapter(getSupportFragmentManager(), posts, start);
    // The adapter is attached before setCurrentItem so the start page exists when it is selected.
    pager.setAdapter(adapter);
    pager.setCurrentItem(start);

    // Setup Pager
    pager.addOnPageChangeListener(this);
    // The adapter also receives page changes alongside this activity.
    pager.addOnPageChangeListener(adapter);

    // Set Title
    setActivityTitle(adapter.getPageTitle(start));

    // Set Result
    setResult(RESULT_OK, new Intent().putExtra("index", start));
  }

  /**
   * Page titles come from the adapter for the given position.
   */
  private void setActivityTitle(String title) {
    setTitle(title);
  }

  // Page Selection //

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  /**
   * The title and the returned index both follow the selected page.
   */
  @Override public void onPageSelected(int position) {
    setActivityTitle(adapter.getPageTitle(position));
    setResult(RESULT_OK, new Intent().putExtra("index", position));
  }

  @Override public void onPageScrollStateChanged(int state) { }

  // Back Navigation //

  @Override public boolean handleBackPress() {
    // Return Index to Callback
    setResult(RESULT_OK, new Intent().putExtra("index", pager.getCurrentItem()));
    // The page on screen at back press becomes the returned index.
    return false;
  }
}
