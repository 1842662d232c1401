/*
 * Groups runtime permission names as arrays that can be passed straight to
 * PermissionRequest.permissions; STORAGE holds two names and each other group one.
 */
package com.iflytek.app.zxcorelib.utils.permission;

import android.Manifest;

/**
 * Runtime permissions, by group.
 */
public final class Permission {
    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    }
}
