package com.iflytek.app.zxcorelib.utils.permission;

import java.util.List;

/**
 * Outcome of a PermissionRequest: hasPermission when some or all were granted (isAll tells which),
 * noPermission when none was; neverAsk when the user chose not to be asked again.
 */
public interface PermissionCallback {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean neverAsk);
}
