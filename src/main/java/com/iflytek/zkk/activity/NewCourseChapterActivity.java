/*
 * Shows one lesson's chapter list under a header with the teacher's avatar, title and subtitle,
 * and lets the user generate and then download two Excel exports: participants (type 1) and sign
 * sheet (type 0). The lesson request and both export helpers report to this activity, and
 * onRequestSuccess and onRequestFailure tell them apart by the request's tag URL. The state of
 * each export button lives in its own tag and text: a null tag means the next click generates, and
 * DOWNLOAD_TAG means the next click asks for the file's status. On refresh or resume, both buttons
 * go back to the generate state. A finished export is downloaded through CommonFileManager and
 * opened with a VIEW intent.
 */
package com.iflytek.zkk.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.zkk.R;
import com.iflytek.zkk.adapter.NewCourseChapterAdapter;
import com.iflytek.zkk.base.BaseLoadingActivity;
import com.iflytek.zkk.filedownload.CommonFileManager;
import com.iflytek.zkk.filedownload.state.SimpleDownloadCallback;
import com.iflytek.zkk.helper.ExcelExportHelper;
import com.iflytek.zkk.helper.LessionRefreshHttp;
import com.iflytek.zkk.model.ExcelDownloadDTO;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;
import com.iflytek.zkk.utils.TimeFormatUtils;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.utils.UrlUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：新的课程目录详情页
 */
