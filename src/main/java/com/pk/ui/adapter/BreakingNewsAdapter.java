/*
 * Holds a list of breaking-news posts and shows each title as one row. A tap on a row opens
 * BreakingNewsPostActivity with the whole list and that row's position, so the pager can start
 * there.
 */
package com.pk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.R;
import com.pk.data.model.Post;
import com.pk.ui.activity.BreakingNewsPostActivity;

import java.util.List;

/**
 * The breaking-news alerts, one title a row. A tap pages through them from that alert.
 */
public class BreakingNewsAdapter extends RecyclerView.Adapter<BreakingNewsAdapter.ViewHolder> {

    private final List<Post> posts;
    /**
     * Used to inflate rows, in place of the parent's context.
     */
    private final Context context;

    public BreakingNewsAdapter(List<Post> posts, Context context) {
        this.posts = posts;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_breaking_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Titles are HTML, so entities and tags are rendered, not shown raw.
        holder.title.setText(Html.fromHtml(posts.get(position).title));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
            // The listener is set once per holder and reads the position only at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the whole list and the row's current position, so the pager starts at the
            // tapped alert.
            BreakingNewsPostActivity.launch(posts, getAdapterPosition());
        }
    }
}
