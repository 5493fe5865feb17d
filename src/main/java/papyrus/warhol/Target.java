package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * What a load shows its images in. The loader calls configureOptions on its own thread, the
 * rest on the main thread.
 */
public abstract class Target {

    /**
     * Sets how the image is decoded; outWidth and outHeight hold the image's size.
     */
    public abstract void configureOptions(BitmapFactory.Options options);

    /**
     * Shows a drawable resource while loading, or when the load failed; 0 shows nothing.
     */
    public abstract void setPlaceholder(int resId);

    public abstract void onImageLoaded(Bitmap bitmap);

    /**
     * Registers the task now loading into this target.
     */
    public abstract void setTaskRef(TaskRef ref);

    /**
     * False when this target already has what the task would load.
     */
    public abstract boolean needsLoad(TaskRef task);
}