public class NewCourseChapterActivity extends BaseLoadingActivity implements
        NewCourseChapterAdapter.IButtonClickListener,
        BaseHttp.BaseHttpListener {
    /** TAG */
    private static final String TAG = "NewCourseChapterActivit";
    /** 传参 */
    public static final String COURSE_CHAPTER_LESSIONID = "course_chapter_lessionid";
    /** 课程ID */
    private String lessionId;
    /** 下载任务tag */
    private static final String DOWNLOAD_TAG = "download_tag";

    /**
     * Download ids used by CommonFileManager, one per export type, so a new download of the same
     * type replaces the earlier file.
     */
    private static final String PARTICIPATE_ID = "participate_id";
    private static final String SIGN_ID = "sign_id";

    /** 数据加载Helper */
    private LessionRefreshHttp mCourseChapterHelper;

    /** 异常提示View  */
    private ExceptionalSituationPromptView mExceptionView;

    /** 课程目录ListView */
    private ListView mListView;

    /**
     * Null until the first successful parse creates it; later refreshes reuse it.
     */
    private NewCourseChapterAdapter mAdapter;

    /*** listview headview*/
    private View listHeadView;
    private ImageView avator;
    private TextView title;
    private TextView subTitle;

    /** 下载助手 */
    CommonFileManager mCommonFileManager;

    /** 参与人员生成按钮 */
    private TextView mParticipateBtn;
    /** 签到表生成按钮 */
    private TextView mSignBtn;

    /**
     * Helper of DOWNLOAD_TYPE, used when the clicked button already carries DOWNLOAD_TAG.
     */
    private ExcelExportHelper mDownloadHelper;

    /**
     * Helper of GENERATE_TYPE. Its getExportType() is what the success handler reads to choose
     * which button to switch and which download id to use.
     */
    private ExcelExportHelper mGenerateHelper;

    private static final int SERVER_COLD_DOWN = 600;
    /** 是否刷新数据 */
    private boolean isRefresh = false;


    /**
     * A null context does nothing. lessionId travels as an extra and is read back in onCreate; it
     * is null there if the extra was absent.
     */
    public static void launch(Context context, String lessionId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, NewCourseChapterActivity.class);
            intent.putExtra(COURSE_CHAPTER_LESSIONID, lessionId);
            context.startActivity(intent);
        }
    }

    /**
     * Only builds the views and helpers. The first data load happens in onResume, which always
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_chapter);

        lessionId = getIntent().getStringExtra(COURSE_CHAPTER_LESSIONID);

        // initView must run before any response arrives, because setListViewHeader writes into the
        // header views inflated here.
        initView();
        initHelper();
    }

    private void initView() {
        initHeadView();
        mListView = (ListView) findViewById(R.id.course_chapter_list);
        initListViewHeader();
        mExceptionView = (ExceptionalSituationPromptView) findViewById(R.id.course_chapter_exception_view);
    }



    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.course_chapter_head_view);
        headView.setTitleText(getString(R.string.course_chapter));
        // Right button is the refresh icon; its click calls reFreshData.
        headView.setRightImageResource(R.drawable.btn_course_chapter_refresh);
        headView.setRightViewVisibility(View.VISIBLE);
        headView.setRightViewEnabled(true);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View moreView) {
                reFreshData();
            }
        });
    }

    /**
     * Runs on every return to the page, so the lesson data is reloaded each time and both export
     * buttons go back to "生成".
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshButtonStatus();
        if (mCourseChapterHelper != null) {
            mCourseChapterHelper.requestRefresh(lessionId);
            showPageLoading();
        }
    }

    /**
     * Both buttons stay null until the adapter first reports a click. Clearing the tag makes the
     * next click send a generate request again.
     */
    private void refreshButtonStatus() {
        if (mParticipateBtn != null) {
            mParticipateBtn.setTag(null);
            mParticipateBtn.setText("生成");
        }

        if (mSignBtn != null) {
            mSignBtn.setTag(null);
            mSignBtn.setText("生成");
        }
    }

    /**
     * 刷新课程目录
     */
    final void reFreshData() {
        // Same reload as onResume, shared by the header refresh button.
        if (mCourseChapterHelper != null) {
            mCourseChapterHelper.requestRefresh(lessionId);
            showPageLoading();
        }
        refreshButtonStatus();
    }

    /**
     * All three HTTP helpers share this activity as listener, so each success or failure is routed
     * by http.getTag().
     */
    private void initHelper() {
        mCourseChapterHelper = new LessionRefreshHttp(this);
        mCourseChapterHelper.setListener( this);

        mGenerateHelper = new ExcelExportHelper(this, ExcelExportHelper.HELPER_TYPE.GENERATE_TYPE);
        mGenerateHelper.setListener(this);

        mDownloadHelper = new ExcelExportHelper( this, ExcelExportHelper.HELPER_TYPE.DOWNLOAD_TYPE);
        mDownloadHelper.setListener(this);

        // The download manager is given the application context, so it does not hold this
        // activity.
        mCommonFileManager = new CommonFileManager(getApplicationContext(), ExcelDownloadDTO.class);
    }


    private void parseData(String jsonResult) {
        try {
            // Any failure in this block, including malformed JSON or a null result that later
            // causes a NullPointerException, goes to the catch below and leaves the list
            // untouched.
            Lession lession = new Gson().fromJson(jsonResult, Lession.class);

            /** subTitle 拼接规则：首先起始时间 +  “|” + 老师名称 */
            lession.setSubTitle(TimeFormatUtils.formatTimeRange(lession.getBeginTime(), lession.getEndTime()) + " | " + lession.getTeacherName());

            String genseeRootUrl = lession.getGenseeRootUrl();
            if (!TextUtils.isEmpty(genseeRootUrl) && genseeRootUrl.startsWith("http://")) {
                lession.setGenseeRootUrl(genseeRootUrl.substring("http://".length(), genseeRootUrl.length()));
            }

            setListViewHeader(lession);
            // The first successful parse builds the adapter and sets isRefresh. Later parses swap
            // the lesson into that adapter and redraw it; if the adapter is null by then, only the
            // header is updated.
            if (isRefresh) {
                if (mAdapter != null) {
                    mAdapter.setLession(lession);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                setData(lession);
                isRefresh = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showParseError(this);
        }

    }

    /**
     * Removes and re-adds the same header view, so repeated refreshes never stack more than one
     * header on the list.
     */
    private void setListViewHeader(Lession lession) {
        ImageLoaderHelper.displayImage(lession.getTeacherAvater(), avator, ImageLoaderHelper.getDisplayOptions(R.drawable.course_chapter_empty_avater_icon));
        title.setText(lession.getTitle());
        subTitle.setText(lession.getSubTitle());
        if (mListView.getHeaderViewsCount() > 0) {
            mListView.removeHeaderView(listHeadView);
        }
        mListView.addHeaderView(listHeadView);
    }

    private void initListViewHeader() {
        // Inflated once with no parent and reused on every refresh.
        listHeadView = View.inflate(this, R.layout.layout_course_chapter_header, null);
        avator = (ImageView) listHeadView.findViewById(R.id.course_chapter_avator);
        title = (TextView) listHeadView.findViewById(R.id.course_chapter_title);
        subTitle = (TextView) listHeadView.findViewById(R.id.course_chapter_subtitle);
    }


    private void setData(Lession lession) {
        // This activity is passed both as context and as the button click listener that receives
        // onParticipateClick and onSignClick.
        mAdapter = new NewCourseChapterAdapter(this, this, lession);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRequestSuccess(BaseHttp http, String jsonResult) {
        // Hides the loading view whatever the request was; the tag checks below pick the handling.
        stopPageLoading();
        if (ApiUrls.lessionRefreshUrl.equals(http.getTag())) {
            parseData(jsonResult);
            mListView.setVisibility(View.VISIBLE);
            mExceptionView.setVisibility(View.GONE);
        } else if (ApiUrls.exportTaskUrl.equals(http.getTag())) {
            //生成任务提交后，按钮切换为下载
            if (mGenerateHelper != null) {
                // Type 1 is the participants export and type 0 the sign sheet, matching the last
                // argument of requestExport in the click handlers.
                if (1 == mGenerateHelper.getExportType()) {
                    mParticipateBtn.setTag(DOWNLOAD_TAG);
                    mParticipateBtn.setText("下载");
                } else if (mGenerateHelper.getExportType() == 0) {
                    mSignBtn.setTag(DOWNLOAD_TAG);
                    mSignBtn.setText("下载");
                }
            }
        } else if (ApiUrls.exportTaskStatusUrl.equals(http.getTag())) {
            //请求状态后，如果已生成，需解析地址,进行下载，没有生成，提示表格正在生成中
            int status = 0;
            // Defaults of status 0 and an empty URL mean that unparseable JSON counts as "not
            // ready" and shows the waiting toast.
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                status = jsonObject.optInt("status", 0);
                url = jsonObject.optString("downloadUrl");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only status 1 starts a download. For example, {"status":1,"downloadUrl":U} with type
            // 1 downloads U under PARTICIPATE_ID, with the file name taken from U by
            // UrlUtils.getFileName.
            if (status == 1) {
                ExcelDownloadDTO dto = new ExcelDownloadDTO();
                if (mGenerateHelper != null) {
                    if (1 == mGenerateHelper.getExportType()) {
                        dto.setId(PARTICIPATE_ID);
                    } else if (mGenerateHelper.getExportType() == 0) {
                        dto.setId(SIGN_ID);
                    }
                    dto.setUrl(url);
                    dto.setName(UrlUtils.getFileName(url));
                    startDownload(dto);
                }
            } else {
                CustomToast.showShort(this, "表格正在生成中，请稍候……");
            }
        }
    }

    /**
     * Only a failed lesson load swaps the list for the error view. Export failures just show a
     * toast, and the buttons keep their current state.
     */
    @Override
    public void onRequestFailure(BaseHttp http, int errorCode, String exception) {
        stopPageLoading();
        if (ApiUrls.lessionRefreshUrl.equals(http.getTag())) {
            mListView.setVisibility(View.GONE);
            mExceptionView.setVisibility(View.VISIBLE);
            mExceptionView.showWithText(getString(R.string.str_request_data_failure),  PocketConstants.NETWORKERROR_RES_IMG_ID);
        }  else if (ApiUrls.exportTaskUrl.equals(http.getTag())) {
            CustomToast.showShort(this, "表格生成请求失败,请稍后重试。。。");
        } else if (ApiUrls.exportTaskStatusUrl.equals(http.getTag())) {
            CustomToast.showShort(this, "表格信息获取失败,请稍后重试。。。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a response that arrives late sees isRefresh already set and a null adapter,
        // so it updates only the header.
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Keeps the clicked view so the success handler can later change its text and tag. A
     * DOWNLOAD_TAG sends a status request through the download helper, and any other tag sends a
     * generate request for type 1.
     */
    @Override
    public void onParticipateClick(TextView textView) {
        mParticipateBtn = textView;
        if (DOWNLOAD_TAG.equals(mParticipateBtn.getTag())) {
            mDownloadHelper.requestExport(GlobalVariables.getUserId(), lessionId, 1);
        } else {
            mGenerateHelper.requestExport(GlobalVariables.getUserId(), lessionId, 1);
        }
        showPageLoading();
    }

    /**
     * Same flow as onParticipateClick, for the sign sheet with export type 0.
     */
    @Override
    public void onSignClick(TextView textView) {
        mSignBtn = textView;
        if (DOWNLOAD_TAG.equals(mSignBtn.getTag())) {
            mDownloadHelper.requestExport(GlobalVariables.getUserId(), lessionId, 0);
        } else {
            mGenerateHelper.requestExport(GlobalVariables.getUserId(), lessionId, 0);
        }
        showPageLoading();
    }

    /**
     * 开始下载
     */
    private void startDownload(final ExcelDownloadDTO dto){
        // Does nothing without a download manager or a DTO.
        if (mCommonFileManager == null || dto == null) {
            return;
        }

        //如果下载文件存在，那么先删除
        if (mCommonFileManager.isDownloaded(dto.id)) {
            // An earlier file with the same id is removed first, so the new export replaces it
            // rather than being skipped as already downloaded.
            mCommonFileManager.removeTask(dto.id);
        }
        // Progress is ignored, and a failure only hides the loading view with no message.
        mCommonFileManager.startDownload(dto, new SimpleDownloadCallback() {
            @Override
            public void onStart() {
                showPageLoading();
            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onSuccess() {
                stopPageLoading();
                // The opened path is the stored directory string joined directly to the file name.
                String filePath = mCommonFileManager.getInfo(dto.id).getDirectory();
                gotoExcelFileIntent(filePath+dto.getName());
            }

            @Override
            public void onFailure(int reason) {
                stopPageLoading();
            }
        });
    }

    /**
     * 打开excel文件详情
     */
    public void gotoExcelFileIntent(String excelPath){
        try{
            // The action string is the standard ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(excelPath);
            Uri uriData;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uriData = FileProvider.getUriForFile(mContext, "com.iflytek.elpmobile.marktool.fileProvider", file);
            } else {
                uriData = Uri.fromFile(file);
            }
            // The MIME type is what lets the system find an installed app that can open Excel
            // files.
            intent.setDataAndType(uriData, "application/msexcel");
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            // Thrown when no installed app handles this type; the user is asked to install an
            // Excel editor.
            Toast.makeText(NewCourseChapterActivity.this, "请安装Excel文档编辑器", Toast.LENGTH_SHORT).show();
        }
    }
}
