/*
 * Tests the launch path through SplashActivity, built from the package's launcher intent, reusing
 * MainActivityTest's next, open and content helpers. On the first launch the splash starts
 * CoachMarksActivity and finishes. From there, the main button leads to MainActivity with the
 * mynewspreferences link, which then starts MyNewsPreferences, while skip leads to MainActivity
 * with no data and Latest News. A cached old post without a thumbnail is deleted during the start.
 * Once the coach marks have been viewed, the splash goes straight to MainActivity and shows the
 * image from SplashOverlay's file.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.cache.DB;
import com.pk.data.cache.Fixtures;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;
import com.pk.ui.fragment.LatestNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    private static SplashActivity launch() {
        Intent launcher = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchShowsTheCoachMarksThenMyNewsOrLatestNews() {
        SplashActivity splash = launch();
        Intent coach = MainActivityTest.next();
        assertEquals(CoachMarksActivity.class.getName(), coach.getComponent().getClassName());
        Wait.until(splash::isFinishing);

        CoachMarksActivity marks = Robolectric.buildActivity(CoachMarksActivity.class, coach).setup().get();
        marks.findViewById(R.id.message_button).performClick();
        Intent myNews = MainActivityTest.next();
        assertEquals("pknews://mynewspreferences", myNews.getDataString());
        // Tapping the main button records the coach marks as viewed.
        assertTrue(Prefs.coachmarksViewed());
        MainActivityTest.open(myNews);
        assertEquals(MyNewsPreferences.class.getName(), MainActivityTest.next().getComponent().getClassName());

        // The same coach intent is built into a second activity to test the skip path separately.
        CoachMarksActivity skipped = Robolectric.buildActivity(CoachMarksActivity.class, coach).setup().get();
        skipped.findViewById(R.id.button_skip).performClick();
        Intent main = MainActivityTest.next();
        assertEquals(null, main.getData());
        assertTrue(MainActivityTest.content(MainActivityTest.open(main)) instanceof LatestNewsFragment);
    }

    @Test
    public void anOldCachedStoryWithoutAThumbnailIsPrunedAndTheStartMovesOn() {
        Post textOnly = Fixtures.post("old", 240, "news");
        // With its thumbnail cleared, the saved post is expected to be gone from DB once the
        // splash has started the next screen.
        textOnly.thumbnail = null;
        DB.save(textOnly);
        launch();
        assertEquals(CoachMarksActivity.class.getName(), MainActivityTest.next().getComponent().getClassName());
        assertTrue(DB.posts(new ParamsBuilder().setPostId("old")).isEmpty());
    }

    @Test
    public void laterLaunchesGoStraightToTheMainScreenUnderTheSponsorsImage() throws Exception {
        Prefs.userViewedCoachmarks();
        // Copies a PNG to SplashOverlay's file, replacing any existing one, so the splash has an
        // overlay to decode; the decoded bitmap must be 90 pixels wide.
        Files.copy(new File("stubs/server/data/images/splash.png").toPath(), SplashOverlay.file().toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        SplashActivity splash = launch();
        ImageView overlay = (ImageView) splash.findViewById(R.id.splash_screen_overlay);
        Wait.until(() -> overlay.getDrawable() instanceof BitmapDrawable);
        assertEquals(90, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getWidth());
        assertEquals(MainActivity.class.getName(), MainActivityTest.next().getComponent().getClassName());
    }
}
