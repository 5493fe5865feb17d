/*
 * Shows a global push switch and a list of alert tags that can each be switched. Opening the
 * screen marks the profile as visited. The switch saves the push preference and calls
 * UA.updatePushSettings. The tag list is fetched, sorted and handed to a PushSettingsAdapter,
 * which calls back here after each tag switch and when it needs location permission.
 */
package com.pk.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IPermissionRequester;
import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.UATag;
import com.pk.data.push.UA;
import com.pk.ui.adapter.PushSettingsAdapter;
import com.pk.ui.view.SettingsSwitchView;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

import java.util.Collections;
import java.util.List;

public class PushAlertSettingsFragment extends PapyrusToolbarFragment implements PushSettingsAdapter.Callback {

    @BindView(R.id.switch_push)
    SettingsSwitchView pushSwitch;
    @BindView(R.id.label_message)
    TextView messageLabel;
    @BindView(R.id.recycler_alerts)
    RecyclerView alertRecycler;

    PushSettingsAdapter adapter;

    public static PushAlertSettingsFragment newInstance() {
        Bundle args = new Bundle();
        PushAlertSettingsFragment fragment = new PushAlertSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_push_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This is the profile MainActivity's prompts send the user to; once seen, they stop asking.
        Prefs.setProfileVisited();

        alertRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));

        // The label stays hidden until the tags arrive, so it never appears over an empty list.
        messageLabel.setVisibility(View.GONE);

        // The switch starts from the stored preference; each toggle is saved to Prefs before
        // UA.updatePushSettings is called, and is then tracked.
        pushSwitch.bind(getString(R.string.switch_push_text), Prefs.getPushEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.setPushEnabled(isChecked);
                UA.updatePushSettings();
                Analytics.trackPushToggled(isChecked);
            }
        });

        Wordpress.fetchUATags(new TribCallback<List<UATag>>() {
            @Override
            public void onSuccess(List<UATag> result) {
                // Sorted in place by UATag's natural ordering before the adapter receives the
                // list.
                Collections.sort(result);
                adapter = new PushSettingsAdapter(result, PushAlertSettingsFragment.this);
                alertRecycler.setAdapter(adapter);
                messageLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_alerts));
    }

    @Override
    public void onTagSwitched() {
        // Called by the adapter after a tag is switched, so the change is applied right away.
        UA.updatePushSettings();
    }

    @Override
    public void requestLocationPermissions(IPermissionRequester iPermissionRequester) {
        // Requests coarse and fine location under request code 1, passing along the requester
        // supplied by the adapter.
        requestPermission(iPermissionRequester, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
