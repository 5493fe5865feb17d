package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

/**
 * One settings row: a label with a switch beside it, and a divider that can be shown above it.
 */
public class SettingsSwitchView extends LinearLayout {

    @BindView(R.id.switch_text) TextView mText;
    @BindView(R.id.switch_switch) Switch mSwitch;
    @BindView(R.id.switch_top_divider) View mTopDivider;

    public SettingsSwitchView(Context context) {
        super(context);
        init();
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // A row made in code (a list's) spans its parent's width; a layout's own params replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings_switch, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The listener is set after the state, so binding a reused row does not call the previous
     * row's listener.
     */
    public void bind(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        mText.setText(text);
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void displayTopDivider(boolean display) {
        mTopDivider.setVisibility(display ? VISIBLE : GONE);
    }
}
