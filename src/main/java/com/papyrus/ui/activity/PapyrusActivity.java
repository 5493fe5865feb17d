package com.papyrus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.papyrus.iface.IBackHandler;
import com.papyrus.iface.IPermissionRequester;
import com.papyrus.iface.IResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: content set from a layout or a fragment, activities started from anywhere
 * through the activity in front, results handed to callbacks, back presses offered to
 * {@link IBackHandler}s and permission answers handed to their {@link IPermissionRequester}.
 */
public class PapyrusActivity extends AppCompatActivity {

    /**
     * The activity in front, which starts what the static start methods are given: the last one
     * started or resumed, until it pauses.
     */
    private static WeakReference<PapyrusActivity> front = new WeakReference<>(null);
    private static Context appContext;
    /**
     * Request codes stay within the 16 bits FragmentActivity accepts.
     */
    private static int nextRequestCode;

    private final SparseArray<IResultCallback> resultCallbacks = new SparseArray<>();
    private final SparseArray<IPermissionRequester> permissionRequesters = new SparseArray<>();

    // Starting //

    /**
     * Starts cls with the extras from the activity in front, which finishes when finishCurrent is
     * true.
     */
    public static void start(Class<?> cls, Bundle extras, boolean finishCurrent) {
        start(intent(cls, extras), finishCurrent);
    }

    /**
     * With no activity in front the intent starts from the application, in a new task.
     */
    public static void start(Intent intent, boolean finishCurrent) {
        PapyrusActivity activity = front.get();
        if (activity != null) {
            activity.startActivity(intent, finishCurrent);
        } else {
            appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The result reaches callback once the started activity finishes. With no activity in front
     * there is nothing to take a result, and the activity is not started.
     */
    public static void startForResult(Class<?> cls, Bundle extras, IResultCallback callback) {
        PapyrusActivity activity = front.get();
        if (activity != null) {
            int requestCode = nextRequestCode = (nextRequestCode % 0xffff) + 1;
            activity.resultCallbacks.put(requestCode, callback);
            activity.startActivityForResult(intent(cls, extras), requestCode);
        }
    }

    private static Intent intent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(appContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void startActivity(Intent intent, boolean finishCurrent) {
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            resultCallbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }

    // Lifecycle //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }

    @Override
    protected void onStart() {
        super.onStart();
        front = new WeakReference<>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        front = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (front.get() == this) {
            front.clear();
        }
    }

    // Content //

    /**
     * The view that holds the content.
     */
    protected ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * Replaces the content with the layout and returns the inflated view.
     */
    public View setContent(int layoutID) {
        ViewGroup container = getContentContainer();
        View view = getLayoutInflater().inflate(layoutID, container, false);
        container.removeAllViews();
        container.addView(view);
        return view;
    }

    /**
     * Replaces the content with the fragment. Throws IllegalStateException once the state is
     * saved, leaving the content as it was.
     */
    public void setContent(Fragment fragment) {
        ViewGroup container = getContentContainer();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        container.removeAllViews();
    }

    /**
     * The fragment set with {@link #setContent(Fragment)}, or null.
     */
    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(getContentContainer().getId());
    }

    /**
     * The press goes to this activity, then to its content fragment, when they are
     * {@link IBackHandler}s; the activity goes back only when neither took it.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof IBackHandler && ((IBackHandler) this).handleBackPress()) {
            return;
        }
        Fragment content = getContentFragment();
        if (content instanceof IBackHandler && ((IBackHandler) content).handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Styles the Snackbars this activity shows.
     */
    protected void configureSnackbar(Snackbar snackbar) {
    }

    // Permissions //

    /**
     * Asks for the permissions; the answer goes to requester. A later request with the same code
     * takes the answer over.
     */
    public void requestPermission(IPermissionRequester requester, int requestCode, String... permissions) {
        permissionRequesters.put(requestCode, requester);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IPermissionRequester requester = permissionRequesters.get(requestCode);
        if (requester == null) {
            return;
        }
        permissionRequesters.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            requester.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            requester.onPermissionsDenied(requestCode, denied);
        }
    }
}
