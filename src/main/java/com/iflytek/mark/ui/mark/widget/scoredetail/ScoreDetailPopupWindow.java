/*
 * A popup that lists per-question progress and averages for one question and opens a chart when a
 * row is tapped. The constructor inflates the layout, sizes the window, wires a RecyclerView to
 * ScoreDetailRecyclerAdapter and creates the HTTP helper. loadDetail then starts a request whose
 * callback refills the adapter, and a row tap comes back through onChart. setTitle should be
 * called before any tap, since the chart receives that title.
 */
package com.iflytek.mark.ui.mark.widget.scoredetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.chart.ScoreDetailChartActivity;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.ScoreDetailItem;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;

import java.util.List;

public class ScoreDetailPopupWindow extends PopupWindow implements ScoreDetailRecyclerAdapter.OnItemClickListener {

    private Context context;
    private RecyclerView recyclerView;
    ScoreDetailRecyclerAdapter adapter;
    private ScoreDetailHttpHelper httpHelper;
    private String title;

    public ScoreDetailPopupWindow(Activity context, int windowHeight) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.score_detail_pop, null);
        setContentView(view);
        int windowBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px2);
        // Height is the caller's height plus the px2 margin dimension; width follows the content.
        setHeight(windowHeight +  windowBottomMargin);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setAnimationStyle(R.style.MarkTopPopupWindow);
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        setFocusable(true);
        setOutsideTouchable(true);

        initRecyclerView(view, context);

        // Field initializers run before this constructor body, so the helper gets a non-null
        // listener. The adapter already exists before any callback can reach it.
        httpHelper = new ScoreDetailHttpHelper(listener);
    }

    private void initRecyclerView(View view, Context context) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScoreDetailRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Content is measured unconstrained because the window is not laid out yet, and the
        // caller's offsets are replaced. Example: content 400 px wide under a 100 px anchor gives
        // xoff -200 + 50 = -150, and a 600 px tall window is shifted down 30 px.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int realXoff = -getContentView().getMeasuredWidth() / 2 + anchor.getWidth() / 2;
        int realYoff = getHeight()/20;
        super.showAsDropDown(anchor, realXoff, realYoff);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show(View rootView) {
        showAtLocation(rootView, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
    }

    public void loadDetail(BaseQuestionDetailInfo questionDetailInfo, String examId) {
        // Without detail info or an exam id nothing is requested, and the list keeps its old rows.
        // The question's topic number is sent as the subject id.
        if (questionDetailInfo != null && !(TextUtils.isEmpty(examId))) {
            String jLabels = ScoreTopicUtils.buildScoreTitleMap(questionDetailInfo);
            httpHelper.loadScoreDetail(context, examId, questionDetailInfo.getTopicNum(), jLabels);
        }
    }

    private ScoreDetailHttpHelper.ScoreDetailHttpListener listener = new ScoreDetailHttpHelper.ScoreDetailHttpListener(){
        @Override
        public void onSuccess(List<ScoreDetailItem> list) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int code, String err) {
            // An error empties the list rather than leaving stale rows.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onChart(ScoreDetailItem item) {
        ScoreDetailChartActivity.start(context, item.getDispTitle(), title, String.valueOf(item.getTopicNumber()), String.valueOf(item.getSubTopicNum()));
    }

}
