/*
 * Home-screen card that requests the first page of the weakness list and shows the first entry's
 * weak-point count and homework name. The card stays hidden unless that count is positive.
 * initView binds the views and hides the card, and initData starts the request. WeakListObserver
 * stores the first list item in weakSpot and calls refreshView on every callback, error included,
 * so the card always reflects whatever weakSpot holds. The two click listeners read the same
 * field: one opens the weak-point list for the stored item, the other opens the analysis screen.
 */
package com.iflytek.homework.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.homework.R;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homepage.AnalysisActivity;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.observers.DefaultObserver;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class WeakspotHomeTaskView extends BaseHomeTaskView
{
    private TextView weakNumView;

    private TextView timeView;

    /**
     * Package-private so the static nested listeners and the observer can read and write it. It
     * stays null until a non-empty list arrives, and an empty or failed response leaves it
     * unchanged.
     */
    GetWeakListResponse.ResultBean.WeaknessSolidifyListBean weakSpot;

    private ImageView iconView;

    public WeakspotHomeTaskView(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.custom_index_show_weakspot_layout;
    }

    @Override
    public void initView()
    {
        weakNumView = (TextView) findViewById(R.id.tv_weakspot_num);
        timeView = (TextView) findViewById(R.id.tv_weakspot_time);
        iconView = (ImageView) findViewById(R.id.iv_weak_img);

        findViewById(R.id.ll_weakspot_publish).setOnClickListener(new WeakPointClickListener(this));

        findViewById(R.id.tv_weakspot_open).setOnClickListener(new AnalysisClickListener(this));

        // The card stays hidden until refreshView finds a positive count.
        setVisibility(View.GONE);
    }

    @Override
    public void initData()
    {
        loadWeakList();
    }

    private void loadWeakList()
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", UserManager.INSTANCE.getToken());
        JSONObject filterObject = new JSONObject();
        param.put("pageIndex", "1");
        param.put("pageSize", "10");
        // The filter sent is the text of an empty JSON object, and the page holds up to 10 items
        // although only the first is used.
        param.put("param", filterObject.toString());

        // Every result, success or error, is handled by WeakListObserver, which writes back into
        // this view.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getWeaknessSolidifyList(param)).subscribe(new WeakListObserver(this));
    }

    final void refreshView(){
        // A null weakSpot or a count of zero or less hides the card.
        if(weakSpot != null && weakSpot.getWeakCount() > 0){
            setVisibility(View.VISIBLE);
            int weakCount = weakSpot.getWeakCount();

            String weakstr = "发现"+weakSpot.getWeakCount() +"个薄弱点";
            SpannableString spannableStringBuilder = new SpannableString(weakstr);
            // Colours only the number. For a count of 12 the text has 8 characters, so the span
            // runs from 2 to 8-4=4 and covers exactly "12". The colour string is opaque ARGB.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF45653")), 2, weakstr.length()-4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            weakNumView.setText(spannableStringBuilder);
            String timeStr = "分析自"+weakSpot.getHwName();
            timeView.setText(timeStr);
            setVisibility(View.VISIBLE);

            // Icon tiers: 1–5 gives green, 6–10 gives yellow, and above 10 gives red. For example,
            // 7 gives yellow.
            if(weakCount <= 5){
                iconView.setBackgroundResource(R.drawable.ic_index_weakspot_green_bg);
            }else if(weakCount <= 10){
                iconView.setBackgroundResource(R.drawable.ic_index_weakspot_yellow_bg);
            }else{
                iconView.setBackgroundResource(R.drawable.ic_index_weakspot_red_bg);
            }
        }else{
            setVisibility(View.GONE);
        }
    }

    private static class WeakPointClickListener
            implements View.OnClickListener {
        final WeakspotHomeTaskView taskView;

        WeakPointClickListener(WeakspotHomeTaskView taskView) {
            this.taskView = taskView;
        }

        @Override
        public void onClick(View view) {
            // A click before any data has loaded does nothing.
            if (this.taskView.weakSpot != null) {
                // Phase and subject codes fall back to empty strings when the item lacks them.
                String phaseCode = "";
                if (this.taskView.weakSpot.getPhase() != null) {
                    phaseCode = this.taskView.weakSpot.getPhase().getCode();
                }
                String subjectCode = "";
                if (this.taskView.weakSpot.getSubject() != null) {
                    subjectCode = this.taskView.weakSpot.getSubject().getCode();
                }
                WeakPointListActivity.start(this.taskView.mContext, this.taskView.weakSpot.getWeaknessId(), this.taskView.weakSpot.getHwId(), phaseCode, subjectCode);
            }
        }
    }

    private static class AnalysisClickListener
            implements View.OnClickListener {
        final WeakspotHomeTaskView taskView;

        AnalysisClickListener(WeakspotHomeTaskView taskView) {
            this.taskView = taskView;
        }

        @Override
        public void onClick(View view) {
            AnalysisActivity.start(this.taskView.mContext);
        }
    }

    private static class WeakListObserver extends DefaultObserver<Result<GetWeakListResponse>>
    {
        final WeakspotHomeTaskView taskView;

        WeakListObserver(WeakspotHomeTaskView taskView)
        {
            this.taskView = taskView;
        }

        @Override
        public void onNext(Result<GetWeakListResponse> result) {
            // A null value at any level leaves weakSpot as it was.
            if (result != null) {
                Response<GetWeakListResponse> r = result.response();
                if ((r != null) && (r.body() != null)) {
                    GetWeakListResponse weakListResponse = result.response().body();
                    if ((weakListResponse.getResult() != null) && (weakListResponse.getResult().getWeaknessSolidifyList() != null)) {
                        List weakList = weakListResponse.getResult().getWeaknessSolidifyList();
                        if (weakList.size() > 0) {
                            // Only the first element is kept, in the order the server returned.
                            this.taskView.weakSpot = ((GetWeakListResponse.ResultBean.WeaknessSolidifyListBean)weakList.get(0));
                        }
                    }
                }
            }
            // Runs even when nothing was stored. onComplete calls it again afterwards, which is
            // harmless because refreshView depends only on weakSpot.
            this.taskView.refreshView();
        }

        @Override
        public void onError(Throwable e) {
            // On a network error the card shows the previous weakSpot, if any, and stays hidden on
            // a first load.
            this.taskView.refreshView();
        }

        @Override
        public void onComplete() {
            this.taskView.refreshView();
        }
    }
}
