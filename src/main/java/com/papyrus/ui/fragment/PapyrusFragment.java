/*
 * Gives fragments their view from a layout resource. The view is inflated without attaching it,
 * because the fragment manager adds the returned view to the container itself.
 */
package com.papyrus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is inflated from {@link #getLayoutRes()}.
 */
public abstract class PapyrusFragment extends Fragment {

    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }
}
