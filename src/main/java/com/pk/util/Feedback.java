/*
 * Decides when to ask the user for feedback by counting viewed stories against a target and
 * remembering the user's last answer. All state lives in one State object, saved through Prefs as
 * four space-separated integers after every change. A SoftReference caches it, and when the
 * reference is cleared the state is rebuilt from Prefs. Callers count stories with onStoryViewed,
 * ask shouldShowPrompt, then report onFeedback or onDecline. An answer suppresses further prompts
 * until APP_VERSION_CODE differs from the version stored with that answer.
 */
package com.pk.util;

import android.text.TextUtils;

import com.pk.data.cache.Prefs;

import java.lang.ref.SoftReference;
import java.util.Arrays;

public class Feedback
{
    private static final int APP_VERSION_CODE = 40000707;

    /**
     * Starts empty, so the first get() loads from Prefs.
     */
    private static SoftReference<State> stateRef = new SoftReference<>(null);

    private static State get()
    {
        State state = stateRef.get();
        if (state == null)
        {
            state = new State(Prefs.feedbackState());
            stateRef = new SoftReference<>(state);
        }
        return state;
    }

    public static boolean shouldShowPrompt()
    {
        State state = get();
        // Reset count if they have ignored the request
        if (state.lastAction == State.ACTION_IGNORE)
        {
            // A prompt that got no answer was left marked as ignored. This call restarts the count
            // and returns false, so the next prompt needs another full target of stories.
            state.storiesSinceAsk = 0;
            state.lastAction = State.ACTION_NONE;
            Prefs.feedbackState(state.toString());
        }
        else if ((state.lastAction != State.ACTION_COMPLETE && state.lastAction != State.ACTION_DECLINE)
                || state.actionTakenVersion == APP_VERSION_CODE)
        {
            // A target of -1, set by an answer, disables the prompt. With the default target of
            // 15, it fires once 15 stories have been counted.
            if (state.targetStoryCount >= 0 && state.storiesSinceAsk >= state.targetStoryCount)
            {
                // Marked as ignored until the next check resets the count
                state.lastAction = State.ACTION_IGNORE;
                Prefs.feedbackState(state.toString());
                return true;
            }
        }
        else
        {
            // Reset after every update
            State resetState = new State(null);
            // Replaces the cache as well, so later calls see the defaults rather than the answered
            // state.
            stateRef = new SoftReference<>(resetState);
            Prefs.feedbackState(resetState.toString());
        }

        return false;
    }

    public static void onStoryViewed()
    {
        State state = get();
        state.storiesSinceAsk++;
        Prefs.feedbackState(state.toString());
    }

    /**
     * Storing target -1 together with the current version keeps shouldShowPrompt silent until the
     * version changes; onDecline does the same with a different action.
     */
    public static void onFeedback()
    {
        State state = get();
        state.targetStoryCount = -1;
        state.actionTakenVersion = APP_VERSION_CODE;
        state.lastAction = State.ACTION_COMPLETE;
        Prefs.feedbackState(state.toString());
    }

    public static void onDecline()
    {
        State state = get();
        state.targetStoryCount = -1;
        state.actionTakenVersion = APP_VERSION_CODE;
        state.lastAction = State.ACTION_DECLINE;
        Prefs.feedbackState(state.toString());
    }

    private static class State
    {
        private static final int ACTION_NONE = 0;
        private static final int ACTION_IGNORE = 1;
        private static final int ACTION_COMPLETE = 2;
        private static final int ACTION_DECLINE = 3;

        private int storiesSinceAsk;
        private int targetStoryCount;
        private int lastAction;
        private int actionTakenVersion;

        public State(String value)
        {
            String[] vals = null;

            if (!TextUtils.isEmpty(value))
            {
                vals = value.split(" ");
            }

            // A missing, empty or wrongly sized value falls back to the defaults: no stories,
            // target 15, no action, version -1.
            if (vals == null || vals.length != 4)
            {
                vals = new String[]{"0", "15", "0", "-1"};
            }

            storiesSinceAsk = Integer.parseInt(vals[0]);
            targetStoryCount = Integer.parseInt(vals[1]);
            lastAction = Integer.parseInt(vals[2]);
            actionTakenVersion = Integer.parseInt(vals[3]);
        }

        @Override
        public String toString()
        {
            // The field order here must match the parse order in the constructor.
            return TextUtils.join(" ", Arrays.asList(new Integer[]{storiesSinceAsk, targetStoryCount, lastAction, actionTakenVersion}));
        }
    }
}
