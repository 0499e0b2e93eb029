package ru.bellevio.android.iptv.common.util;

/**
 * States of PermissionRequester; 0 means not checked yet.
 */
final class PermissionState {
    static final int REQUESTED = 1;
    static final int GRANTED = 2;
    static final int DENIED = 3;

    private PermissionState() {
    }
}
