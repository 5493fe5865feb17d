/*
 * Weather screen that fetches current weather on every resume and shows one of a loading view, a
 * message view or the weather content. A successful fetch resolves the response's city
 * asynchronously. It then binds today, details, ad, forecast tabs, forecast content and an alerts
 * banner before showing the content. Selecting a forecast day pages the content, and switching
 * units flips the stored preference and redraws. mForecasts is set only by a completed fetch, and
 * dayIndexSelected reads it. A get-app view appears when the station names a weather package.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.City;
import com.pk.data.model.DfpAd;
import com.pk.data.model.ForecastDay;
import com.pk.data.model.WeatherResponse;
import com.pk.ui.activity.WeatherAlertListActivity;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.GetAppView;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.weather.WeatherAlertView;
import com.pk.ui.view.weather.WeatherForecastContentView;
import com.pk.ui.view.weather.WeatherForecastDaysView;
import com.pk.ui.view.weather.WeatherTodayDetailsView;
import com.pk.ui.view.weather.WeatherTodayView;

import java.util.List;

public class WeatherFragment extends PapyrusToolbarFragment implements WeatherForecastDaysView.Listener, WeatherTodayView.Listener {

    public static TrafficFragment getInstance() {
        return new TrafficFragment();
    }

    public static WeatherFragment newInstance() {
        WeatherFragment fragment = new WeatherFragment();
        return fragment;
    }

    @BindView(R.id.weather_view)
    View mWeatherView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.message_view)
    MessageView mMessageView;
    @BindView(R.id.today_view)
    WeatherTodayView mTodayView;
    @BindView(R.id.today_details_view)
    WeatherTodayDetailsView mTodayDetailsView;
    @BindView(R.id.ad)
    DFPBannerAdView mAdView;
    @BindView(R.id.forecast_days_view)
    WeatherForecastDaysView mForecastDaysView;
    @BindView(R.id.forecast_content_view)
    WeatherForecastContentView mForecastContentView;
    @BindView(R.id.get_app_view)
    GetAppView mGetAppView;
    @BindView(R.id.weather_alert_view)
    WeatherAlertView mWeatherAlertView;

    private List<ForecastDay> mForecasts;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weather;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Pre-binds the no-weather message so the message view has content before the first fetch
        // completes.
        mMessageView.bindNoWeather();

        // Shown only when the current station names a weather app package; refreshed again on each
        // resume.
        if (weatherAppExists()) {
            mGetAppView.setVisibility(View.VISIBLE);
            mGetAppView.refresh();
        }
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_weather));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (weatherAppExists()) {
            mGetAppView.refresh();
        }

        // Each resume hides the previous content and fetches again, so returning to the screen
        // reloads the data.
        showLoadingView();
        getWeather();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getWeather() {
        // A null payload is treated like any other failure by handing it to otherwise.
        Wordpress.fetchWeather(new TribCallback<WeatherResponse>() {
            @Override
            public void onSuccess(WeatherResponse data) {
                mLoadingView.setVisibility(View.GONE);
                if (data != null) {
                    onWeatherFetched(data);
                } else {
                    otherwise();
                }
            }

            @Override
            public void otherwise() {
                mLoadingView.setVisibility(View.GONE);
                // With a connection the generic no-weather message is shown; without one, the
                // no-network message is shown instead.
                if (App.isNetworkConnected()) {
                    mMessageView.bindNoWeather();
                    showMessageView();
                } else {
                    mMessageView.bindNoNetwork();
                    showMessageView();
                }
            }
        });
    }
    /**
     * The city arrives through a callback, so all binding waits for it. mForecasts is assigned
     * before the days view is bound to this listener, because the listener methods read it.
     */
    public void onWeatherFetched(final WeatherResponse response) {
        response.getCity(new ValueCallback<City>() {
            @Override
            public void onReceiveValue(City value) {
                mForecasts = value.forecast.days;

                mTodayView.bind(response, WeatherFragment.this);
                // The ad unit id is the app's DFP id with ".weather" appended, e.g. "/123/app"
                // becomes "/123/app.weather".
                mAdView.bind(new DfpAd(Res.string(R.string.dfp_id) + ".weather", "", null), "weather", "", false);
                mTodayDetailsView.bind(response);
                mForecastDaysView.bind(WeatherFragment.this);
                mForecastContentView.bind(mForecasts);
                mForecastDaysView.selectToday();

                // Made visible by default and hidden again below when there are no warnings; a
                // null list and an empty list both hide the banner.
                mWeatherAlertView.setVisibility(View.VISIBLE);
                if (response.getWarnings() != null && !response.getWarnings().isEmpty()) {
                    mWeatherAlertView.showStories(new WeatherAlertView.WeatherAlertObject("View Weather Alerts", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the alert list with the warnings captured from this response.
                            WeatherAlertListActivity.start(getActivity(), response.getWarnings());
                        }
                    }));
                } else {
                    mWeatherAlertView.setVisibility(View.GONE);
                }

                showWeatherView();
            }
        });
    }

    /*
        FORECAST DAYS VIEW LISTENER
     */
    @Override
    public void dayIndexSelected(int index) {
        // Ignores indices outside the loaded forecast, e.g. index 7 when only 5 days were fetched.
        if (index >= 0 && index < mForecasts.size()) {
            mForecastContentView.selectDay(index);
        }
    }

    /*
    TODAY VIEW LISTENER
 */
    @Override
    public void switchUnits() {
        // The preference flips first so that populate and selectCurrentDay read the new units.
        Prefs.switchTemperatureUnits();
        mTodayView.populate();
        mForecastContentView.selectCurrentDay();
    }

    /**
     * A null station and an empty package both count as no weather app.
     */
    private boolean weatherAppExists() {
        return App.get().getStation() != null &&
                !TextUtils.isEmpty(App.get().getStation().weatherPackage);
    }

    /**
     * The three show methods each leave exactly one of the weather, loading and message views
     * visible.
     */
    private void showWeatherView() {
        mWeatherView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mWeatherView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showMessageView() {
        mWeatherView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.VISIBLE);
    }
}
