package com.pk.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.video.VideoItem;
import com.pk.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Model class containing all information about a Post from the server.
 * Implements {@link Parcelable} so that Post objects can be passed in an intent.
 *
 */
public class Post implements Parcelable, Comparable<Post> {

  /**
   * The key a post travels under in arguments and extras; FeaturedPostsActivity keeps its list under it too.
   */
  public static final String ARG = "POST";

  public String id;
  public String title;
  public String author;
  public List<ContentItem> content;
  public List<VideoItem> videos;
  public String url;
  public String slug;
  @SerializedName("short_URL") public String shortURL;
  @SerializedName("created_date_gmt") public String createdDateGMT;
  @SerializedName("modified_date_gmt") public String modifiedDateGMT;
  public List<Category> category;
  public String thumbnail;
  @SerializedName("image") public String imageUrl;
  public List<MetaPair> meta;
  public DfpAd ad;

  public Post() { }

  /**
   * Read order must match writeToParcel field for field, including the typed lists and the
   * trailing ad.
   */
  protected Post(Parcel in) {
    id = in.readString();
    title = in.readString();
    author = in.readString();
    content = in.createTypedArrayList(ContentItem.CREATOR);
    videos = in.createTypedArrayList(VideoItem.CREATOR);
    url = in.readString();
    slug = in.readString();
    shortURL = in.readString();
    createdDateGMT = in.readString();
    modifiedDateGMT = in.readString();
    category = in.createTypedArrayList(Category.CREATOR);
    thumbnail = in.readString();
    imageUrl = in.readString();
    meta = in.createTypedArrayList(MetaPair.CREATOR);
    ad = in.readParcelable(DfpAd.class.getClassLoader());
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(author);
    dest.writeTypedList(content);
    dest.writeTypedList(videos);
    dest.writeString(url);
    // Writes the derived slug rather than the raw field. A post without a stored slug therefore
    // comes back from a parcel with the computed one already set.
    dest.writeString(slug());
    dest.writeString(shortURL);
    dest.writeString(createdDateGMT);
    dest.writeString(modifiedDateGMT);
    dest.writeTypedList(category);
    dest.writeString(thumbnail);
    dest.writeString(imageUrl);
    dest.writeTypedList(meta);
    dest.writeParcelable(ad, flags);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<Post> CREATOR = new Creator<Post>() {
    @Override public Post createFromParcel(Parcel in) {
      return new Post(in);
    }

    @Override public Post[] newArray(int size) {
      return new Post[size];
    }
  };

  public Date getCreatedTimeGMT() {
    return DateUtils.parseDate(createdDateGMT);
  }

  public Date getModifiedTimeGMT() {
    return DateUtils.parseDate(modifiedDateGMT);
  }

  /**
   * Prefers the stored slug when it is non-empty. Otherwise the slug is taken from resolveLink().
   * For "/news/story-1/" this gives "story-1", or the full "/news/story-1/" when the context is
   * "page".
   */
  public String slug() {
    String slug;
    if (!TextUtils.isEmpty(this.slug)) {
      slug = this.slug;
    } else {
      String url = resolveLink();
      slug = Uri.parse(url).getLastPathSegment();
      if ("page".equals(getContext())) {
        slug = Uri.parse(url).getPath();
      }
    }
    return slug;
  }

  @Override public String toString() {
    return title;
  }

  /**
   * Orders posts by modification time, with older posts first. Both dates come from
   * DateUtils.parseDate.
   */
  @Override public int compareTo(Post o) {
    return getModifiedTimeGMT().compareTo(o.getModifiedTimeGMT());
  }

  /**
   * Equality rests on id alone, so two posts with the same id but different content compare equal.
   */
  @Override public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof Post)) {
      return false;
    }
    Post p = (Post) obj;
    return id.equals(p.id);
  }

  @Override public int hashCode() {
    return id.hashCode();
  }

  /**
   * @return whether or not this Post should be opened in an in-app {@link android.webkit.WebView}
   */
  public boolean openInWebView() {
    return "external".equals(getContext());
  }

  /**
   * @return whether or not this Post should be opened in a native browser.
   */
  public boolean openInNativeBrowser() {
    return "livestream".equals(getContext());
  }

  /**
   * @return the link resolved from the meta array of this post.
   */
  public String resolveLink() {
    // The first "url" meta entry wins, and only its first value is used. Without one, the plain
    // url field is returned.
    String link = null;
    if (meta != null) {
      for (MetaPair pair : meta) {
        if ("url".equals(pair.key)) {
          link = pair.value.get(0);
          break;
        }
      }
    }
    if (link == null) link = url;
    return link;
  }

  /**
   * Determine the context of this post.
   * @return a {@link String} that is the context of this post.
   */
  public String getContext() {
    // Defaults to "post" when meta is null or no key matches. Later "context" or "native-external"
    // entries overwrite earlier ones. A "livestream" entry whose first value is "true" (any case)
    // returns at once, ahead of everything else.
    String context = "post";
    if (meta != null) {
      for (MetaPair pair : meta) {
        if ("context".equals(pair.key)) {
          context = pair.value.get(0);
        } else if ("native-external".equals(pair.key)) {
          context = "external";
        } else if ("livestream".equals(pair.key)
            && pair.value.get(0).equalsIgnoreCase("true")) {
          return "livestream";
        }
      }
    }
    return context;
  }

  /**
   * @return the {@link Date} this Post was created.
   */
  public Date createdDate() {
    Date date = null;
    try {
      // Locale.US keeps parsing independent of the device language. The GMT zone matches the *_gmt
      // server fields. A ParseException leaves the result null.
      SimpleDateFormat sdf = new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      date = sdf.parse(createdDateGMT);
    } catch (ParseException ignored) { }
    return date;
  }

  /**
   * @return the {@link Date} this Post was modified.
   */
  public Date modifiedDate() {
    Date date = null;
    try {
      // Same format and zone as createdDate. An unparseable value yields null.
      SimpleDateFormat sdf = new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      date = sdf.parse(modifiedDateGMT);
    } catch (ParseException ignored) { }
    return date;
  }

  /**
   * @return the first Category associated with this Post object.
   * In the case there are no Categories, null is returned.
   */
  public Category category() {
    return PapyrusUtil.isEmpty(category) ? null : category.get(0);
  }

  /**
   * @return a {@link List<String>} object of Image URLs leading to all images in this post.
   */
  public List<String> images() {

    // The thumbnail is always the first entry, even when null. After it come image and gallery
    // URLs in content order.
    List<String> images = new ArrayList<>();

    // Add the Post Thumbnail
    images.add(thumbnail);

    // Add All Images Found in the Post content
    if (content != null) {
      for (ContentItem item : content) {
        if (item instanceof ImageContentItem) {
          images.add(item.url);
        } else if (item instanceof GalleryContentItem) {
          GalleryContentItem galItem = (GalleryContentItem) item;
          if (galItem.gallery != null) {
            for (GalleryImage image : galItem.gallery) {
              images.add(image.url);
            }
          }
        }
      }
    }

    return images;
  }
}
