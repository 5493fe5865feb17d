package com.pk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.PostSearchAdapter;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

/**
 * Searches the posts: the term in the search field lists the matching posts, a page at a time,
 * and a tap opens one in the post pager.
 */
public class PostSearchActivity extends BaseActivity implements PostSearchAdapter.Callback, TextView.OnEditorActionListener {

  EditText searchField;
  RecyclerView recyclerView;
  MessageView messageView;

  PostSearchAdapter adapter;
  PostLoader loader;
  ParamsBuilder params;

  public static void launch() {
    start(PostSearchActivity.class, null, false);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackNavigation();

    View view = setContent(R.layout.activity_post_search);
    searchField = (EditText) view.findViewById(R.id.search_field);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    messageView = (MessageView) view.findViewById(R.id.message_view);

    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
    adapter = new PostSearchAdapter(this);
    recyclerView.setAdapter(adapter);
    searchField.setOnEditorActionListener(this);

    Analytics.trackSearchView();
  }

  /**
   * The search key (or enter) searches for the field's text.
   */
  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    String term = v.getText().toString().trim();
    if (!term.isEmpty()) {
      search(term);
    }
    return true;
  }

  void search(String term) {
    Analytics.trackSearch(term);
    params = new ParamsBuilder().setSearch(term);
    loader = PostLoader.retreive(params);
    adapter.setLoader(loader);
    loader.ensureInit();
  }

  /**
   * A search that ended with no post shows the no-results message.
   */
  @Override public void onLoadingStateChanged(boolean requestMade, boolean dataEnded) {
    if (dataEnded && loader.getCount() == 0) {
      messageView.bindNoSearchResults();
      messageView.setVisibility(View.VISIBLE);
    } else {
      messageView.setVisibility(View.GONE);
    }
  }

  @Override public void onPostClicked(int position) {
    Analytics.trackSearchArticle();
    PostPagerActivity.launch(params, position, "Search", null);
  }
}
