/*
 * A RecyclerView adapter for a post feed that mixes three row kinds: an optional feedback prompt
 * pinned at row 0, post rows, and loading rows. Subclasses supply the data through isPost,
 * postAtIndex, clear and getItemCount. The adapter turns an adapter position into a data index by
 * subtracting one while the prompt shows. The isShowingFeedback and isLoading flags feed the
 * subclasses' counts, so each must change together with its notify call. The UPDATE_STATE payload
 * redraws only a post row's bookmark and read marks.
 */
package com.pk.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.papyrus.util.DateDelta;
import com.papyrus.util.PapyrusUtil;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.ReadPosts;
import com.pk.data.model.Post;
import com.pk.util.Analytics;
import com.pk.util.Feedback;
import com.pk.util.MessageDialog;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import papyrus.warhol.Warhol;

public abstract class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_FEEDBACK = -1;
    private static final int TYPE_POST = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * Payload for a partial rebind. Only its equality with the first payload matters.
     */
    public static final String UPDATE_STATE = "JUST CHECK BOOKMARKS AND READ";

    protected boolean isLoading;

    /**
     * True while the prompt occupies row 0. Every conversion from position to index subtracts one
     * while it is set.
     */
    protected boolean isShowingFeedback;

    public interface Callback {
        void onPostClicked(int position);
    }

    private Callback callback;
    private String category;

    public PostAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives a data index already shifted for the prompt. A false result makes the row a loading
     * row.
     */
    public abstract boolean isPost(int position);
    protected abstract Post postAtIndex(int position);
    public abstract void clear();

    @Override
    public int getItemViewType(int position) {
        // The feedback prompt, when shown, occupies the first row
        int feedback_offset = isShowingFeedback ? -1 : 0;
        // Example: with the prompt showing, position 0 becomes -1 and is the prompt, and position
        // 1 becomes data index 0. Without the prompt no position reaches -1.
        position += feedback_offset;
        return position == -1 ? TYPE_FEEDBACK : (isPost(position) ? TYPE_POST : TYPE_LOADING);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each kind inflates its own layout with attachToRoot false, because RecyclerView attaches
        // rows itself. Any type other than feedback or post gets a loading row.
        return viewType == TYPE_FEEDBACK ? new FeedbackPromptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false)) :
                viewType == TYPE_POST ? new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_post_preview, parent, false)) :
                new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only post rows carry data. The prompt and loading rows keep what their constructors set.
        if (holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).bind(postAtIndex(isShowingFeedback ? position - 1 : position));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the UPDATE_STATE payload is
        // acted on, for post rows, with the same shift for the prompt as a full bind.
        if (PapyrusUtil.isEmpty(payloads)) {
            // RecyclerView's default three-argument version falls through to the two-argument
            // onBindViewHolder above.
            super.onBindViewHolder(holder, position, payloads);
        } else if (UPDATE_STATE.equals(payloads.get(0)) && holder instanceof PostViewHolder) {
            // Rereads the bookmark and read caches without reloading the thumbnail or text.
            holder.updateState(postAtIndex(isShowingFeedback ? position - 1 : position));
        }
    }

    public void setListCategory(String category) {}

    /**
     * Call only while the prompt is hidden: if the flag is already set the count does not grow, so
     * a second insert notice would not match it.
     */
    public void showFeedbackPrompt() {
        isShowingFeedback = true;
        notifyItemInserted(0);
    }

    /**
     * Calls that pass the current value do nothing, so a notification fires only when isLoading
     * really changes.
     */
    public void setLoading(boolean loading) {
        if (loading && !isLoading) {
            isLoading = loading;
            notifyItemInserted(getItemCount());
        } else if (!loading && isLoading) {
            notifyItemRemoved(getItemCount());
            isLoading = loading;
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    /**
     * Inner and non-static, so each holder can read isShowingFeedback and reach the callback and
     * notify methods of the adapter that created it.
     */
    public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs before a subclass constructor body, so the bound fields are ready when
            // FeedbackPromptViewHolder sets their text and listeners.
            ButterKnife.bind(this, itemView);
        }

        public abstract void bind(T item);

        public void updateState(T item) {}

        public abstract void recycle();
    }

    public class LoadingViewHolder extends ViewHolder<Void> {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Void aVoid) {

        }

        @Override
        public void recycle() {}
    }

    public class FeedbackPromptViewHolder extends ViewHolder<Void> {

        /**
         * mState records which first-step button was pressed. The second-step buttons read it to
         * choose between the rating path and the feedback path.
         */
        private static final int STATE_HOME = 0;
        private static final int STATE_LIKE = 1;
        private static final int STATE_DISLIKE = -1;

        @BindView(R.id.layout_first)
        View mFirstLayout;
        @BindView(R.id.layout_second)
        View mSecondLayout;

        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.text_second)
        TextView mSecondText;

        @BindView(R.id.button_left)
        TextView mLeft;
        @BindView(R.id.button_right)
        TextView mRight;

        @BindView(R.id.button_left_second)
        TextView mSecondLeft;
        @BindView(R.id.button_right_second)
        TextView mSecondRight;

        int mState;

        public FeedbackPromptViewHolder(View itemView) {
            super(itemView);

            // Counted each time a prompt holder is created, not each time it is bound, because
            // bind is empty.
            Analytics.trackUserSatisfactionViewed();

            mState = STATE_HOME;

            mText.setText(App.get().getResources().getString(R.string.feedback_message_home,
                    App.get().getResources().getString(R.string.app_name)));
            mLeft.setText(App.get().getResources().getString(R.string.feedback_left_home));
            mRight.setText(App.get().getResources().getString(R.string.feedback_right_home));

            // Left means dislike: the first panel slides right by one system display width, and
            // the second enters from the left, becoming visible as it starts and settling at 0.
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackUserSatisfaction(false);

                    mState = STATE_DISLIKE;

                    mSecondText.setText(App.get().getResources().getString(R.string.feedback_message_dislike));
                    mSecondLeft.setText(App.get().getResources().getString(R.string.feedback_left_dislike));
                    mSecondRight.setText(App.get().getResources().getString(R.string.feedback_right_dislike));

                    mFirstLayout.animate().translationX(Resources.getSystem().getDisplayMetrics().widthPixels).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mFirstLayout.setVisibility(View.GONE);
                        }
                    }).start();

                    mSecondLayout.setTranslationX(-Resources.getSystem().getDisplayMetrics().widthPixels);
                    mSecondLayout.animate().translationX(0).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mSecondLayout.setVisibility(View.VISIBLE);
                        }
                    }).start();
                }
            });

            // Right means like: the same slides run mirrored, with the first panel going left and
            // the second entering from the right.
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackUserSatisfaction(true);

                    mState = STATE_LIKE;

                    mSecondText.setText(App.get().getResources().getString(R.string.feedback_message_like));
                    mSecondLeft.setText(App.get().getResources().getString(R.string.feedback_left_like));
                    mSecondRight.setText(App.get().getResources().getString(R.string.feedback_right_like));

                    mFirstLayout.animate().translationX(-Resources.getSystem().getDisplayMetrics().widthPixels).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mFirstLayout.setVisibility(View.GONE);
                        }
                    }).start();

                    mSecondLayout.setTranslationX(Resources.getSystem().getDisplayMetrics().widthPixels);
                    mSecondLayout.animate().translationX(0).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mSecondLayout.setVisibility(View.VISIBLE);
                        }
                    }).start();
                }
            });

            // Declining hides the prompt from either second panel. STATE_LIKE sends a rating
            // event, STATE_DISLIKE sends a feedback event, and STATE_HOME sends none.
            mSecondLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feedback.onDecline();

                    // The flag is cleared before the notify call, so the count already lacks the
                    // prompt row when the removal is announced.
                    isShowingFeedback = false;
                    notifyItemRemoved(0);

                    if (mState == STATE_LIKE) {
                        Analytics.trackRating(false);
                    } else if (mState == STATE_DISLIKE) {
                        Analytics.trackFeedback(false);
                    }
                }
            });

            mSecondRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feedback.onFeedback();

                    // In STATE_HOME only Feedback.onFeedback runs and the prompt stays visible.
                    if (mState == STATE_LIKE) {
                        App.openPlayStoreLink();
                        isShowingFeedback = false;
                        notifyItemRemoved(0);
                        Analytics.trackRating(true);
                    } else if (mState == STATE_DISLIKE) {
                        App.openFeedbackChooser();
                        isShowingFeedback = false;
                        notifyItemRemoved(0);
                        Analytics.trackFeedback(true);
                    }
                }
            });
        }

        @Override
        public void bind(Void aVoid) {}

        @Override
        public void recycle() {}
    }

    public class PostViewHolder extends ViewHolder<Post> {

        @BindView(R.id.image_thumb)
        ImageView thumbImage;
        @BindView(R.id.preview_video)
        ImageView isVideoImage;
        @BindView(R.id.preview_bookmark)
        ImageView bookmarkImage;
        @BindView(R.id.preview_checkmark)
        ImageView isReadImage;
        @BindView(R.id.preview_title)
        TextView titleLabel;
        @BindView(R.id.preview_category)
        TextView categoryLabel;
        @BindView(R.id.preview_time_stamp)
        TextView timeStamp;

        /**
         * The post last drawn. bind compares against it, and the bookmark toggle acts on it.
         */
        private Post post;

        public PostViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Post item) {
            // Binding an equal post returns early and leaves the images, text and marks as they
            // were. Use the UPDATE_STATE payload to refresh the marks.
            if (!item.equals(post)) {
                post = item;
                Warhol.load(post.thumbnail)
                        .placeholder(R.drawable.ico_empty_article)
                        .into(thumbImage);

                titleLabel.setText(Html.fromHtml(post.title));

                // Resource 0 clears the image, so a post without videos shows no icon.
                isVideoImage.setImageResource(PapyrusUtil.isEmpty(post.videos) ? 0 : R.drawable.video_icon);

                if (post.category() == null) {
                    categoryLabel.setVisibility(View.GONE);
                } else {
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryLabel.setText(Html.fromHtml(post.category().name));
                }

                // Example: delta.hours 0 with 45 minutes shows "45 min ago", hours 2 shows "2 hr
                // ago", and hours 3, or any day, month or year, hides the stamp.
                DateDelta delta = DateDelta.create(post.createdDate(), new Date());

                if (delta.years > 0 || delta.months > 0 || delta.days > 0 || delta.hours > 2) {
                    timeStamp.setVisibility(View.GONE);
                } else if (delta.hours == 0) {
                    timeStamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(String.format(Locale.ENGLISH, "%d min ago", delta.minutes));
                } else {
                    timeStamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(String.format(Locale.ENGLISH, "%d hr ago", delta.hours));
                }

                // Marks are drawn last from the caches, so a full bind and an UPDATE_STATE bind
                // show the same marks.
                updateState(post);
            }
        }

        @Override
        public void updateState(Post post) {
            bookmarkImage.setImageResource(Bookmarks.contains(post.id) ? R.drawable.bookmark_selected : R.drawable.bookmark_unselected);
            // Takes its post as an argument, because the payload path calls it without updating
            // the post field. A read post gets a checkmark; any other post gets no image.
            isReadImage.setImageResource(ReadPosts.contains(post.id) ? R.drawable.ico_checkmark : 0);
        }

        @Override
        public void recycle() {}

        @OnClick(R.id.layout_preview)
        public void onClick() {
            // Passes the post's index: the adapter position less the prompt's row while it shows.
            callback.onPostClicked(isShowingFeedback ? getAdapterPosition() - 1 : getAdapterPosition());
        }

        @OnClick(R.id.right_layout)
        public void toggleBookmark() {
            // The new state is the opposite of what the cache holds now for the last bound post.
            handleBookmarkToggled(!Bookmarks.contains(post.id));
        }

        private void handleBookmarkToggled(boolean isBookmarked) {
            if (isBookmarked) {
                MessageDialog.displayStorySaved(itemView.getContext());
                Bookmarks.add(post.id);
                bookmarkImage.setImageResource(R.drawable.bookmark_selected);

                // The analytics event is sent only when the post has a named category. Removing a
                // bookmark shows no dialog and sends no event.
                if (post.category() != null && post.category().name != null) {
                    Analytics.trackBookmarkFromList(post.category().name);
                }
            } else {
                Bookmarks.remove(post.id);
                bookmarkImage.setImageResource(R.drawable.bookmark_unselected);
            }
        }
    }

}
