/*
 * Lists posts near the device once both location permissions are held and location services are
 * on. The current fix becomes nearby-query params for the inherited list loader, and the list is
 * labelled with the resolved zip code. Three flags coordinate this: ready means the view exists,
 * loaded means a lookup has started, and queueReload asks onResume to refresh after the user
 * returns from a settings screen. Without permissions, refresh goes through onVisibilityChanged,
 * which requests them only while the page is visible.
 */
package com.pk.ui.fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import butterknife.BindView;

import com.papyrus.iface.IPermissionRequester;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.Analytics;
import com.pk.util.Locator;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class NearMeFragment extends PostsListFragment implements IPermissionRequester {

    @BindView(R.id.label_where) TextView whereLabel;
    @BindView(R.id.recycler) RecyclerView recyclerView;

    /**
     * Set in onViewCreated, so permission requests from visibility changes wait until the view
     * exists.
     */
    boolean ready;
    boolean queueReload;
    /**
     * Set when getLocation starts and never reset here. After the first lookup, visibility changes
     * stop requesting permissions; a swipe refresh still calls getLocation.
     */
    boolean loaded;

    public static NearMeFragment newInstance() {
        Bundle args = new Bundle();
        NearMeFragment fragment = new NearMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_nearby;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the slug the superclass read from the arguments, which newInstance never sets.
        // The no-stories message and ad binding use this value.
        categorySlug = "Near Me";
        ready = true;
        Timber.wtf("View Created");
        // No params exist yet, so no loader has been created; this starts the permission or
        // location step that creates one.
        onRefresh();
    }

    @Override public void onResume() {
        super.onResume();
        Timber.wtf("Resumed");
        // The flag is cleared before refreshing so that a later resume does not refresh again.
        if (queueReload) {
            queueReload = false;
            onRefresh();
        }
    }

    /**
     * Replaces the superclass's loader refresh. With both permissions it looks the location up
     * again and builds a new loader; otherwise it asks for permissions if the page is visible.
     */
    @Override public void onRefresh() {
        if (App.hasPermission(ACCESS_COARSE_LOCATION) && App.hasPermission(ACCESS_FINE_LOCATION)) {
            getLocation();
        } else onVisibilityChanged(mOnscreen);
    }

    @Override public void onNoStories() {
        messageView.bindNoStoriesNearMe();
    }

    private void getLocation() {
        loaded = true;
        if (Locator.isLocationEnabled(App.get())) {
            Locator.get().getLocation(new Locator.Callback() {
                @Override public void onLocated(Location location) {
                    if (location != null) {
                        // The coordinates are passed as decimal strings under the nearby path,
                        // with radius "2" and sorting turned off.
                        ParamsBuilder params = new ParamsBuilder()
                                .path("nearby")
                                .setLat(Double.toString(location.getLatitude()))
                                .setLon(Double.toString(location.getLongitude()))
                                .setRadius("2")
                                .dontSort();
                        initWithParams(params);
                        setWhereLabel(location);
                    } else {
                        messageView.bindNoLocation();
                        showMessage();
                    }
                }
            });
        } else {
            // With location services off, the message button opens the system location settings
            // and queues a refresh for when this fragment resumes.
            messageView.bindLocationOff(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    queueReload = true;
                }
            });
            showMessage();
        }
    }

    @Override protected void onVisibilityChanged(boolean onScreen) {
        super.onVisibilityChanged(onScreen);
        // Prompts only when the page is visible, the view exists and no lookup has started, so
        // off-screen pages never prompt.
        if (onScreen && ready && !loaded)
        requestPermission(this, 1, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        if (grantedPermissions.containsAll(Arrays.asList(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION))) {
            Analytics.trackConfigureLocation(true);
            getLocation();
        }
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> permissions) {
        Analytics.trackConfigureLocation(false);
        messageView.bindLocationPermissionDenied(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // After a denial, a false rationale for both permissions means the system will not
                // prompt again. In that case the button opens this app's settings page and queues
                // a refresh; otherwise it retries through onRefresh, which asks again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ACCESS_COARSE_LOCATION)) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", App.get().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    queueReload = true;
                } else onRefresh();
            }
        });
        showMessage();
    }

    private void setWhereLabel(Location location) {
        Locator.resolveZip(location, new ValueCallback<String>() {
            @Override public void onReceiveValue(String zip) {
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                if (zip != null) {
                    String str = "Showing stories near ";
                    SpannableString span = new SpannableString(str + zip);
                    // Only the zip is bold: the span starts after the 21-character prefix, so for
                    // a five-character zip it covers indices 21 to 26.
                    span.setSpan(bold, str.length(), span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    whereLabel.setText(span);
                } else {
                    String str = "Showing stories near you";
                    whereLabel.setText(str);
                }
            }
        });
    }


    private void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostClicked(int position) {
        super.onPostClicked(position);
        Post post = adapter.postAtIndex(position);
        // The adapter can return null for a position; the pager has still opened, but no article
        // view is tracked.
        if (post != null){
            Analytics.trackMyNewsArticleView(post.category());
        }
    }

}
