package com.pk.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pk.App;
import com.pk.R;

/**
 * A button to the station's weather app: it opens the app when installed, else the app's store
 * page.
 */
public class GetAppView extends Button {

    public GetAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks again whether the app is installed, as it may have been since the last look.
     */
    public void refresh() {
        final String weatherPackage = App.get().getStation().weatherPackage;
        final Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(weatherPackage);
        setText(launch != null ? R.string.open_weather_app : R.string.get_weather_app);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(launch != null ? launch : new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + weatherPackage)));
            }
        });
    }
}
