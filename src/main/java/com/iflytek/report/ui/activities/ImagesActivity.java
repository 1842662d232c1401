/*
 * Full-screen pager of images, opened at a given position with a one-based "current/total"
 * counter. It builds a ViewPagerAdapter from the urlList extra and the CompIndex string arrays,
 * and listens both to page changes and, as the adapter's listener, to image loading. The first
 * failed image load triggers one request for the student's answer sheet; a JSON array in the reply
 * overwrites the url entries and the adapter is rebuilt. A tap on the photo or on the background
 * view closes the page.
 */
package com.iflytek.report.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.ui.adpters.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ImagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        ViewPagerAdapter.ViewPagerAdapterListener {
    private static String TAG = "report.ImagesActivity";

    private PhotoViewPager viewPager = null;
    private ViewPagerAdapter pagerAdapter = null;
    private String[] urls;
    private String studentId;
    private String topicSetId;
    private String[][] compositions = null;
    private TextView progressView;
    /**
     * Passed unchanged to each adapter this activity builds.
     */
    private boolean composition;
    /**
     * Page count for the counter: the urls length, else the compositions length, else 0.
     */
    private int total = 0;
    /**
     * Cleared on the first load failure so the server fetch is attempted at most once per activity
     * instance.
     */
    private boolean retryPending = true;
    private int position = 0;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Needs to come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater
                .inflate(R.layout.activity_images, null);
        // When AppInfo.isZhiKeChannel() holds, the page content is embedded in a ZkToolsView;
        // otherwise it fills the screen.
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        } else {
            setContentView(contentView);
        }

        Bundle bundle = getIntent().getExtras();
        urls = bundle.getStringArray("urlList");
        studentId = bundle.getString("studentId");
        position = bundle.getInt("position");
        topicSetId = bundle.getString("topicSetId");
        // Compositions arrive as count separate string arrays keyed CompIndex0, CompIndex1 and so
        // on; a missing key adds a null entry.
        int count = bundle.getInt("count", 0);
        List<String[]> list = new ArrayList<String[]>(count);
        for (int i = 0; i < count; i++) {
            list.add(bundle.getStringArray("CompIndex" + i));
        }
        this.compositions = list.toArray(new String[0][]);
        this.composition = bundle.getBoolean("isComposition");
        viewPager = (PhotoViewPager) contentView.findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(getApplicationContext(), this,
                urls, this.compositions, this.composition, -1.0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        View window = contentView.findViewById(R.id.window);
        window.setBackgroundColor(Color.parseColor("#ffffff"));
        window.setOnClickListener(this);

        progressView = (TextView) contentView.findViewById(R.id.progress_tv);
        if (urls != null) {
            total = urls.length;
        } else if (compositions != null) {
            total = compositions.length;
        }
        // Example: position 2 with 5 urls selects the third page and shows 3/5.
        viewPager.setCurrentItem(position);
        progressView.setText((position + 1) + "/" + total);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        progressView.setText((position + 1) + "/" + total);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.window) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Views are detached and the adapter's bitmaps recycled; nulling viewPager makes a later
        // updateUrls skip the rebuild through its null check.
        viewPager.removeAllViews();
        viewPager = null;
        pagerAdapter.recycleBitmaps();
        pagerAdapter = null;

    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Retry once by fetching the image urls from the server
        if (retryPending) {
            // The flag is cleared before the request so further failures, including those from a
            // rebuilt adapter, do not fetch again.
            retryPending = false;
            fetchCompositions(studentId, topicSetId);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Log.d(TAG, "onLoadingComplete");
    }

    /**
     * Parses the reply as a JSON array and copies its items over urls by index, up to the shorter
     * of the two lengths; extra items are dropped and extra urls keep their old values. Example: 3
     * urls and a 5-item array replace all 3. A parse failure changes nothing; with null urls
     * nothing is copied but the adapter is still rebuilt.
     */
    private void updateUrls(String composition, boolean compStandard) {
        JSONArray array = null;
        try {
            array = new JSONArray(composition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {
            for (int i = 0; urls != null && i < array.length() && i < urls.length; i++) {
                urls[i] = array.optString(i);
            }
            if (viewPager != null) {
                // Old pages are removed and a fresh adapter is set so the pager loads the updated
                // urls.
                viewPager.removeAllViews();
                pagerAdapter = new ViewPagerAdapter(getApplicationContext(),
                        this, urls, compositions, this.composition, -1.0);
                viewPager.setAdapter(pagerAdapter);
            }
        }
    }

    private void fetchCompositions(String studentId, final String topicSetId) {
        // Fetches only with both ids, a login result and a non-empty token; otherwise nothing
        // happens and the single retry is already spent.
        if (!StringUtils2.isEmpty(studentId) && !StringUtils2.isEmpty(topicSetId)
                && GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (!(StringUtils2.isEmpty(token))) {
                ReportManager.getInstance().getReportService().getUserAnswerSheet(mContext, studentId, topicSetId, token, new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int errNo, String error) {
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Failures are ignored, and only a String reply is applied.
                        if (data instanceof String) {
                            final String composition = data.toString();
                            updateUrls(composition, false);
                        }
                    }
                });
            }
        }

    }
}
