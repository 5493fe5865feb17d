/*
 * Shows the detail panel for one day of a multi-day forecast. The constructor inflates the layout
 * and gathers seven day-summary text views into an ordered list. bind stores the forecast days and
 * fills each summary with its day phrase. selectDay and selectCurrentDay then fill the date, high
 * and low temperatures, short summary, icon and precipitation for the chosen day. bind must run
 * before either selection method, because both read the stored list. The unit preference is read
 * on every selectCurrentDay call, so calling it again after the setting changes redraws the
 * figures in the new unit.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.ForecastDay;
import com.pk.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherForecastContentView extends LinearLayout {

    @BindView(R.id.forecast_temperature_sign)
    WeatherIconsTextView mForecastTemperatureSign;
    @BindView(R.id.forecast_day_date)
    TextView             mForecastDayDate;
    @BindView(R.id.forecast_temperature_high)
    TextView             mForecastHigh;
    @BindView(R.id.forecast_temperature_low)
    TextView             mForecastLow;
    @BindView(R.id.forecast_short_summary)
    TextView             mForecastShortSummary;
    @BindView(R.id.forecast_precipitation)
    TextView             mForecastPrecip;
    @BindView(R.id.forecast_day_summary_0)
    TextView forecastDaySummary0;
    @BindView(R.id.forecast_day_summary_1)
    TextView forecastDaySummary1;
    @BindView(R.id.forecast_day_summary_2)
    TextView forecastDaySummary2;
    @BindView(R.id.forecast_day_summary_3)
    TextView forecastDaySummary3;
    @BindView(R.id.forecast_day_summary_4)
    TextView forecastDaySummary4;
    @BindView(R.id.forecast_day_summary_5)
    TextView forecastDaySummary5;
    @BindView(R.id.forecast_day_summary_6)
    TextView forecastDaySummary6;

    /**
     * Days last given to bind; null until bind runs, so selectDay and selectCurrentDay throw a
     * NullPointerException if called before it.
     */
    private List<ForecastDay> mForecastDays;
    /**
     * Summary views in day order 0 to 6; position i shows the phrase for mForecastDays index i.
     */
    private List<TextView>    mDaysSummaries;

    /**
     * Index into both mForecastDays and mDaysSummaries of the day being shown; it starts at 0.
     */
    private int mDayIndex;

    public WeatherForecastContentView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        // Inflation must come before ButterKnife.bind, which looks up the child views this adds;
        // only then does the list below hold the bound views rather than nulls.
        inflate( getContext(), R.layout.view_weather_forecast_content, this );
        ButterKnife.bind( this );

        mDaysSummaries = new ArrayList<>();
        mDaysSummaries.add(forecastDaySummary0);
        mDaysSummaries.add(forecastDaySummary1);
        mDaysSummaries.add(forecastDaySummary2);
        mDaysSummaries.add(forecastDaySummary3);
        mDaysSummaries.add(forecastDaySummary4);
        mDaysSummaries.add(forecastDaySummary5);
        mDaysSummaries.add(forecastDaySummary6);
    }

    public void bind( List<ForecastDay> forecastDays ) {
        mForecastDays = forecastDays;

        // Stops at the shorter of the two lists. With 5 forecast days, summaries 5 and 6 keep
        // their previous text; with 10 days, days 7 to 9 get no summary.
        for (int i = 0; i < mDaysSummaries.size() && i < mForecastDays.size(); i++) {
            mDaysSummaries.get(i).setText( mForecastDays.get(  i ).attributes.dayPhrase );
        }
    }

    public void selectDay( int dayIndex ) {
        // An index at or past the number of days is ignored, and the current selection and its
        // fields stay as they were.
        if ( dayIndex < mForecastDays.size()) {
            mDayIndex = dayIndex;
            selectCurrentDay();
        }
    }

    public void selectCurrentDay() {
        // The day's UTC date string is reformatted by DateUtils from the input pattern to the
        // display pattern.
        ForecastDay day = mForecastDays.get( mDayIndex );
        mForecastDayDate.setText( DateUtils.formatDate( day.attributes.validDateUTC,
                DateUtils.WEATHER_IN_FORMAT, DateUtils.WEATHER_OUT_FORMAT ) );

        // Picks the Celsius or Fahrenheit fields from the current preference; for example, a highC
        // of 21 shows as 21 followed by the degrees sign string.
        boolean isCelsius = Prefs.isUsingCelsius();

        int temperatureHigh = isCelsius ? day.attributes.highC : day.attributes.highF;
        int temperatureLow = isCelsius ? day.attributes.lowC : day.attributes.lowF;

        mForecastHigh.setText(
                temperatureHigh + getResources().getString( R.string.degrees_sign ) );
        mForecastLow.setText(
                temperatureLow + getResources().getString( R.string.degrees_sign ) );

        mForecastShortSummary.setText( day.attributes.shortPhrase );

        mForecastTemperatureSign.setIcon( day.attributes.iconCode );

        // Appends a percent sign, so a chancePrecip of 40 shows as 40%.
        mForecastPrecip.setText( day.attributes.chancePrecip + "%" );

        // Hides every summary and then shows the selected one, so exactly one phrase is visible.
        // INVISIBLE keeps each view's space in the layout, unlike GONE.
        for( TextView view : mDaysSummaries ) {
            view.setVisibility( INVISIBLE );
        }
        mDaysSummaries.get( mDayIndex ).setVisibility( VISIBLE );
    }
}
