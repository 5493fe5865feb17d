package papyrus.warhol;

import android.widget.ImageView;

import com.papyrus.util.BackgroundExecutor;

import java.io.File;

/**
 * Loads images into views off the main thread:
 * {@code Warhol.load(url).placeholder(res).into(imageView)}. Downloads go through the disk cache
 * the app sets with {@link #setDiskCache(DiskCache)}; without one every load downloads again.
 */
public class Warhol {

    private static DiskCache diskCache;

    private final Source source;
    private Source placeholder = Source.res(0);
    private boolean skipError;

    private Warhol(Source source) {
        this.source = source;
    }

    public static void setDiskCache(DiskCache cache) {
        diskCache = cache;
    }

    public static Warhol load(String url) {
        return new Warhol(Source.url(url));
    }

    public static Warhol load(File file) {
        return new Warhol(Source.file(file));
    }

    /**
     * Shown while loading and, unless errors are skipped, when the load fails.
     */
    public Warhol placeholder(int resId) {
        placeholder = Source.res(resId);
        return this;
    }

    /**
     * A failed load leaves the target as it is.
     */
    public Warhol skipError() {
        skipError = true;
        return this;
    }

    public void into(ImageView imageView) {
        into(new ImageViewTarget(imageView));
    }

    /**
     * Starts the load, replacing the one the target had, unless the target already has this
     * image.
     */
    public void into(Target target) {
        TaskRef ref = new TaskRef();
        ref.source = source;
        ref.placeholder = placeholder;
        ref.error = placeholder;
        ref.skipError = skipError;
        ref.target = target;
        if (!target.needsLoad(ref)) {
            return;
        }
        if (placeholder.resId != 0) {
            target.setPlaceholder(placeholder.resId);
        }
        ImageLoader loader = new ImageLoader(ref, diskCache);
        ref.setLoader(loader);
        BackgroundExecutor.get().execute(loader);
    }

    /**
     * Cancels the view's load and empties it.
     */
    public static void clear(ImageView imageView) {
        Object tag = imageView.getTag();
        if (tag instanceof TaskRef) {
            ((TaskRef) tag).cancel();
        }
        imageView.setTag(null);
        imageView.setImageDrawable(null);
    }
}
