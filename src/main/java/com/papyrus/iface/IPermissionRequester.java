package com.papyrus.iface;

import java.util.List;

/**
 * Receives the answer to a permission request: the granted permissions, then the denied ones.
 * Each is called only when its list is not empty.
 */
public interface IPermissionRequester {

    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);
}
