/*
 * Robolectric tests for the More News fragment, which builds one tab per category from a menu
 * fetched from the local server. open() waits until the loading indicator exists and is gone,
 * which covers both a built menu and the no-categories message. page() selects a tab, takes that
 * position's page from the pager adapter and waits for its posts. assertTitles() waits for an
 * exact count and checks the first title. The tests cover tab titles and carets, opening a post,
 * the subcategory drawer and the menu cache used offline.
 */
package com.pk.ui.fragment;

import static com.pk.ui.fragment.LatestNewsFragmentTest.layout;
import static com.pk.ui.fragment.LatestNewsFragmentTest.row;
import static com.pk.ui.fragment.LatestNewsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.PostPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreNewsFragmentTest {

    BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** More News as the drawer opens it, once its menu came. */
    private MoreNewsFragment open() {
        MoreNewsFragment fragment = MoreNewsFragment.newInstance();
        activity.setContent(fragment);
        // The null check comes first because the indicator field is only set once the fragment's
        // view exists.
        Wait.until(() -> fragment.loadingIndicator != null && fragment.loadingIndicator.getVisibility() == View.GONE);
        return fragment;
    }

    private static TabLayout tabs(MoreNewsFragment fragment) {
        return (TabLayout) fragment.getView().findViewById(R.id.papyrus_tabs);
    }

    /** The page of a tab, once it listed its posts. */
    private static CategoryPostsListFragment page(MoreNewsFragment fragment, int position) {
        TabLayout.Tab tab = tabs(fragment).getTabAt(position);
        tab.select();
        // The page comes from the pager adapter's getItem for the same position as the selected
        // tab, and the wait below needs its loader to hold posts.
        CategoryPostsListFragment page = (CategoryPostsListFragment) ((FragmentStatePagerAdapter) ((ViewPager) fragment.getView().findViewById(R.id.papyrus_pager)).getAdapter()).getItem(position);
        Wait.until(() -> page.loader != null && page.loader.getCount() > 0);
        layout(page.recyclerView);
        return page;
    }

    private static void assertTitles(CategoryPostsListFragment page, int count, String first) {
        // Waiting for the exact count guards against reading a row left over from the previous
        // listing.
        Wait.until(() -> page.loader.getCount() == count);
        layout(page.recyclerView);
        assertEquals(first, text(row(page.recyclerView, 0), R.id.preview_title));
    }

    @Test
    public void showsATabPerCategoryListingItsPostsAndOpensOne() {
        MoreNewsFragment fragment = open();
        String[] titles = {"News", "Sports", "Weather", "Entertainment", "Health"};
        // Five categories give five tabs, with titles in the order the menu lists them.
        assertEquals(titles.length, tabs(fragment).getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs(fragment).getTabAt(i).getText().toString());
        }
        // only categories with subcategories have a caret
        assertTrue(tabs(fragment).getTabAt(1).getCustomView() instanceof MoreNewsFragment.CarrettedTab);
        assertNull(tabs(fragment).getTabAt(2).getCustomView());

        CategoryPostsListFragment weather = page(fragment, 2);
        assertTitles(weather, 4, "Storm brings heavy rain to the valley");
        row(weather.recyclerView, 0).findViewById(R.id.layout_preview).performClick();
        // ButterKnife takes clicks again once the main looper ran, in this test and the next ones
        Wait.until(() -> true);
        // The pager was started for a result; its "categorySlug" extra names the tab's category,
        // here "weather".
        Intent pager = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PostPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("weather", pager.getStringExtra("categorySlug"));
    }

    @Test
    public void reclickingACaretTabOpensTheSubcategoryDrawer() {
        MoreNewsFragment fragment = open();
        CategoryPostsListFragment sports = page(fragment, 1);
        assertTitles(sports, 6, "High school team wins regional final");
        MoreNewsFragment.CarrettedTab tab = (MoreNewsFragment.CarrettedTab) tabs(fragment).getTabAt(1).getCustomView();
        View caret = tab.findViewById(R.id.caret);
        // The click target is the tab's parent view, not the custom view, matching what a tap on
        // the tab reaches.
        View tabView = (View) tab.getParent();

        // a second tap on the selected tab opens the drawer: the category, then its subcategories
        tabView.performClick();
        assertEquals(View.VISIBLE, sports.subcategoriesDrawer.getVisibility());
        assertEquals(View.VISIBLE, sports.scrim.getVisibility());
        // The caret turns to -90 degrees while the drawer is open and back to 90 once it closes.
        assertEquals(-90f, caret.getRotation(), 0);
        layout(sports.subcategoryRecycler);
        assertEquals("Sports", ((TextView) row(sports.subcategoryRecycler, 0)).getText().toString());
        // Three rows: the parent category first, then its two subcategories.
        assertEquals(3, sports.subcategoryRecycler.getAdapter().getItemCount());

        // picking one lists its posts and closes the drawer
        row(sports.subcategoryRecycler, 2).performClick();
        assertTitles(sports, 2, "Pro team signs new pitcher");
        assertFalse(sports.drawerOpen);
        assertEquals(90f, caret.getRotation(), 0);

        // the scrim closes it too
        tabView.performClick();
        assertTrue(sports.drawerOpen);
        sports.scrim.performClick();
        assertFalse(sports.drawerOpen);
        Wait.until(() -> sports.subcategoriesDrawer.getVisibility() == View.GONE);
    }

    @Test
    public void offlineTheCachedMenuIsUsedAndNoMenuShowsTheMessage() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored for the second open.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MoreNewsFragment fragment = open();
        // Offline with nothing cached, the message view shows the no-categories title.
        assertEquals(View.VISIBLE, fragment.messageView.getVisibility());
        assertEquals(App.get().getString(R.string.no_categories_title), text(fragment.messageView, R.id.message_title));

        shadowOf(manager).setActiveNetworkInfo(online);
        // One online open fetches the menu; the offline open after it is expected to rebuild all
        // five tabs from what was kept.
        open();
        shadowOf(manager).setActiveNetworkInfo(null);
        fragment = open();
        assertEquals(View.GONE, fragment.messageView.getVisibility());
        assertEquals(5, tabs(fragment).getTabCount());
        assertEquals("Sports", tabs(fragment).getTabAt(1).getText().toString());
    }
}
