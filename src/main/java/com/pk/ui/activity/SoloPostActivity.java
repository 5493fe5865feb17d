/*
 * Shows a single post reached in one of three ways: a parceled Post, a rich push inbox message ID
 * in the intent data, or a post URL. A URL is resolved by fetching news filtered by the link's
 * slug and taking the first post. A message either deep-links to such a URL or is shown in a
 * message fragment. loadPost then chooses between an external browser, a web fragment or a native
 * fragment. The native fragment's scroll depth is tracked when the user leaves by back, or when
 * the activity pauses without finishing.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.UIExecutor;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.fragment.NativePostFragment;
import com.pk.ui.fragment.WebPostFragment;
import com.pk.util.Analytics;
import com.pk.util.LinkUtils;
import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.MessageFragment;
import com.urbanairship.richpush.RichPushMessage;

public class SoloPostActivity extends BaseActivity {

    /**
     * Launches with only a URL, which onCreate resolves through loadPostFromURL.
     */
    public static void launch(String postURL) {
        Bundle bundle = new Bundle();
        bundle.putString("postURL", postURL);
        start(SoloPostActivity.class, bundle, false);
    }

    /**
     * Launches with a parceled post, which onCreate shows directly without any fetch.
     */
    public static void launch(Post post) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Post.ARG, post);
        start(SoloPostActivity.class, bundle, false);
    }

    /**
     * Holds the fragment loadPost displayed; trackPost only reports when it is a
     * NativePostFragment, so web posts and inbox messages are not tracked.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // The loading layout stays up until a fragment replaces it or the activity finishes.
        setContent(R.layout.activity_loading);

        final Post post = getIntent().getParcelableExtra(Post.ARG);
        final String postURL = getIntent().getStringExtra("postURL");
        // For an inbox-message intent, the scheme-specific part of the data URI is the message ID;
        // for example, "message:abc" yields "abc".
        final String messageID = getIntent().getData() == null ? null : getIntent().getData().getSchemeSpecificPart();

        // Precedence: a parceled post first, then a message ID, then a URL; with none of them the
        // activity closes.
        if (post != null) {
            loadPost(post);

        } else if (!TextUtils.isEmpty(messageID)) {
            RichPushMessage message = UAirship.shared().getInbox().getMessage(messageID);
            // A message that is missing or has no extras can be neither shown nor deep-linked, so
            // the activity closes.
            if (message == null || message.getExtras() == null) {
                finish();
                return;
            }

            //check for deeplink
            Bundle extras = message.getExtras();
            if (extras != null) {
                // The flag is a string extra, and only the exact value "true" counts; "TRUE" or a
                // missing value falls through to the message view.
                boolean isDeeplink = "true".equals(extras.getString("isDeepLink"));
                if (isDeeplink) {
                    String url = extras.getString("url");
                    // Returning here skips the MessageFragment fallback below.
                    loadPostFromURL(url);
                    return;
                }
            }

            //not deeplink or invalid
            setContent(MessageFragment.newInstance(messageID));

        } else if (!TextUtils.isEmpty(postURL)) {
            loadPostFromURL(postURL);

        } else {
            finish();
        }
    }

    /**
     * Resolves a link to a post by fetching news for the link's slug and handing the first result
     * to loadPost; an empty page closes the activity.
     */
    private void loadPostFromURL(String url) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setSlug(LinkUtils.resolveLinkSlug(url));
        paramsBuilder.setPath(LinkUtils.resolveLinkSlug(url));

        Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                // Only the first post of the page is used, and any further matches are ignored.
                if (!PapyrusUtil.isEmpty(result.posts)) {
                    Post post = result.posts.get(0);
                    // Only URL-resolved posts are counted as push article views; parceled posts
                    // are not.
                    Analytics.trackPushArticleView(post.category());
                    loadPost(post);
                } else {
                    otherwise();
                }
            }

            // Also reached from onSuccess when the page has no posts; either way the activity
            // closes.
            @Override
            public void otherwise() {
                finish();
            }
        });
    }

    /**
     * Posted to the UI executor so the fragment swap runs there, whether it is called from
     * onCreate or from the fetch callback.
     */
    private void loadPost(final Post post) {
        UIExecutor.get().execute(new Runnable() {
            @Override
            public void run() {

                // The native-browser flag wins over the web-view flag; only posts with neither get
                // the native fragment and a post-viewed event.
                if (post.openInNativeBrowser()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(post.resolveLink()));
                    start(i, true);
                } else if (post.openInWebView()) {
                    fragment = WebPostFragment.newInstance(post);
                    setContent(fragment);
                } else {
                    Analytics.trackPostViewed(post.slug());
                    fragment = NativePostFragment.newInstance(post, "");
                    // Alone on the screen, as the pager's current page is.
                    ((NativePostFragment) fragment).setOnScreen(true);
                    try {
                        // If attaching fails, the loading layout simply stays on screen.
                        setContent(fragment);
                    } catch (IllegalStateException e) {
                        // ignored: the fragment could not be attached
                    }
                }
            }
        });
    }

    /**
     * Reports how far the native post was scrolled, as a percentage taken from its recycler; other
     * fragments report nothing.
     */
    public void trackPost() {
        if (fragment instanceof NativePostFragment) {
            Analytics.trackArticle("null", ((NativePostFragment) fragment).getRecyclerYPercent());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; with the isFinishing check in onPause, a back exit
        // is reported once, not twice.
        trackPost();
    }

    /**
     * Leaving through back was tracked by onBackPressed already.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not finishing, such as switching apps, still reports scroll depth.
        if (!isFinishing()) trackPost();
    }
}
