/*
 * Shows a list of recommendations: the first four as thumbnail cards and the rest as one styled
 * text line each. Each holder stores the bound recommendation in rec through the base bind. The
 * shared click handler reads rec to open it either as an in-app post or through an ACTION_VIEW
 * intent. Text rows build a single span string: a bold bullet and title, followed by a small,
 * light, grey branding suffix.
 */
package com.pk.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.model.TaboolaRecommendation;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.pk.util.Rex;

import papyrus.warhol.Warhol;

public class TaboolaAdapter extends RecyclerView.Adapter<TaboolaAdapter.ViewHolder> {
    private static final int TYPE_THUMB = 0;
    private static final int TYPE_TEXT = 1;

    /**
     * May be null; getItemCount then reports no rows, so binding never reads it.
     */
    private TaboolaRecommendations recommendations;

    public TaboolaAdapter(TaboolaRecommendations result) {
        this.recommendations = result;
    }

    @Override
    public int getItemViewType(int position) {
        // The first four recommendations are shown with thumbnails, the rest as text
        return position < 4 ? TYPE_THUMB : TYPE_TEXT;
    }

    @Override
    public TaboolaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_THUMB
                ? new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taboola_thumb, parent, false))
                : new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taboola_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions come from getItemCount, so they stay within recommendations.list.
        holder.bind(recommendations.list.get(position));
    }

    @Override
    public int getItemCount() {
        return recommendations != null && !PapyrusUtil.isEmpty(recommendations.list)
                ? recommendations.list.size()
                : 0;
    }

    /**
     * Both row types share this base so that one click handler serves them.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        TaboolaRecommendation rec;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Subclasses must call this first, because openRecommendation and TextViewHolder read rec.
         */
        @CallSuper
        void bind(TaboolaRecommendation recommendation) {
            rec = recommendation;
        }

        @OnClick(R.id.layout_recommendation)
        public void openRecommendation() {
            // Organic recommendations open as in-app posts by URL; all others open rec.url through
            // an ACTION_VIEW intent.
            if (rec.isOrganic()) {
                SoloPostActivity.launch(rec.url);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(rec.url));
                BaseActivity.start(i, false);
            }
        }
    }

    public class ThumbViewHolder extends ViewHolder {
        @BindView(R.id.taboola_thumb)
        ImageView thumbnail;
        @BindView(R.id.taboola_name)
        TextView name;
        @BindView(R.id.taboola_branding)
        TextView branding;

        public ThumbViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(TaboolaRecommendation recommendation) {
            super.bind(recommendation);

            name.setText(recommendation.name);
            branding.setText(recommendation.branding);
            // The height is 9/16 of the screen width, giving a 16:9 frame; with a width of 360 the
            // integer math gives 202, which is then passed through Rex.dpi.
            thumbnail.getLayoutParams().height = Rex.dpi(Rex.screenWidth() * 9 / 16);

            Warhol.load(recommendation.getThumbUrl())
                    .into(thumbnail);
        }
    }

    public class TextViewHolder extends ViewHolder {
        @BindView(R.id.taboola_name)
        TextView name;

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(TaboolaRecommendation recommendation) {
            super.bind(recommendation);

            String title = rec.name;
            // Empty or null branding adds no suffix, so the text is only the bullet and title.
            String branding = "";
            if (!TextUtils.isEmpty(rec.branding)) {
                branding = "   (" + rec.branding + ")";
            }

            SpannableString spanString = new SpannableString(Res.string(R.string.bullet) + title + branding);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            TextAppearanceSpan lightSpan = new TextAppearanceSpan(name.getContext(), R.style.TextLightWeight);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Res.color(R.color.grayish_darker_3));
            // The true flag makes 10 a dp size rather than pixels.
            AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(10, true);

            // The split point is title.length() + 2: everything before it is bold, and everything
            // after it is light, grey and small. For the title "Sports" (6 characters) and
            // branding "Ads", the suffix is "   (Ads)"; bold covers 0 to 8 and the other spans
            // cover 8 to the end.
            spanString.setSpan(boldSpan, 0, title.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(lightSpan, title.length() + 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(greySpan, title.length() + 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(smallSpan, title.length() + 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            name.setText(spanString);
        }
    }
}
