/*
 * Drives a RecyclerView of post search results from a PostLoader and adds a trailing loading row
 * while the loader reports that more data may come. setLoader must be called before any rows
 * appear: until then the item count is zero. setLoader also hooks the loader's data changes to
 * notifyDataSetChanged. Post rows show a Post's thumbnail, HTML title and short date, and taps go
 * back to the Callback as an adapter position. Holders release their thumbnail load when they are
 * recycled.
 */
package com.pk.ui.adapter;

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

import com.papyrus.util.Res;
import com.papyrus.util.UIExecutor;
import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.model.Post;
import com.pk.util.DataChangeListener;

import java.text.SimpleDateFormat;

import papyrus.warhol.Warhol;

public class PostSearchAdapter extends RecyclerView.Adapter<PostSearchAdapter.ViewHolder> {
    private static final int TYPE_POST = 0;
    private static final int TYPE_LOADING = 1;

    private PostLoader postLoader;
    private Callback callback;

    public PostSearchAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the loaded count is the loading row; with 20 posts loaded,
        // position 20 is TYPE_LOADING.
        if (postLoader != null && position < postLoader.getCount()) {
            return TYPE_POST;
        }

        return TYPE_LOADING;
    }

    @Override
    public PostSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_LOADING
                ? new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false))
                : new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_post_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(PostSearchAdapter.ViewHolder holder, int position) {
        // Loading rows have nothing to bind, so only post rows read from the loader.
        if (holder instanceof PostSearchAdapter.PostViewHolder) {
            ((PostViewHolder) holder).bind(postLoader.postAtIndex(position));
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the image request stops a slow thumbnail from landing in a holder that has been
        // reused for another post.
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (postLoader != null) {
            // One extra row for the loading indicator while more data may follow
            count = postLoader.getCount() + (postLoader.dataEnded() ? 0 : 1);
        }
        return count;
    }

    /**
     * Does not notify the list itself, and does nothing when no loader has been set.
     */
    public void clear() {
        if (postLoader != null) {
            postLoader.reset();
        }
    }

    public void setLoader(PostLoader loader) {
        this.postLoader = loader;
        // loader must not be null, because it is used right away; the Callback receives its state
        // updates.
        postLoader.setStateListener(callback);
        postLoader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                PostSearchAdapter.this.notifyDataSetChanged();
            }
        });
        // An immediate refresh through UIExecutor redraws the list for the new loader's current
        // count without waiting for a data change.
        UIExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                PostSearchAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs for every holder, including loading rows that have no bound fields.
            ButterKnife.bind(this, itemView);
        }

        public abstract void bind(T item);

        public abstract void recycle();
    }

    public class LoadingViewHolder extends ViewHolder<Void> {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Void item){
        }

        @Override
        public void recycle() {
        }
    }

    public class PostViewHolder extends ViewHolder<Post> {
        @BindView(R.id.post_image)
        ImageView thumbImage;
        @BindView(R.id.post_title)
        TextView titleLabel;
        @BindView(R.id.post_date)
        TextView timeStamp;
        private Post post;

        public PostViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Post post) {
            this.post = post;

            // The placeholder image fills the view until the thumbnail arrives.
            Warhol.load(this.post.thumbnail)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(thumbImage);

            titleLabel.setText(Html.fromHtml(this.post.title));
            // The date pattern comes from a string resource, and a new formatter is built on each
            // bind.
            timeStamp.setText(new SimpleDateFormat(Res.string(R.string.format_date_short)).format(post.createdDate()));
        }

        @Override
        public void recycle() {
            Warhol.clear(thumbImage);
        }

        @OnClick(R.id.layout_preview)
        public void onClick() {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the list is being updated,
            // and that value is passed on unchanged.
            callback.onPostClicked(getAdapterPosition());
        }
    }


    /**
     * One object takes both loader state updates and post taps, so the same listener serves the
     * constructor and setLoader.
     */
    public interface Callback extends PostLoader.StateListener {
        void onPostClicked(int position);
    }
}
