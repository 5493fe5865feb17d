package papyrus.warhol;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewTarget extends Target {

    /**
     * Held weakly so a pending load does not keep the view alive; each method does nothing once
     * get() returns null.
     */
    WeakReference<ImageView> imageViewRef;

    public ImageViewTarget(ImageView imageView){
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void configureOptions(BitmapFactory.Options options){
        ImageView imageView = imageViewRef.get();
        if(imageView != null){
            int width = 0;
            int height =0;

            if(imageView.getAdjustViewBounds()){ //has to get size info from ImageView

                //get the measured size of the ImageView
                imageView.measure(0, 0);

                // Only one bound is set here. The other stays 0, so only the set side limits the
                // sampling loop.
                if(imageView.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT){ //width wraps content, so size by height
                    height = imageView.getMeasuredHeight();
                    if(height == 0){ //if not measured yet, use screen height
                        height = Resources.getSystem().getDisplayMetrics().heightPixels;
                    }
                } else{ //width does not wrap content, so size by width
                    width = imageView.getMeasuredWidth();
                    if(width == 0) {//if not measured yet, use screen width
                        width = Resources.getSystem().getDisplayMetrics().widthPixels;
                    }
                }

            } else{
                width = imageView.getWidth(); //use the ImageView's current size
                height = imageView.getHeight();
            }

            // outWidth and outHeight must already hold the image size. If either is 0 the loop
            // never runs and the image decodes at full size.
            options.inSampleSize = 1; //set inSampleSize
            // Doubles while both halved sizes still exceed the bounds. For example, with outWidth
            // 2000 and width 300, 1000 and 500 exceed 300 but 250 does not, so inSampleSize ends
            // at 4.
            while ((options.outWidth / (options.inSampleSize * 2)) > width && (options.outHeight / (options.inSampleSize * 2)) > height) {
                options.inSampleSize *= 2;
            }

        }
    }

    @Override
    public void setPlaceholder(int resId){
        ImageView imageView = imageViewRef.get();
        if(imageView != null){
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap){
        ImageView imageView = imageViewRef.get();
        if(imageView != null){
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setTaskRef(TaskRef ref){ //cancel the previous task and tag the ImageView with the new one
        ImageView imageView = imageViewRef.get();
        if(imageView != null){
            // The tag holds the view's current task; cancelling it keeps a stale load from
            // overwriting the new one.
            Object old = imageView.getTag();
            if(old instanceof TaskRef){
                ((TaskRef) old).cancel();
            }
            imageView.setTag(ref);
        }
    }

    @Override
    public boolean needsLoad(TaskRef task){ //check if we need to load
        ImageView imageView = imageViewRef.get();
        if(imageView != null) {
            Object old = imageView.getTag();
            if(old instanceof TaskRef && task.source.equals(((TaskRef) old).source)){
                return false; //same source, no need to load
            }
        }
        return true;
    }


}
