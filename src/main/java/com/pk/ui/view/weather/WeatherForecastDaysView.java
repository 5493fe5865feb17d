/*
 * Draws a row of seven tappable day letters starting from today and reports which one the user
 * picks. The constructor inflates the layout, collects the seven bound views in order and labels
 * each with the first letter of its weekday. A tap, or selectToday, goes through selectDayIndex,
 * which restyles the old and new selections and calls the listener. bind must supply a listener
 * before any selection, because selectDayIndex calls it without a null check.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherForecastDaysView extends LinearLayout {

    @BindView(R.id.day_zero)
    TextView dayZero;
    @BindView(R.id.day_one)
    TextView dayOne;
    @BindView(R.id.day_two)
    TextView dayTwo;
    @BindView(R.id.day_three)
    TextView dayThree;
    @BindView(R.id.day_four)
    TextView dayFour;
    @BindView(R.id.day_five)
    TextView dayFive;
    @BindView(R.id.day_six)
    TextView daySix;

    /**
     * Day views in order, with index 0 being today; the same index is passed to the listener.
     */
    private List<TextView> mDays = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first selection, even of index 0, counts as a
     * change.
     */
    private int mSelectedDayIndex = -1;

    public interface Listener {
        void dayIndexSelected( int index );
    }

    private Listener mListener;

    public WeatherForecastDaysView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        inflate( getContext(), R.layout.view_weather_forecast_days, this );
        ButterKnife.bind( this );

        mDays.add( dayZero );
        mDays.add( dayOne );
        mDays.add( dayTwo );
        mDays.add( dayThree );
        mDays.add( dayFour );
        mDays.add( dayFive );
        mDays.add( daySix );

        setupDayLetters();
    }

    private void setupDayLetters() {
        for( int i=0; i<mDays.size(); i++ ) {
            // A final copy of the loop index for the click listener to capture.
            final int INDEX = i;
            // Each day gets a fresh calendar offset by i; on a Friday, for example, i = 2 gives
            // Sunday. Adding to DAY_OF_YEAR rolls into the next year when needed.
            Calendar calendar = Calendar.getInstance();
            calendar.add( Calendar.DAY_OF_YEAR, i);
            // Weekday names come from Locale.US whatever the device language, and only the first
            // letter is kept, so Tuesday and Thursday both show T.
            String letter = calendar.getDisplayName( Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    Locale.US ).substring( 0, 1 ).toUpperCase();
            mDays.get( i ).setText( letter );
            mDays.get( i ).setOnClickListener( new OnClickListener() {
                @Override
                public void onClick( View v ) {
                    selectDayIndex( INDEX );
                }
            } );
        }
    }

    private void selectDayIndex( int newSelectedDayIndex ) {
        // Tapping the day that is already selected does nothing and does not notify the listener
        // again.
        if ( mSelectedDayIndex != newSelectedDayIndex ) {
            // The old view is restyled only if its index is in range, which skips the initial -1.
            if ( mSelectedDayIndex >= 0 && mSelectedDayIndex < mDays.size() ) {
                mDays.get( mSelectedDayIndex ).setTextColor(
                        getResources().getColor( R.color.weather_text ) );

                mDays.get( mSelectedDayIndex ).setBackground( null );
            }
            if ( newSelectedDayIndex >= 0 && newSelectedDayIndex < mDays.size() ) {
                mDays.get( newSelectedDayIndex ).setTextColor(
                        getResources().getColor( android.R.color.white ) );

                mDays.get( newSelectedDayIndex ).setBackground(
                        getResources().getDrawable( R.drawable.circle_gray_dark ) );

                // The listener is called only for an in-range index, but mSelectedDayIndex below
                // is updated either way.
                mListener.dayIndexSelected( newSelectedDayIndex );
            }

            mSelectedDayIndex = newSelectedDayIndex;
        }
    }

    public void bind( Listener listener ) {
        mListener = listener;
    }

    /**
     * Selects index 0, which is today; a second call does nothing while today remains selected.
     */
    public void selectToday() {
        selectDayIndex( 0 );
    }
}
