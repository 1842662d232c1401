/*
 * Shows a status screen for a live course: an image, a message and, in the not-started and joining
 * states, the course time range. The host passes the state's ordinal and the begin and end times
 * through setArguments, onCreateView draws that first state, and later updateStatus calls switch
 * the screen to a new state. firstUpdate forces the first draw even though the state is unchanged,
 * while later calls with the same state return early. Each show method sets image, message and
 * time-line visibility, and updateStatus then sets the message colour.
 */
package com.iflytek.gensee.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.gensee.widget.StatusToolbarHelper;
import com.iflytek.zkk.R;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.utils.TimeFormatUtils;

public class GenseeLiveStatusFragment extends BaseFragment2 {
    /**
     * 状态枚举
     */
    public enum LiveStatus {
        /**
         * 直播未开始
         */
        NOT_START,
        /**
         * 直播结束
         */
        END,
        /**
         * 加入失败
         */
        JOIN_FAILURE,
        /**
         * 加入中
         */
        JOINING,
        /**
         * 直播异常
         */
        LIVE_EXCEPTION,
        /**
         * 回放失败
         */
        PLAY_BACK_FAILURE;
    }

    /**
     * ORDINAL_KEY carries LiveStatus.ordinal(), so reordering the enum constants changes which
     * state a sent value means.
     */
    public static final String ORDINAL_KEY = "ordinal_key";
    public static final String BEGIN_TIME_KEY = "begin_time_key";
    public static final String END_TIME_KEY = "end_time_key";

    /**
     * These BaseFragment2 hooks do nothing; the view is built in onCreateView.
     */
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /** 提示图片 */
    private ImageView statusImage;

    /** 状态文字 */
    private TextView statusText;

    /** 课程时间文字 */
    private TextView courseTimeText;

    /** ToolbarHelper */
    private StatusToolbarHelper toolbarHelper;

    /** 直播状态 */
    private LiveStatus status;

    /** 开始时间 */
    private long beginTime;

    /** 结束时间 */
    private long endTime;

    /**
     * 第一次刷新状态界面
     */
    private boolean firstUpdate = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // A missing ordinal defaults to 0, which is NOT_START; any value outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException at the values() lookup below.
        int statusOrdinal = args.getInt(ORDINAL_KEY, 0);
        this.beginTime = args.getLong(BEGIN_TIME_KEY, 0);
        this.endTime = args.getLong(END_TIME_KEY, 0);
        this.status = LiveStatus.values()[statusOrdinal];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pocket_live_status_layout, null);

        statusImage = (ImageView) view.findViewById(R.id.img_state);
        statusText = (TextView) view.findViewById(R.id.txt_state);
        courseTimeText = (TextView) view.findViewById(R.id.txt_course_time);

        // Runs after the views are found because updateStatus writes to them; firstUpdate is still
        // true, so it draws even though status equals this.status.
        updateStatus(status);

        toolbarHelper = new StatusToolbarHelper((Activity)mContext, view);

        return view;
    }

    /**
     * Uses the views built in onCreateView, so a call before that finds them null.
     */
    public void updateStatus(LiveStatus status) {
        // For example, two calls with END: the first draws the ended screen, the second returns
        // here without touching the views.
        if (!firstUpdate && status == this.status) {
            return;
        }

        firstUpdate = false;

        this.status = status;

        switch (this.status) {
            case NOT_START:
                showNotStarted();
                break;
            case END:
                showEnded();
                break;
            case JOINING:
                showJoining();
                break;
            // JOIN_FAILURE and LIVE_EXCEPTION fall through to the same failure screen.
            case JOIN_FAILURE:
            case LIVE_EXCEPTION:
                showJoinFailure();
                break;
            case PLAY_BACK_FAILURE:
                showPlaybackFailure();
                break;
            default:
                break;
        }

        // Colour is set after the switch, so every state gets one: subject_black_color for
        // NOT_START only, subject_black_gray_color for all others.
        if (this.status == LiveStatus.NOT_START) {
            statusText.setTextColor(mContext.getResources().getColorStateList(R.color.subject_black_color));
        } else {
            statusText.setTextColor(mContext.getResources().getColorStateList(R.color.subject_black_gray_color));
        }
    }

    private void showNotStarted() {
        ViewUtils.loadImage(mContext, statusImage ,R.drawable.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.str_p_live_not_start_txt);
        // The formatted range from formatCourseTime fills the placeholder in the course-time
        // string resource.
        courseTimeText.setText(mContext.getString(R.string.str_p_live_course_time_txt, formatCourseTime()));
    }

    /**
     * 格式化开课时间
     */
    private String formatCourseTime() {
        String date = TimeFormatUtils.formatMillis(
                mContext.getString(R.string.str_mouth_day_date_format),
                beginTime);
        String[] dayNames = mContext.getResources().getStringArray(R.array.str_weeks_txt);
        // A value from 1 to 7 selects dayNames[value - 1], for example 3 selects dayNames[2]; any
        // other value leaves the weekday blank instead of indexing out of range.
        int dayOfWeek = TimeFormatUtils.getDayOfWeek(beginTime);
        String dateOfWeek = (dayOfWeek >= 1 && dayOfWeek <= 7)
                ? dayNames[dayOfWeek - 1]
                : "";
        // These locals shadow the fields, so the fields are read through this.
        String beginTime = TimeFormatUtils.formatMillis(TimeFormatUtils.timePattern, this.beginTime);
        String endTime = TimeFormatUtils.formatMillis(TimeFormatUtils.timePattern, this.endTime);

        // Gives the date, the weekday in full-width parentheses, then start and end time joined by
        // a hyphen.
        return String.format("%s （%s） %s-%s", date, dateOfWeek, beginTime, endTime);
    }

    private void showJoining() {
        ViewUtils.loadImage(mContext, statusImage ,R.drawable.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.str_p_live_joining);
        courseTimeText.setText(mContext.getString(R.string.str_p_live_course_time_txt, formatCourseTime()));
    }

    private void showJoinFailure() {
        ViewUtils.loadImage(mContext, statusImage ,PocketConstants.NETWORKERROR_RES_IMG_ID);
        // The time line is hidden in failure states because no course time is shown for them.
        courseTimeText.setVisibility(View.GONE);
        statusText.setText(R.string.str_p_join_live_failure);
    }

    private void showPlaybackFailure() {
        ViewUtils.loadImage(mContext, statusImage ,PocketConstants.NETWORKERROR_RES_IMG_ID);
        courseTimeText.setVisibility(View.GONE);
        statusText.setText(R.string.str_p_play_back_failuer);
    }

    private void showEnded() {
        ViewUtils.loadImage(mContext, statusImage ,R.drawable.p_live_end);
        courseTimeText.setVisibility(View.GONE);
        statusText.setText(R.string.str_p_live_is_end_txt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (toolbarHelper != null) {
            toolbarHelper.onDestroy();
        }
    }
}
