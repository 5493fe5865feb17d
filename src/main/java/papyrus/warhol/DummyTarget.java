/*
 * A Target that drops everything it is given. Its methods do nothing, and needsLoad is always
 * false.
 */
package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A target that shows nothing: a cancelled task delivers here.
 */
public class DummyTarget extends Target {

    @Override
    public void configureOptions(BitmapFactory.Options options) {
    }

    @Override
    public void setPlaceholder(int resId) {
    }

    /**
     * A result that arrives after its task was cancelled ends up here and is thrown away.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
    }

    @Override
    public void setTaskRef(TaskRef ref) {
    }

    @Override
    public boolean needsLoad(TaskRef task) {
        // Because this is false, into() returns early and neither sets a placeholder nor starts a
        // load.
        return false;
    }
}
