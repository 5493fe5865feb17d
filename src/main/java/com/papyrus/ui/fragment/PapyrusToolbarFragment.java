package com.papyrus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.papyrus.iface.IPermissionRequester;
import com.papyrus.ui.activity.PapyrusActivity;
import com.papyrus.ui.activity.PapyrusToolbarActivity;
import com.papyrus.ui.toolbar.PapyrusToolbar;

/**
 * A fragment that configures its activity's toolbar, when the activity has one, once its view
 * exists.
 */
public abstract class PapyrusToolbarFragment extends PapyrusFragment {

    /**
     * Actions set while no toolbar was reachable; the next configureToolbar shows them.
     */
    private PapyrusToolbar.Action[] pendingActions;

    /**
     * After the view exists, whether or not a subclass's onViewCreated calls super.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureHostToolbar();
    }

    /**
     * The activity's toolbar, or null when it has none or this fragment is not attached.
     */
    protected PapyrusToolbar getToolbar() {
        if (getActivity() instanceof PapyrusToolbarActivity) {
            return ((PapyrusToolbarActivity) getActivity()).getToolbar();
        }
        return null;
    }

    void configureHostToolbar() {
        PapyrusToolbar toolbar = getToolbar();
        if (toolbar != null) {
            configureToolbar(toolbar);
        }
    }

    public void configureToolbar(PapyrusToolbar toolbar) {
        if (pendingActions != null) {
            toolbar.setActions(pendingActions);
            pendingActions = null;
        }
    }

    /**
     * Shows the actions on the activity's toolbar, or once it is reachable.
     */
    public void setActions(PapyrusToolbar.Action... actions) {
        PapyrusToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setActions(actions);
        } else {
            pendingActions = actions;
        }
    }

    /**
     * Asks the activity for the permissions; the answer goes to requester.
     */
    public void requestPermission(IPermissionRequester requester, int requestCode, String... permissions) {
        ((PapyrusActivity) getActivity()).requestPermission(requester, requestCode, permissions);
    }
}
