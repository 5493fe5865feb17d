package com.papyrus.ui.fragment;

import android.view.View;

import com.papyrus.ui.toolbar.PapyrusToolbar;

/**
 * A page of a pager. It is on screen while it is the pager's current page and resumed; a
 * fragment shown outside a pager is on screen once resumed. The toolbar is configured each time
 * the page comes on screen.
 */
public abstract class PapyrusPageFragment extends PapyrusToolbarFragment {

    protected boolean mOnscreen;
    /**
     * The tab this page belongs to, when the pager has tabs.
     */
    protected View tab;

    public void setTab(View tab) {
        this.tab = tab;
    }

    /**
     * A page configures the toolbar when it comes on screen instead.
     */
    @Override
    void configureHostToolbar() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setOnscreen(isVisibleToUser);
        }
    }

    /**
     * Only a change is passed on, so coming back from a paused state (such as a permission
     * dialog) does not count as coming on screen again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setOnscreen(getUserVisibleHint());
    }

    private void setOnscreen(boolean onscreen) {
        if (onscreen != mOnscreen) {
            mOnscreen = onscreen;
            onVisibilityChanged(onscreen);
        }
    }

    /**
     * Called when the page comes on screen or leaves it. Coming on screen clears the toolbar's
     * actions and configures it for this page.
     */
    protected void onVisibilityChanged(boolean onScreen) {
        PapyrusToolbar toolbar = getToolbar();
        if (onScreen && toolbar != null) {
            toolbar.setActions();
            configureToolbar(toolbar);
        }
    }

    /**
     * Called when this page's tab is tapped; isReclick is true when the page was already
     * selected.
     */
    public void onTabClicked(boolean isReclick) {
    }

    /**
     * Closes whatever drawer the page has open.
     */
    public void closeDrawer() {
    }
}
