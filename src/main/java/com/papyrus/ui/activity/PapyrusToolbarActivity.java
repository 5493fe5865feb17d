package com.papyrus.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.papyrus.R;
import com.papyrus.ui.toolbar.PapyrusToolbar;

/**
 * A {@link PapyrusActivity} with a {@link PapyrusToolbar} above its content. A layout given by
 * {@link #getLayoutID()} holds them as papyrus_toolbar and papyrus_content.
 */
public class PapyrusToolbarActivity extends PapyrusActivity {

    protected PapyrusToolbar mToolbar;

    protected int getLayoutID() {
        return R.layout.papyrus_activity_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        mToolbar = (PapyrusToolbar) findViewById(R.id.papyrus_toolbar);
        configureToolbar(mToolbar);
    }

    /**
     * Runs on create and again each time a fragment becomes the content, before the fragment
     * configures the toolbar itself. The title starts as the activity's title.
     */
    protected void configureToolbar(PapyrusToolbar toolbar) {
        toolbar.setTitle(getTitle());
    }

    public PapyrusToolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(R.id.papyrus_content);
    }

    /**
     * The previous content's actions go with it.
     */
    @Override
    public void setContent(Fragment fragment) {
        super.setContent(fragment);
        mToolbar.setActions();
        configureToolbar(mToolbar);
    }

    /**
     * A back arrow that goes back as the back key does.
     */
    public void setBackNavigation() {
        setNavigation(R.drawable.abc_ic_ab_back_material, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setNavigation(int icon, View.OnClickListener listener) {
        mToolbar.setNavigationIcon(icon);
        mToolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }
}
