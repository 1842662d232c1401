/*
 * Keeps, in a lazily created single instance, whether a review report exists and its title, and
 * turns that into a home-screen dialog. checkReport asks NetworkHelper. When a report exists, it
 * stores the title and requests a home dialog slot. Otherwise reset drops the static instance, so
 * the next getInstance starts with hasReport false.
 */
package com.iflytek.report.ui.reviewreport.controller;

import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.report.ui.reviewreport.view.ReviewReportDialog;

public class ReviewReportManager {
    private static final String TAG = "ReviewReport";

    private static ReviewReportManager instance;

    private NetworkHelper networkHelper;
    /**
     * Package-visible so that createDialog sees the value set by the checkReport callback. It
     * stays false until onHaveReport runs.
     */
    boolean hasReport = false;
    String reportTitle;

    private ReviewReportManager() {

    }

    public static ReviewReportManager getInstance() {
        if (instance == null) {
            instance = new ReviewReportManager();
        }
        return instance;
    }

    public void checkReport() {
        if (networkHelper == null) {
            networkHelper = new NetworkHelper();
        }
        networkHelper.checkReport(new NetworkHelper.OnCheckReportListener() {
            @Override
            public void onHaveReport(String title) {
                hasReport = true;
                reportTitle = title;
                showEntry();
            }

            @Override
            public void onNoReport() {
                ReviewReportManager.reset();
            }
        });
    }

    public HomeDialog createDialog(Context context) {
        // Returns null unless onHaveReport has already run on this instance.
        return (hasReport ? new ReviewReportDialog(context, reportTitle) : null);
    }

    final void showEntry() {
        PlugActivator.getInstance().requestHomeDialog(ProductTag.REPORT, TAG);
    }

    public static void reset() {
        instance = null;
    }

}
