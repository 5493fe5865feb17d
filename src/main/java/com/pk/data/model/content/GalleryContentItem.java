/*
 * A gallery block of an article. Its image list is written after ContentItem's type, content and
 * url, and is read back in that place once CREATOR has picked this class from the type.
 */
package com.pk.data.model.content;

import android.os.Parcel;

import com.pk.data.model.GalleryImage;

import java.util.List;

public class GalleryContentItem extends ContentItem {

    public List<GalleryImage> gallery;

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        gallery = in.createTypedArrayList(GalleryImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(gallery);
    }
}
