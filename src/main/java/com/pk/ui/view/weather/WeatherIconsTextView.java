package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a weather icon code (the numeric condition codes 0-47 of the weather feed) as a glyph:
 * storm, rain, snow, fog or wind, cloudy, partly cloudy, sunny or clear night. An unknown code
 * shows nothing.
 */
public class WeatherIconsTextView extends TextView {

    /**
     * One letter per code 0-47: S storm, R rain, N snow, F fog/haze/wind, C cloudy, P partly
     * cloudy, D sunny, M clear night.
     */
    private static final String CONDITIONS = "SSSSSNRNRRRRRNNNNNNFFFFFFNCCCPPMDMDRDSSRRNNNPSNS";
    private static final String LETTERS = "SRNFCPDM";
    private static final String[] GLYPHS =
            {"\u26A1", "\u2602", "\u2744", "\u2248", "\u2601", "\u26C5", "\u2600", "\u263E"};

    public WeatherIconsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int code) {
        if (code < 0 || code >= CONDITIONS.length()) {
            setText("");
        } else {
            setText(GLYPHS[LETTERS.indexOf(CONDITIONS.charAt(code))]);
        }
    }
}
