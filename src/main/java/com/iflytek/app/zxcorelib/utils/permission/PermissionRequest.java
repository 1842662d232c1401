/*
 * A builder collects permission names, then request either answers at once when all are already
 * granted or adds a RequestFragment carrying the names and callback. The fragment asks the system
 * when it attaches, sorts the answer into granted and denied, removes itself and calls the
 * callback at most once. Names are kept in the order added, duplicates included.
 */
package com.iflytek.app.zxcorelib.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks and asks for runtime permissions. The answer comes back through a headless fragment, so
 * the asking activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionRequest {
    private static final String FRAGMENT_TAG = "permission_request";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /**
     * Flattens groups such as Permission.Group.STORAGE into the list, in order.
     */
    public PermissionRequest permissions(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    /**
     * Returns true only if every name is granted; with no names it returns true, so an empty
     * request reaches hasPermission with an empty list and true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(PermissionCallback callback) {
        // Already granted requests never create a fragment; the callback runs synchronously on the
        // caller's thread with a copy of the list.
        if (hasPermission(activity, permissions.toArray(new String[0]))) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Fields are set before the fragment is added, so they are in place when onAttach runs.
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets this run even after the activity saved its state; the
        // commit is asynchronous, so the system prompt appears later.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Tells the user what to allow in the settings; OK opens the app's settings page. With
     * finishOnCancel, cancelling closes the activity.
     */
    public static void showSettingsDialog(final Activity activity, String message, final boolean finishOnCancel) {
        // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick a
        // button; nothing re-checks the permissions after returning from settings.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5a;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The fields are plain members, not arguments, so a fragment the system recreates has
            // null permissions and asks nothing; below API 23 no request is made here.
            if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            // requestCode must match the code used in onAttach; other results, and any that arrive
            // after the callback was cleared, are dropped.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean neverAsk = false;
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // shouldShowRequestPermissionRationale is false, for example, after the user
                    // chose not to be asked again, and one such denial sets neverAsk for the whole
                    // answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(names[i])) {
                        neverAsk = true;
                    }
                }
            }
            // The callback is taken and cleared before the fragment is removed, so a repeated
            // result cannot call it twice.
            PermissionCallback result = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Example: CAMERA granted and RECORD_AUDIO denied gives hasPermission([CAMERA],
            // false); noPermission runs only when nothing was granted.
            if (!granted.isEmpty()) {
                result.hasPermission(granted, denied.isEmpty());
            } else {
                // denied is empty here only if names was empty, so the callback then gets an empty
                // list with neverAsk false.
                result.noPermission(denied.isEmpty() ? Arrays.asList(names) : denied, neverAsk);
            }
        }
    }
}
