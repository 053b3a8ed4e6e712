// Stand-in for the permission library (XXPermissions, not served by a registry): the members the app calls.
package com.hjq.permissions;

import java.util.List;

/** Outcome of XXPermissions.request: the granted permissions, then the refused ones. */
public interface OnPermissionCallback {

    /** allGranted is true when every requested permission is held. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain is true when the system will not prompt for these permissions again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
