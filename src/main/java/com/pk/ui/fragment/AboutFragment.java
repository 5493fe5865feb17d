package com.pk.ui.fragment;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutFragment extends PapyrusToolbarFragment {
    @BindView(R.id.station_name) TextView mStationText;
    @BindView(R.id.version_name) TextView mVersionText;
    @BindView(R.id.acknowledge_list) ListView mAcknowledgmentList;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the setText calls below, or the bound fields are still null.
        ButterKnife.bind(this, view);

        mStationText.setText(getStationName());
        mVersionText.setText(getVersionName());

        String[] libNames = getResources().getStringArray(R.array.lib_names);
        String[] libCopyrights = getResources().getStringArray(R.array.lib_copyrights);

        List<Map<String, String>> libraries = new ArrayList<>();
        // lib_copyrights is read with the same index as lib_names, so it must have at least as
        // many entries.
        for (int i=0; i < libNames.length; i++) {
            Map<String, String> libraryInfo = new HashMap<>();
            libraryInfo.put("name", libNames[i]);
            libraryInfo.put("copyright", libCopyrights[i]);
            libraries.add(libraryInfo);
        }

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), libraries,
                android.R.layout.simple_list_item_2,
                new String[] { "name", "copyright" },
                new int[] { android.R.id.text1, android.R.id.text2 }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills both texts from the map first, and only then is text1 made
                // bold, so recycled rows are styled again each time.
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setTypeface(null, Typeface.BOLD);
                return view;
            }
        };

        mAcknowledgmentList.setAdapter(adapter);
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.about));
    }

    private String getStationName() {
        return getResources().getString(R.string.app_name);
    }

    private String getVersionName() {
        String versionName;
        try {
            // Flags 0 requests no extra package details, since only versionName is read.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the exception message is shown where the
            // version would be.
            versionName = e.getMessage();
        }
        return versionName;
    }
}
