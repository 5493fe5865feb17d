/*
 * Tests FeaturedPostsFragment in a plain BaseActivity, using LatestNewsFragmentTest's layout, row
 * and text helpers to read the RecyclerView. Tapping row 2 starts FeaturedPostsActivity with start
 * index 2 and the whole post list in order. The toolbar's search action starts PostSearchActivity:
 * a search for "weather" gives four results and opens PostPagerActivity with the search
 * parameters, while a search that matches nothing shows "No Results" over an empty adapter.
 */
package com.pk.ui.fragment;

import static com.pk.ui.fragment.LatestNewsFragmentTest.layout;
import static com.pk.ui.fragment.LatestNewsFragmentTest.row;
import static com.pk.ui.fragment.LatestNewsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pk.R;
import com.pk.Wait;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.FeaturedPostsActivity;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.activity.PostSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeaturedPostsFragmentTest {

    @Test
    public void listsTheTopNewsOpensAStoryAndSearches() throws Exception {
        LocalServer.start();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FeaturedPostsFragment fragment = FeaturedPostsFragment.newInstance();
        activity.setContent(fragment);
        // The fragment's posts field turns non-null once loading finishes; the rows are read only
        // after that.
        Wait.until(() -> fragment.posts != null);
        // layout() is called before row() reads children, here and again after the search below.
        layout(fragment.recyclerView);
        assertEquals("New clinic opens downtown", text(row(fragment.recyclerView, 0), R.id.preview_title));

        row(fragment.recyclerView, 2).findViewById(R.id.layout_preview).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FeaturedPostsActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the tapped index as "start" and every listed post under "POST" in
        // list order. The ID string gets a trailing space after each ID.
        assertEquals(2, pager.getIntExtra("start", -1));
        List<Post> posts = pager.getParcelableArrayListExtra("POST");
        String ids = "";
        for (Post post : posts) ids += post.id + " ";
        assertEquals("104 101 103 107 112 ", ids);

        // the toolbar's search action
        ViewGroup toolbar = activity.getToolbar();
        // Every ImageButton in the toolbar is clicked, and the first activity started afterwards
        // is expected to be the search screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PostSearchActivity search = Robolectric.buildActivity(PostSearchActivity.class, intent).setup().get();
        EditText field = (EditText) search.findViewById(R.id.search_field);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler);
        View message = search.findViewById(R.id.message_view);

        field.setText("weather");
        // Sending IME_ACTION_SEARCH submits the field as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> results.getAdapter().getItemCount() == 4);
        layout(results);
        assertEquals("Snow expected by Friday", text(row(results, 1), R.id.post_title));
        row(results, 1).findViewById(R.id.layout_preview).performClick();
        Intent opened = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(PostPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("start", -1));
        // Compared with assertEquals, so this passes only if ParamsBuilder's equals treats two
        // builders with the same search as equal.
        assertEquals(new ParamsBuilder().setSearch("weather"), opened.getParcelableExtra("PARAMS_BUILDER"));

        field.setText("no such story");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match is detected by the message view turning VISIBLE.
        Wait.until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No Results", text(message, R.id.message_title));
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
