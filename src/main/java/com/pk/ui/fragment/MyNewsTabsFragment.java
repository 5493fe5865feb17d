/*
 * Sets up three tab pages, My Feed, Near Me and Saved, and picks the page shown first from the
 * host of the deep link stored in the arguments. The same host also tells My Feed whether to open
 * its preferences.
 */
package com.pk.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.papyrus.ui.fragment.PapyrusTabsFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.util.Analytics;

import java.util.Arrays;

/**
 * My News: My Feed, Near Me and Saved under tabs. A deep link's host picks the page ("saved",
 * "nearme", "mynews"); "mynewspreferences" opens the preferences over My Feed. Without one, My
 * Feed shows.
 */
public class MyNewsTabsFragment extends PapyrusTabsFragment {

    public static MyNewsTabsFragment newInstance(Uri deeplink) {
        Bundle args = new Bundle();
        args.putParcelable("deeplink", deeplink);
        MyNewsTabsFragment fragment = new MyNewsTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri deeplink = getArguments().getParcelable("deeplink");
        // A missing link counts as mynews. A link without a host becomes the text "null", which
        // matches no case below, so My Feed stays showing.
        String host = deeplink == null ? "mynews" : String.valueOf(deeplink.getHost());

        // The order of the pages fixes the indexes used in the switch: 0 is My Feed, 1 is Near Me
        // and 2 is Saved.
        setPages(Arrays.asList(
                MyFeedFragment.newInstance("mynewspreferences".equals(host), null),
                NearMeFragment.newInstance(),
                BookmarksFragment.newInstance(null)
        ), Arrays.asList(
                Res.string(R.string.tab_my_feed),
                Res.string(R.string.tab_near_me),
                Res.string(R.string.tab_saved)
        ));

        // Any other host, including mynews and mynewspreferences, leaves the pager on the page
        // setPages left it on.
        switch (host) {
            case "nearme":
                pager.setCurrentItem(1);
                break;
            case "saved":
                pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(Res.string(R.string.item_my_news));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackMyNewsView();
    }
}
