/*
 * Handles the two screen-capture result broadcasts for a ZkToolsView. A plain capture is saved to
 * the gallery, and a focus capture is cropped to the FocusView's rectangle before it is saved.
 * Both branches show a toast when the extras carry errorcode -1, and both refuse any path that
 * resolves inside the app's own data directory.
 */
package com.iflytek.lib.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class CaptureReceiver extends BroadcastReceiver {

    private ZkToolsView toolsView;

    public CaptureReceiver(ZkToolsView toolsView) {
        this.toolsView = toolsView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (ZkToolsView.SCREEN_CAPTURE_ACTION.equals(intent.getAction())) {
            if (bundle.getInt("errorcode") == -1) {
                Toast.makeText(context, "快照获取失败", Toast.LENGTH_SHORT).show();
            } else {
                String path = bundle.getString("path");
                if (path != null && !isAppPrivateFile(context, path)) {
                    toolsView.saveImageToGallery(path);
                }
            }
        } else if (ZkToolsView.FOCUS_SCREEN_CAPTURE_ACTION.equals(intent.getAction())) {
            if (bundle.getInt("errorcode") == -1) {
                Toast.makeText(context, "截屏获取失败", Toast.LENGTH_SHORT).show();
            } else {
                String path = bundle.getString("path");
                // A null path passes this check and still reaches saveFocusImage; only a path
                // inside the data directory stops the save.
                if (path != null && isAppPrivateFile(context, path)) {
                    return;
                }
                if (toolsView.focusView != null) {
                    int[] location = new int[2];
                    toolsView.getLocationInWindow(location);
                    RectF pos = toolsView.focusView.getCropRect();
                    // getCropRect returns a copy, so offsetting it leaves the FocusView untouched;
                    // the shift adds the tools view's position in its window, e.g. a crop left of
                    // 40 with the view at x 100 becomes 140.
                    pos.offset(location[0], location[1]);
                    toolsView.saveFocusImage(path, pos);
                }
            }
        }
    }

    /**
     * Both paths are made canonical, so '..' segments and links are resolved before comparing. A
     * path matches when it equals the data directory or starts with it plus a separator, so a
     * sibling such as dataDir plus "x" does not match. Any IOException counts as private, and the
     * file is then skipped.
     */
    private static boolean isAppPrivateFile(Context context, String path) {
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }
}
