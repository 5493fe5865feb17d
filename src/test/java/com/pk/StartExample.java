package com.pk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.pk.server.LocalServer;
import com.pk.ui.activity.CoachMarksActivity;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app under Robolectric, its host, against the local server. It does what a user
 * starting it from the launcher would (splash, then "skip" on the coach marks) and prints what the
 * main screen shows. Not a test (surefire leaves it out); run it with
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static Intent next() {
        Wait.until(() -> shadowOf(App.get()).peekNextStartedActivity() != null);
        return shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        LocalServer.start();
        Intent launcher = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        CoachMarksActivity coachMarks = Robolectric.buildActivity(CoachMarksActivity.class, next()).setup().get();
        coachMarks.findViewById(R.id.button_skip).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();

        Menu drawer = ((NavigationView) main.findViewById(R.id.drawer)).getMenu();
        StringBuilder shown = new StringBuilder("Drawer:\n");
        for (int i = 0; i < drawer.size(); i++) {
            shown.append("  ").append(drawer.getItem(i).getTitle()).append('\n');
        }
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        Wait.until(() -> {
            // a phone's screen
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 2;
        });
        shown.append("Latest News:\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.preview_title);
            if (title != null) {
                shown.append("  ").append(title.getText()).append('\n');
            }
        }
        System.out.println(shown);
    }
}
