/*
 * Callback pair reporting which requested permissions were granted or denied.
 */
package com.yu.permissions;

import androidx.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);

}
