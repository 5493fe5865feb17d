package com.papyrus.ui.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.papyrus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar of papyrus screens: a title, a background colour and icon actions at its end.
 */
public class PapyrusToolbar extends Toolbar {

    /**
     * An icon button on the toolbar.
     */
    public static class Action {
        final int icon;
        final View.OnClickListener listener;

        public Action(int icon, View.OnClickListener listener) {
            this.icon = icon;
            this.listener = listener;
        }
    }

    private final List<View> actionViews = new ArrayList<>();

    public PapyrusToolbar(Context context) {
        super(context);
    }

    public PapyrusToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Replaces the actions shown; none clears them. The first action is the outermost.
     */
    public void setActions(Action... actions) {
        for (View view : actionViews) {
            removeView(view);
        }
        actionViews.clear();
        for (Action action : actions) {
            ImageButton button = new ImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
            button.setImageResource(action.icon);
            button.setOnClickListener(action.listener);
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            actionViews.add(button);
        }
    }
}
