package com.papyrus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.papyrus.R;

import java.util.List;

/**
 * A toolbar fragment whose content is a pager of {@link PapyrusPageFragment}s under tabs. Its
 * layout ({@link #getLayoutRes()}) holds them as papyrus_tabs and papyrus_pager. The pager tells
 * each page when it is on screen; a tap on a tab reaches its page through onTabClicked, a tap on
 * the selected tab as a reclick.
 */
public abstract class PapyrusTabsFragment extends PapyrusToolbarFragment {

    protected TabLayout tabLayout;
    protected ViewPager pager;

    @Override
    protected int getLayoutRes() {
        return R.layout.papyrus_fragment_tabs;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (TabLayout) view.findViewById(R.id.papyrus_tabs);
        pager = (ViewPager) view.findViewById(R.id.papyrus_pager);
    }

    /**
     * Shows the pages, one tab each with its title; createTab may give a page a tab view of its
     * own, which the page then holds as its tab.
     */
    protected void setPages(final List<? extends PapyrusPageFragment> pages, final List<String> titles) {
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < pages.size(); i++) {
            View tab = createTab(i, titles.get(i));
            if (tab != null) {
                tabLayout.getTabAt(i).setCustomView(tab);
            }
            pages.get(i).setTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pages.get(tab.getPosition()).onTabClicked(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                pages.get(tab.getPosition()).closeDrawer();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                pages.get(tab.getPosition()).onTabClicked(true);
            }
        });
    }

    /**
     * The tab view of a page; null for a plain tab with its title.
     */
    protected View createTab(int position, String title) {
        return null;
    }
}
