/*
 * Lists push notification tags as switches and keeps PushTags in step with each toggle. Each
 * switch starts from whether PushTags already holds its tag. Turning on a current-location tag
 * needs both fine and coarse location permission. Without them, the Callback is asked to request
 * the permissions, and the tag is added only when both are granted; otherwise the switch is turned
 * back off. Every toggle ends with onTagSwitched.
 */
package com.pk.ui.adapter;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.papyrus.iface.IPermissionRequester;
import com.pk.App;
import com.pk.data.cache.PushTags;
import com.pk.data.model.UATag;
import com.pk.ui.view.SettingsSwitchView;
import com.pk.util.Analytics;

import java.util.List;

public class PushSettingsAdapter extends RecyclerView.Adapter<PushSettingsAdapter.ViewHolder> {
    List<UATag> tags;
    Callback callback;

    public PushSettingsAdapter(List<UATag> result, Callback callback) {
        this.tags = result;
        this.callback = callback;
    }

    @Override
    public PushSettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SettingsSwitchView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row shows a top divider.
        holder.bind(tags.get(position), position == 0);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SettingsSwitchView switchView;

        public ViewHolder(SettingsSwitchView itemView) {
            super(itemView);
            switchView = itemView;
        }

        public void bind(UATag tag, boolean showTopDivider) {
            // The tag title is HTML and is reduced to plain text for the switch label.
            switchView.bind(Html.fromHtml(tag.title).toString(), PushTags.contains(tag), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (tag.isCurrentLocation()) {
                            if (App.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && App.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                Analytics.trackCurrentLocationToggled(true);
                                PushTags.add(tag);
                            } else {
                                // The request returns at once, so onTagSwitched below runs before
                                // the result arrives and before the tag is added.
                                callback.requestLocationPermissions(new IPermissionRequester() {
                                    @Override
                                    public void onPermissionsGranted(int requestCode, List<String> permissions) {
                                        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            Analytics.trackConfigureLocation(true);
                                            PushTags.add(tag);
                                            // A second onTagSwitched follows once the tag has
                                            // actually been added.
                                            callback.onTagSwitched();
                                        }
                                    }

                                    @Override
                                    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                                        Analytics.trackCurrentLocationToggled(false);
                                        // Unchecking the switch fires this listener again with
                                        // isChecked false, which takes the remove branch.
                                        buttonView.setChecked(false);
                                    }
                                });
                            }
                        } else {
                            Analytics.trackConfigureLocation(true);
                            PushTags.add(tag);
                        }
                    } else {
                        PushTags.remove(tag);
                        Analytics.trackCurrentLocationToggled(false);
                    }

                    callback.onTagSwitched();
                }
            });
            switchView.displayTopDivider(showTopDivider);
        }
    }

    /**
     * requestLocationPermissions must report its result through the given IPermissionRequester, or
     * a location tag is never added.
     */
    public interface Callback {
        void onTagSwitched();
        void requestLocationPermissions(IPermissionRequester iPermissionRequester);
    }
}
