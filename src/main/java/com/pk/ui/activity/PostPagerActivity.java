/*
 * Shows posts in a swipeable pager backed by a PostLoader that is looked up from the ParamsBuilder
 * the caller passed, starting at a given index. launch packs the params, start index and category
 * slug into extras and starts the activity for a result, and onCreate reads them back under the
 * same keys. The result carries the params and the current page index. It is rewritten on
 * creation, on each page selection and on back, so it holds the page showing at the last of these.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IBackHandler;
import com.papyrus.iface.IResultCallback;
import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.PostLoaderViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;

public class PostPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        IBackHandler {

    @BindView(R.id.pager)
    ViewPager pager;

    PostLoader loader;
    ParamsBuilder params;
    PostViewPagerAdapter adapter;

    /**
     * The extra keys must match the ones onCreate reads; the callback receives the result set in
     * this activity.
     */
    public static void launch(ParamsBuilder params, int index, String categorySlug, IResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putParcelable("PARAMS_BUILDER", params);
        extras.putInt("start", index);
        extras.putString("categorySlug", categorySlug);
        startForResult(PostPagerActivity.class, extras, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        ButterKnife.bind(this, setContent(R.layout.pager));

        params = getIntent().getParcelableExtra("PARAMS_BUILDER");
        // The loader comes from the params rather than from the extras.
        loader = PostLoader.retreive(params);


        int start = getIntent().getExtras().getInt("start");
        String categorySlug = getIntent().getExtras().getString("categorySlug");
        adapter = new PostLoaderViewPagerAdapter(getSupportFragmentManager(), loader, start, categorySlug);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(start);
        setResult(RESULT_OK, new Intent()
                .putExtra("PARAMS_BUILDER", params)
                .putExtra("index", start));

        // setCurrentItem(0) on a fresh pager fires no page selection, so page 0 is tracked here
        // explicitly; an empty adapter tracks nothing.
        if (adapter.getCount() > 0 && pager.getCurrentItem() == 0)
            adapter.trackPostViewed(pager.getCurrentItem());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setResult(RESULT_OK, new Intent()
                .putExtra("PARAMS_BUILDER", params)
                .putExtra("index", position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean handleBackPress() {
        // Tracks the post being left and records its index, then returns false so the press is not
        // consumed here.
        adapter.trackPost(pager.getCurrentItem());
        setResult(RESULT_OK, new Intent()
                .putExtra("PARAMS_BUILDER", params)
                .putExtra("index", pager.getCurrentItem()));
        return false;
    }
}
