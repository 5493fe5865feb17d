/*
 * Pages a list of gallery images in a ViewPager, one ImageView per page. It also listens for page
 * changes and reports each settled page to its callback with the index, the total and the image.
 */
package com.pk.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pk.data.model.GalleryImage;

import java.util.List;

import papyrus.warhol.Warhol;

/**
 * The pages of a GalleryView: one image each. The callback hears which image is shown.
 */
public class GalleryAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface Callback {
        /**
         * Called with the shown index, the image count and that image. The third of five images
         * gives 2, 5 and the third image.
         */
        void onPageSelected(int position, int count, GalleryImage galleryImage);
    }

    private Callback callback;
    private List<GalleryImage> images;

    public GalleryAdapter(Callback callback, List<GalleryImage> images) {
        this.callback = callback;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a new ImageView built in code and cropped to fill.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // PagerAdapter requires the page to be added to the container before it is returned.
        container.addView(imageView);
        Warhol.load(images.get(position).url).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    /**
     * Scroll progress is ignored; only a settled selection reaches the callback.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The callback may not be null, as it is called without a check.
        callback.onPageSelected(position, images.size(), images.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
