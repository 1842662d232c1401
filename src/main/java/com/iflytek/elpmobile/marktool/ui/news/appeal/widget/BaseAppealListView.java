/*
 * Shows score appeals in a paged list with pull-to-refresh, where pulling down reloads page 1 and
 * pulling up asks for the next page. Construction inflates the layout, shows a loading prompt and
 * requests page 1 through the subclass's requestPage, whose reply is expected to reach
 * onLoadResult, for example via pageHandler. onLoadResult parses the reply, then either replaces
 * or extends the shared appeals list and pageIndex, switches between the empty, error and hidden
 * prompt, and rebinds the inner adapter. Each row shows one appeal, with image answers in a
 * tappable grid and, for untreated appeals, agree and refuse buttons that open dialogs.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.enums.BaseAppealListViewEnum;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.ExpandableTextView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.utils.TimeFormatter;
import com.iflytek.elpmobile.marktool.ui.news.appeal.bean.AppealInfo;
import com.iflytek.elpmobile.marktool.ui.news.appeal.bean.ScoreComplainDTO;
import com.iflytek.elpmobile.marktool.ui.widget.PhotoViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppealListView extends LinearLayout implements DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener{

    protected final int pageSize = 10;
    /**
     * Last page that actually returned rows, counted from 1; it moves only in onLoadResult, never
     * when a request is sent.
     */
    protected int pageIndex = 1;
    protected Context context;
    protected DropdownFreshView refreshView;
    protected ListView listView;
    protected BaseAdapter adapter;
    /**
     * Rows read by the adapter; header and normal loads swap in a new list, footer loads append to
     * it, and the adapter reads this field on every call so a swapped list is picked up after
     * notifyDataSetChanged.
     */
    protected ArrayList<AppealInfo> appeals = new ArrayList<AppealInfo>();
    private ExceptionalSituationPromptView promptView;
    private String filterKey;
    private String filterValue;
    private DisplayImageOptions imageOptions = null;

    /**
     * Pixel size of each answer thumbnail cell, read from dimension resources in initView and
     * applied by PicturesAdapter.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public boolean isEmpty(){
        return appeals.size() == 0;
    }

    public BaseAppealListView(Context context) {
        super(context);
        initView();
    }

    public BaseAppealListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The layout must be inflated before any findViewById call; the first request follows, so
     * requestPage already runs during the constructor, before subclass field initializers have
     * run.
     */
    private void initView() {
        context = getContext();
        imageWidth = getResources().getDimensionPixelOffset(R.dimen.px260);
        imageHeight = getResources().getDimensionPixelOffset(R.dimen.px200);

        inflate(context, R.layout.appeal_refresh_view, this);
        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.appeal_list);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(promptClickListener);

        // The loading prompt is shown before the request so it covers the list until the first
        // reply arrives.
        showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, -1, -1);
        refresh(BaseAppealListViewEnum.RefreshType.Normal);
        refreshView.showRefreshing();

        imageOptions = ImageLoaderHelper.getDisplayOptionsWithLoading(R.drawable.img_loading, R.drawable.img_failure);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        refresh(BaseAppealListViewEnum.RefreshType.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        refresh(BaseAppealListViewEnum.RefreshType.Footer);
    }

    protected abstract void requestPage(int pageIndex, BaseAppealListViewEnum.RefreshType type);

    protected abstract BaseAppealListViewEnum.AppealType getAppealType();


    /**
     * Footer asks for pageIndex + 1, e.g. pageIndex 3 requests page 4; header and normal ask for
     * page 1; pageIndex itself is left alone, so a footer load that fails asks for the same page
     * next time.
     */
    protected void refresh(BaseAppealListViewEnum.RefreshType type) {
        int page = pageIndex;
        switch (type) {
            case Footer:
                page = pageIndex + 1;
                break;
            default:
                page = 1;
                break;
        }
        requestPage(page, type);
    }

    /**
     * Resets the pull indicator that matches the refresh type, so the header or footer stops
     * showing its busy state.
     */
    protected void finishRefreshing(BaseAppealListViewEnum.RefreshType type) {
        switch (type) {
            case Footer:
                refreshView.showFooterPull();
                break;
            default:
                refreshView.showHeaderPull();
                break;
        }
    }

    /**
     * Always resets the pull indicator first, so it stops even when the reply cannot be parsed.
     */
    protected void onLoadResult(String json, BaseAppealListViewEnum.RefreshType type, BaseAppealListViewEnum.AppealType appealType) {
        finishRefreshing(type);

        ArrayList<AppealInfo> appealsTmp = parseAppeals(json);
        // Null means the reply was not a JSON object; the error prompt is shown and the current
        // rows and pageIndex stay as they were.
        if (appealsTmp == null) {
            showNetworkError();
            return;
        }
        if (appealsTmp != null && appealsTmp.size() > 0) {
            // A footer page with rows is appended and counts as loaded; any other type replaces
            // the whole list and restarts at page 1.
            switch (type) {
                case Footer:
                    pageIndex++;
                    appeals.addAll(appealsTmp);
                    break;
                default:
                    pageIndex = 1;
                    appeals = appealsTmp;
                    break;
            }
        } else {

            // An empty page clears the list on header or normal loads, but on footer loads keeps
            // the shown rows and pageIndex.
            if(type != BaseAppealListViewEnum.RefreshType.Footer) {
                pageIndex = 1;
                appeals.clear();
            }
        }
        // An empty footer page means there is nothing more to load, so the user gets a long toast.
        if(type == BaseAppealListViewEnum.RefreshType.Footer && (appealsTmp == null || appealsTmp.size()==0)){
            CustomToast.showLong(getContext(), "已加载完毕！");
        }

        // The empty prompt needs both an empty list and an empty page; e.g. a footer load with 0
        // rows while 20 rows are shown hides the prompt instead.
        if (appeals.size() == 0 && (appealsTmp == null || appealsTmp.size() == 0)){
            showEmptyState(true, appealType);
        } else {
            showEmptyState(false, appealType);
        }
        refreshList();
    }

    /**
     * true shows the empty prompt, whose text differs between untreated and handled lists; false
     * hides the prompt.
     */
    protected void showEmptyState(boolean flag, BaseAppealListViewEnum.AppealType appealType) {

        if (flag) {
            int monitorTextId = appealType == BaseAppealListViewEnum.AppealType.Untreated ? R.string.str_appeal_now_no
                    : R.string.str_no_handle_record;

            showPrompt(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE, R.drawable.ic_empty_appeal, monitorTextId);
        } else {
            showPrompt(null, 0, -1);
        }
    }

    protected void showNetworkError() {
        showPrompt(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR, -1, -1);
    }

    /** The reply handler of a page request: shows the page, or the network error. */
    protected BaseResponseHandler.CommonHandler pageHandler(final BaseAppealListViewEnum.RefreshType type) {
        return new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // The result is passed on as text; a null result becomes the text "null", which is
                // not a JSON object, so parsing fails and the error prompt appears.
                onLoadResult(String.valueOf(result), type, getAppealType());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Failure also stops the pull indicator before the error prompt is shown.
                finishRefreshing(type);
                showNetworkError();
            }
        };
    }

    /**
     * 异常显示
     */
    private void showPrompt(ExceptionalSituationPromptView.ExceptionType type, int imgResId, int stringResId) {

        // Both guards are checked before the prompt view is touched.
        if (context == null || getResources() == null)
            return;
        if (type != null) {
            promptView.setExceptionType(type);
            // Ids of 0 or below, as passed by the loading and error calls, keep whatever image and
            // text the prompt view already has.
            if (imgResId > 0)
                promptView.setImageDrawable(getResources().getDrawable(imgResId));
            if (stringResId > 0)
                promptView.setPromptText(getResources().getString(stringResId));
            promptView.show();
        } else {
            promptView.hide();
        }
    }


    /**
     * A missing "list" key yields an empty list; malformed JSON yields null, which the caller
     * shows as a load error.
     */
    private ArrayList<AppealInfo> parseAppeals(String json) {
        // Starts as an empty list, so a reply object without a list key counts as an empty page
        // rather than an error.
        ArrayList<AppealInfo> appeals = new ArrayList<AppealInfo>();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("list")) {
                // If list holds JSON null, optString gives the text "null", Gson then returns
                // null, and the check below turns that into an empty list.
                String list = obj.optString("list", "[]");
                Type listType = new TypeToken<ArrayList<AppealInfo>>() {}.getType();
                appeals = new Gson().fromJson(list,listType);
                if (appeals == null) {
                    appeals = new ArrayList<AppealInfo>();
                }
            }
        } catch (JSONException e) {
            Log.d("BaseAppealListView", e.toString());
            return null;
        }
        return appeals;
    }

    /**
     * The adapter is created and attached only on the first load; later loads just notify it.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new AppealListAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void loadPage(int pageIndex);

    /**
     * 异常布局事件
     */
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener = new ExceptionalSituationPromptView.OnPromptClickListener() {

        @Override
        public void promptClick() {
            showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, -1, -1);
            refresh(BaseAppealListViewEnum.RefreshType.Header);
        }
    };

    /**
     * Binds appeals to recycled rows; mHolder is set by getView and then read by setItemViewData,
     * so the two must run in that order for the same row.
     */
    private class AppealListAdapter extends BaseAdapter implements OnClickListener{

        /**
         * Expanded state per position, handed to each row's ExpandableTextView with that position
         * so recycled rows keep the state of the appeal they show.
         */
        private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
        private ViewHolder mHolder;

        /**
         * Each dialog is built on first use and then reused for later clicks.
         */
        private AgreeDialog mAgreeDialog;
        private RefuseDialog mRefuseDialog;

        @Override
        public int getCount() {
            return appeals != null ? appeals.size() : 0;
        }

        @Override
        public AppealInfo getItem(int position) {
            // An empty list yields null; any other position goes straight to ArrayList.get.
            return appeals != null && appeals.size() > 0 ? appeals.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row inflates its views, caches them in a holder, and wires both buttons and
            // its own picture adapter once; recycled rows reuse all of this.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.appeal_list_item_view, parent, false);
                mHolder = new ViewHolder();

                mHolder.txtAppealQuestion = (TextView) convertView.findViewById(R.id.txt_appeal_question);
                mHolder.txtNowScore = (TextView) convertView.findViewById(R.id.txt_now_score);
                mHolder.txtAppeaScore = (TextView) convertView.findViewById(R.id.txt_appeal_score);
                mHolder.txtAppealTime = (TextView) convertView.findViewById(R.id.txt_appeal_time);

                mHolder.txtStudentAnswer = (HtmlTextView) convertView.findViewById(R.id.txt_student_answer);
                mHolder.txtStudentReason = (ExpandableTextView) convertView.findViewById(R.id.txt_student_reason);

                mHolder.txtAppealResult = (TextView) convertView.findViewById(R.id.txt_appeal_result);

                mHolder.layoutAppeal = (LinearLayout) convertView.findViewById(R.id.lay_btn_appeal);
                mHolder.btnRatify = (Button) convertView.findViewById(R.id.btn_ratify_appeal);
                // One listener serves every row; the row is told apart by the position tag set on
                // each bind.
                mHolder.btnRatify.setOnClickListener(this);
                mHolder.btnReject = (Button) convertView.findViewById(R.id.btn_reject_appeal);
                mHolder.btnReject.setOnClickListener(this);
                mHolder.answerGridView = (GridView) convertView.findViewById(R.id.student_answer_gridview);
                PicturesAdapter al = new PicturesAdapter();
                al.setContext(getContext(), R.layout.appeal_item_picture);
                mHolder.answerGridView.setAdapter(al);

                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            setItemViewData(position);

            return convertView;
        }

        private void setItemViewData(int position) {

            AppealInfo info = getItem(position);
            // 申诉时间
            mHolder.txtAppealTime.setText(TimeFormatter.formatRelativeDate(info.getCreateTime()));

            ScoreComplainDTO dto = info.getScoreComplainDTO();
            if (dto != null) {
                String qIds = dto.getDispalyTopicNum();
                // 申诉的大题

                float mScore = dto.getStandardScore();

                if (qIds != null) {
                    // For example topic "3" with full score 10 gives 第3题（满分： 10.0分）, since the
                    // float is formatted through %s.
                    String questionName = String.format("第%s题（满分： %s分）", qIds, mScore);
                    mHolder.txtAppealQuestion.setText(questionName);
                }


                mHolder.txtNowScore.setText(String.format("得分： %s分", dto.getUserScore()));
                mHolder.txtAppeaScore.setText(String.format("申诉得分： %s分", dto.getExpectScore()));
            }

            // Image answers fill the grid and hide the HTML answer, and the reverse otherwise;
            // both visibilities are set every time because rows are recycled.
            if (dto != null && dto.getImageAnswer() != null) {
                mHolder.answerGridView.setVisibility(View.VISIBLE);
                mHolder.txtStudentAnswer.setVisibility(View.GONE);
                PicturesAdapter ad = (PicturesAdapter) mHolder.answerGridView.getAdapter();
                ad.setList(Arrays.asList(info.getScoreComplainDTO().getImageAnswer()));
                ad.notifyDataSetChanged();
            } else {
                mHolder.answerGridView.setVisibility(View.GONE);
                mHolder.txtStudentAnswer.setVisibility(View.VISIBLE);
                //学生的答案
                String stuAnswer = dto != null ? dto.getAnswer() : null;
                mHolder.txtStudentAnswer.setHtml(stuAnswer);
            }

            //申诉原因
            String reason = "申诉理由： ";

            // With no DTO or no reason, only the label is shown.
            reason = dto == null || dto.getReason() == null ? reason : reason + dto.getReason();

            mHolder.txtStudentReason.setText(reason, mCollapsedStatus, position);

            // 根据是否处理显示不同控件
            if (getAppealType() == BaseAppealListViewEnum.AppealType.Untreated) {
                mHolder.layoutAppeal.setVisibility(View.VISIBLE);
                mHolder.txtAppealResult.setVisibility(View.GONE);
            } else {
                mHolder.layoutAppeal.setVisibility(View.GONE);
                mHolder.txtAppealResult.setVisibility(View.VISIBLE);
                // 申诉结果
                if ("agree".equals(info.getDealInfo().getDealResult()) && info.getOtherInfoDTO() != null) {
                    // 获取小数后一位小数
                    float score = Math.round(info.getOtherInfoDTO().getGiveScore() * 10) / 10f;
                    mHolder.txtAppealResult.setText(String.format("已同意，判分为%s分", score));
                    mHolder.txtAppealResult.setTextColor(Color.parseColor("#3fc1c6"));
                } else {
                    mHolder.txtAppealResult.setText("已拒绝");
                    mHolder.txtAppealResult.setTextColor(Color.parseColor("#ff653b"));
                }
            }
            // The position tags are read back as Integer in onClick to pick the appeal.
            mHolder.btnRatify.setTag(position);
            mHolder.btnReject.setTag(position);
        }

        private class ViewHolder {

            TextView txtAppealQuestion, txtNowScore, txtAppeaScore, txtAppealTime;
            ExpandableTextView txtStudentReason;
            HtmlTextView txtStudentAnswer;
            TextView txtAppealResult;

            LinearLayout layoutAppeal;
            Button btnRatify, btnReject;
            GridView answerGridView;
        }


        /**
         * The view id picks the dialog and the tag supplies the row position.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ratify_appeal) {
                showAgreeDialog((Integer) v.getTag());
            } else if (id == R.id.btn_reject_appeal) {
                showRefuseDialog((Integer) v.getTag());

            }
        }

        /**
         * 同意申诉dialog
         *
         * @param position List的index
         */
        private void showAgreeDialog(int position) {
            AppealInfo info = getItem(position);
            if (info != null) {
                // A click while the dialog is already showing is ignored.
                if (mAgreeDialog == null) {
                    mAgreeDialog = new AgreeDialog(context);
                    mAgreeDialog.showAppealInfo(position, info);
                } else if (!mAgreeDialog.isShowing()) {
                    mAgreeDialog.showAppealInfo(position, info);
                }
            }
        }

        /**
         * 拒绝申诉Dialog
         *
         * @param position List的index
         */
        private void showRefuseDialog(int position) {
            AppealInfo info = getItem(position);
            if (info != null) {
                if (mRefuseDialog == null) {
                    mRefuseDialog = new RefuseDialog(context);
                    mRefuseDialog.open(position, info);
                } else if (!mRefuseDialog.isShowing()) {
                    mRefuseDialog.open(position, info);
                }
            }
        }
        private LoadingDialog mLoadingDialog;
        /**
         * Dismisses any earlier loading dialog before creating one on the current activity of the
         * app's stack, so at most one is kept; both methods lock the same interned string literal.
         */
        private void showLoading(String prompt) {
            final String DIALOG_LOCKER = "dialogLocker";
            synchronized (DIALOG_LOCKER) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                Activity activity = (Activity) AppEngine2.getInstance().getActivityStack().getCurrentActivity();
                mLoadingDialog = new LoadingDialog(activity);
                mLoadingDialog.show((CharSequence) prompt);
            }
        }
        /**
         * Does nothing when no loading dialog is held.
         */
        private void dismissLoading() {
            final String DIALOG_LOCKER = "dialogLocker";
            synchronized (DIALOG_LOCKER) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        }

    }

    /**
     * Shows one appeal's answer images in the grid, one image string per cell, loaded by
     * ImageLoader with the shared loading and failure drawables.
     */
    private class PicturesAdapter extends ContextListAdapter<String> {

        private OnClickListener mItemOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The image string comes from the tapped cell's tag and is handed to the photo
                // viewer under the key img.
                intent.putExtra("img", (String) v.getTag());
                intent.setClass(BaseAppealListView.this.getContext(), PhotoViewActivity.class);
                BaseAppealListView.this.getContext().startActivity(intent);
            }
        };

        @Override
        public void setView(int pos, View v, String obj) {
            // Only views without layout params get the fixed cell size and click listener, so each
            // view is set up once.
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new GridView.LayoutParams(imageWidth, imageHeight));
                v.setOnClickListener(mItemOnClickListener);
            }

            // The tag is refreshed on every bind so a tap opens the image this cell currently
            // shows.
            v.setTag(obj);
            ImageLoader.getInstance().displayImage(obj, (ImageView) v, imageOptions);
        }

    }
}
