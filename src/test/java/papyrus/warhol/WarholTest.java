/*
 * Exercises Warhol's load, placeholder, skipError and into chain against images from a local
 * server. Loads run on BackgroundExecutor, so loaded polls until the view holds a bitmap not
 * created from a resource, and then returns it. The tests check the placeholder followed by the
 * download, reuse of the app's disk cache on a second load, downsampling for a small view on a
 * dense screen, and that a failed load with skipError neither changes the view nor caches
 * anything.
 */
package papyrus.warhol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.papyrus.util.BackgroundExecutor;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.cache.TribDiskCache;
import com.pk.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WarholTest {

    /**
     * The red thumbnail decodes to 64 by 48 pixels at full size, as the first test asserts.
     */
    private static final String URL = "http://localhost:18089/images/thumb-red.png";

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A view laid out large enough that the image decodes at full size.
     */
    private ImageView view() {
        ImageView view = new ImageView(app);
        view.layout(0, 0, 1000, 1000);
        return view;
    }

    private static Bitmap loaded(final ImageView view) {
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a loaded bitmap, not the placeholder's resource
                return view.getDrawable() instanceof BitmapDrawable
                        && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
            }
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsThroughTheAppsDiskCacheAfterThePlaceholder() throws Exception {
        ImageView view = view();
        Warhol.load(URL).placeholder(R.drawable.ico_empty_no_article).into(view);
        // into() sets the placeholder at once, before the download finishes.
        assertEquals(R.drawable.ico_empty_no_article, shadowOf(view.getDrawable()).getCreatedFromResId());
        Bitmap bitmap = loaded(view);
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());

        // The download is in the app's disk cache; a second load reads it from there, so an image
        // put in its place shows.
        TribDiskCache cache = new TribDiskCache(app);
        assertTrue(cache.exists(URL));
        // ImageIO writes a real 10 by 8 PNG over the cached file, so a width of 10 can only come
        // from the disk cache.
        ImageIO.write(new BufferedImage(10, 8, BufferedImage.TYPE_INT_RGB), "png", cache.cacheFile(URL));
        ImageView second = view();
        Warhol.load(URL).into(second);
        assertEquals(10, loaded(second).getWidth());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aDenseScreensViewGetsTheImageSampledToItsPixels() {
        ImageView view = new ImageView(app);
        // The view is 20 by 12 pixels, and the 64 pixel wide image comes back 32 wide. That is
        // half size, while halving again would give 16, narrower than the view's 20.
        view.layout(0, 0, 20, 12);
        Warhol.load(URL).into(view);
        assertEquals(32, loaded(view).getWidth());
    }

    @Test
    public void failedLoadWithSkipErrorLeavesTheViewAsItWas() {
        ImageView view = view();
        view.setImageResource(R.drawable.ico_empty_network);
        Drawable before = view.getDrawable();
        // The pool's completed count is taken before loading, so the wait ends only after this
        // load's task has finished and no task is running.
        final ThreadPoolExecutor loaders = (ThreadPoolExecutor) BackgroundExecutor.get();
        final long done = loaders.getCompletedTaskCount();
        Warhol.load("http://localhost:18089/images/missing.png").skipError().into(view);
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaders.getActiveCount() == 0 && loaders.getCompletedTaskCount() > done;
            }
        });
        // Any result the task posted to the main thread runs here, before the drawable is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, view.getDrawable());
        // nothing was cached for the failed download
        assertEquals(0, new File(app.getFilesDir(), "images").list().length);
    }
}
