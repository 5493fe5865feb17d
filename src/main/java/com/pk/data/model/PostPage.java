/*
 * Wraps a page of posts with its Meta and DfpAd so the whole page can be parcelled. The posts go
 * as a typed list and the other two as nested parcelables, and they are read back in the same
 * order.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostPage implements Parcelable {

	public List<Post> posts;
	public Meta meta;
	public DfpAd ad;

	public PostPage() { }

	public PostPage(List<Post> posts) {
		this.posts = posts;
	}

	public PostPage(Parcel in) {
		// createTypedArrayList pairs with writeTypedList, so a null posts list that is written out
		// comes back as null, not as an empty list.
		posts = in.createTypedArrayList(Post.CREATOR);
		meta = in.readParcelable(Meta.class.getClassLoader());
		ad = in.readParcelable(DfpAd.class.getClassLoader());
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(posts);
		dest.writeParcelable(meta, flags);
		dest.writeParcelable(ad, flags);
	}

	@Override public int describeContents() {
		return 0;
	}

	public static final Creator<PostPage> CREATOR = new Creator<PostPage>() {
		@Override public PostPage createFromParcel(Parcel in) {
			return new PostPage(in);
		}

		@Override public PostPage[] newArray(int size) {
			return new PostPage[size];
		}
	};
}
