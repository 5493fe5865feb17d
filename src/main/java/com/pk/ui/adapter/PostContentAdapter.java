/*
 * Feeds a native article into a RecyclerView. Position 0 is always the header; every later
 * position maps to the content item one before it. getItemViewType picks a row kind from the
 * item's class. onCreateViewHolder and onBindViewHolder switch on that same kind. The header and
 * setOnScreen share the videoStarted flag and call back to the screen to lock or free scrolling.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.papyrus.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.model.GalleryImage;
import com.pk.data.model.Post;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.ui.view.GalleryView;
import com.pk.util.DateUtils;
import com.pk.util.Rex;

import java.util.ArrayList;
import java.util.List;

import papyrus.warhol.Warhol;

/**
 * The rows of a native article: a header (title, byline and the lead image, or the post's video
 * behind it), then one row for each content item by its kind.
 */
public class PostContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the article screen does for the rows: start the video and hold the page at the top
     * while it plays.
     */
    public interface ContentCallback {
        void onHeaderClicked();

        void setScrollingEnabled(boolean enabled);
    }

    /**
     * View type ids; getItemViewType, onCreateViewHolder and onBindViewHolder must agree on them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_GALLERY = 3;
    private static final int TYPE_TWEET = 4;

    private Post post;
    private List<ContentItem> items;
    private ContentCallback callback;
    /**
     * True from a header tap until setOnScreen(false). It means scrolling has been turned off and
     * must be turned back on.
     */
    private boolean videoStarted;

    /**
     * The rows look the same whatever list the post was opened from, so categorySlug is not used.
     */
    public PostContentAdapter(Post post, ContentCallback callback, String categorySlug) {
        this.post = post;
        // A post with no content gets an empty list, so only the header row shows.
        this.items = post.content != null ? post.content : new ArrayList<ContentItem>();
        this.callback = callback;
    }

    /**
     * A page that leaves the screen stops its video, so the page may scroll again.
     */
    public void setOnScreen(boolean onScreen) {
        // Only undoes a lock this adapter set, so a page with no running video doesn't call back.
        if (!onScreen && videoStarted) {
            videoStarted = false;
            callback.setScrollingEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the header. Three items give four rows, and row 2 shows items[1].
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        ContentItem item = items.get(position - 1);
        // Tried in this order and the first match wins. Any other item is shown as text.
        if (item instanceof GalleryContentItem) {
            return TYPE_GALLERY;
        } else if (item instanceof ImageContentItem) {
            return TYPE_IMAGE;
        } else if (item instanceof TwitterContentItem) {
            return TYPE_TWEET;
        }
        return TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Must cover every type that getItemViewType returns. Text falls to the default.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.content_header, parent, false));
            case TYPE_IMAGE:
                return new ImageViewHolder(inflater.inflate(R.layout.content_image, parent, false));
            case TYPE_GALLERY:
                GalleryView gallery = new GalleryView(parent.getContext());
                // Full width and wrapping height, since the view is built in code with no layout
                // parameters.
                gallery.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // GalleryView needs no lookups, so a plain holder is enough.
                return new RecyclerView.ViewHolder(gallery) { };
            case TYPE_TWEET:
                // Tweets reuse the text holder with their own layout.
                return new TextViewHolder(inflater.inflate(R.layout.content_tweet, parent, false));
            default:
                return new TextViewHolder(inflater.inflate(R.layout.content_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header binds from post, not from items.
        if (position == 0) {
            ((HeaderViewHolder) holder).bind();
            return;
        }
        ContentItem item = items.get(position - 1);
        // Switches on the holder's type, which getItemViewType gave for this position, so each
        // cast matches.
        switch (holder.getItemViewType()) {
            case TYPE_IMAGE:
                ((ImageViewHolder) holder).bind(item);
                break;
            case TYPE_GALLERY:
                List<GalleryImage> gallery = ((GalleryContentItem) item).gallery;
                // An empty or null gallery loads nothing into the view.
                if (!PapyrusUtil.isEmpty(gallery)) {
                    ((GalleryView) holder.itemView).loadGallery(gallery);
                }
                break;
            case TYPE_TWEET:
                // The tweet's text, then its link.
                ((TextViewHolder) holder).bind(item.content + "<br><a href=\"" + item.url + "\">" + item.url + "</a>");
                break;
            default:
                ((TextViewHolder) holder).bind(item.content);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView byline;
        ImageView image;
        View play;

        /**
         * Looks up the header views once. It also sets the lead image's height to width × 9 / 16
         * in whole pixels, so a 1080-pixel-wide screen gives 607.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.header_title);
            byline = (TextView) itemView.findViewById(R.id.header_byline);
            image = (ImageView) itemView.findViewById(R.id.header_image);
            play = itemView.findViewById(R.id.header_play);
            // The lead image has the video's 16:9 shape, so the video covers it exactly.
            image.getLayoutParams().height = Rex.displayMetrics().widthPixels * 9 / 16;
        }

        void bind() {
            title.setText(Html.fromHtml(post.title));
            // Turns the post's GMT date from IN_FORMAT into LONG_FORMAT.
            String date = DateUtils.formatDateGMT(post.createdDateGMT, DateUtils.IN_FORMAT, DateUtils.LONG_FORMAT);
            // With no author the byline is the date alone; otherwise it reads author | date.
            byline.setText(TextUtils.isEmpty(post.author) ? date : post.author + " | " + date);
            // The full image is preferred; the thumbnail is used only when imageUrl is null.
            Warhol.load(post.imageUrl != null ? post.imageUrl : post.thumbnail).into(image);

            boolean hasVideo = !PapyrusUtil.isEmpty(post.videos);
            play.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            // With no video the listener is cleared, so a rebound header never keeps an old one.
            image.setOnClickListener(!hasVideo ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before scrolling is locked, so setOnScreen(false) can later
                    // unlock it.
                    videoStarted = true;
                    callback.setScrollingEnabled(false);
                    callback.onHeaderClicked();
                }
            });
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            // The text and tweet layouts have a TextView as their root, so the item view is cast
            // directly.
            text = (TextView) itemView;
            // Links in the text open when tapped.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bind(String html) {
            // Null content shows an empty row.
            text.setText(html == null ? "" : Html.fromHtml(html));
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView caption;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.content_image);
            caption = (TextView) itemView.findViewById(R.id.content_caption);
        }

        void bind(ContentItem item) {
            Warhol.load(item.url).into(image);
            // The caption is HTML. It is hidden when the content is null or empty.
            caption.setText(item.content == null ? "" : Html.fromHtml(item.content));
            caption.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        }
    }
}
