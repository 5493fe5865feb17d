/*
 * Holds the parent menu item at index 0 followed by its children, and draws each as a text row
 * whose selected state marks the index stored in selected. A click on another row moves that
 * index, rebinds the old and new rows, and reports the new item to the Callback. Every click then
 * asks the Callback to close the drawer.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.R;
import com.pk.data.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a subcategory drawer: the parent category first, then its subcategories. The row
 * of the category being shown is selected; picking another changes the category, and any pick
 * closes the drawer.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.ViewHolder> {

    public interface Callback {
        void onCategoryChanged(MenuItem item);

        void closeDrawer();
    }

    private final List<MenuItem> items = new ArrayList<>();
    private final Callback callback;
    /**
     * The index into items of the highlighted row; it starts at 0, the parent, because an int
     * field defaults to zero.
     */
    private int selected;

    public SubcategoryAdapter(MenuItem parent, Callback callback) {
        this.callback = callback;
        // The parent takes index 0, so row n maps to parent.children at n - 1; for example, a
        // parent with three children gives four rows.
        items.add(parent);
        items.addAll(parent.children);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items.get(position).title);
        holder.title.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated row layout must itself be a TextView, or this cast throws.
            title = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter row, so the click is
            // ignored instead of indexing items with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position != selected) {
                int previous = selected;
                selected = position;
                // Both rows are rebound so the old row loses the selected state and the new row
                // gains it; for example, moving from 0 to 2 redraws rows 0 and 2.
                notifyItemChanged(previous);
                notifyItemChanged(position);
                callback.onCategoryChanged(items.get(position));
            }
            // This sits outside the if, so tapping the row that is already selected closes the
            // drawer without reporting a change.
            callback.closeDrawer();
        }
    }
}
