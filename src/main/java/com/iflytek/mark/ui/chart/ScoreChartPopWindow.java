/*
 * Shows a full-screen popup with a line chart comparing one teacher's scores against average
 * scores for a question. show opens the popup and sets the title, then requestScoreChart fetches
 * the data asynchronously. Its callback passes the result to bindChart, which fills in the names,
 * the marker view's scores and the chart, or clears the chart when the request fails or the data
 * is incomplete.
 */
package com.iflytek.mark.ui.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.mark.R;
import com.iflytek.mark.manager.ModuleManager;
import com.iflytek.mark.ui.mark.model.ScoreChartInfo;

public class ScoreChartPopWindow extends PopupWindow implements OnClickListener{
	
	private static final  String titleFormat  = "第%s题评分曲线";
	private LineChartView chartView;
	private TextView titleView;
	private TextView teacherNameView;
	private TextView avgTeacherNameView;
	private Context context;
	public ScoreChartPopWindow(Context context) {
		super(context);
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.score_detail_chart,null);
		setContentView(rootView);
		// -1 is MATCH_PARENT, so the popup covers the whole screen. It is focusable and
		// outside-touchable, so it takes input and a touch outside it dismisses it.
		setHeight(-1);
		setWidth(-1);
		setFocusable(true);
		setOutsideTouchable(true);
		initViews(rootView);
	}
	
	
	/**
	 * Only the back icon is wired to this listener, and it closes the popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chart_back : 
			dismiss();
			break;
			
		}
		
	}
	
	private ScoreMarkerView  pointMarkView;
	
	private void initViews(View rootView){
		 rootView.findViewById(R.id.iv_chart_back).setOnClickListener(this);
		 titleView = (TextView) rootView.findViewById(R.id.tv_chart_title);
		 chartView = (LineChartView) rootView.findViewById(R.id.chart_line);
		 teacherNameView = (TextView) rootView.findViewById(R.id.tv_teacher_name);
		 avgTeacherNameView= (TextView) rootView.findViewById(R.id.tv_avg_teacher_name);
		 // The marker view is created once here, and bindChart gives it the two score arrays on
		 // each load.
		 pointMarkView = new ScoreMarkerView(chartView.getContext(), R.layout.score_detail_point_mark_view);
		 pointMarkView.setChart(chartView);
		 chartView.setMarkerView(pointMarkView);
	}
	/**
	 * Runs from the network callback, and a null chartInfo comes from a failed request. A missing
	 * score array or an empty field list clears the chart and leaves the name texts from the
	 * previous bind unchanged.
	 */
	void bindChart(ScoreChartInfo chartInfo){
		if(chartInfo == null || chartInfo.getAvgTeacherScore()==null | chartInfo.getTeacherScore()==null || chartInfo.getScoreFields()==null|| chartInfo.getScoreFields().size()<=0){
			chartView.clear();
			return;
		}
		teacherNameView.setText(chartInfo.getTeacherName());
		avgTeacherNameView.setText(chartInfo.getAvgTeacherName());
		pointMarkView.setScores(chartInfo.getTeacherScore(),chartInfo.getAvgTeacherScore());
		
		// The value passed last to setData is the larger of the two score sums. For example,
		// teacher scores 3 and 4 sum to 7 and averages 2 and 6 sum to 8, so 8 is passed.
		float max0 = ArrayUtils.sum(chartInfo.getTeacherScore());
		float max1 = ArrayUtils.sum(chartInfo.getAvgTeacherScore());
		float max = max0>max1?max0:max1;
		chartView.setData(chartInfo.getScoreFields(), chartInfo.getTeacherScore(), chartInfo.getAvgTeacherScore(),max);
		
	}
	

	/**
	 * The popup opens and gets its title before any data arrives, so the chart keeps its earlier
	 * state until the callback binds the result.
	 */
	public void show(View view,String questionNum,String examId,String subjectTeacherId,String markingTeacherId){
		showAsDropDown(view);
		titleView.setText(String.format(titleFormat,questionNum));
		//请求数据
		requestScoreChart(examId, subjectTeacherId, markingTeacherId);
	}
	
	private void requestScoreChart(String examId,String subjectTeacherId,String markingTeacherId){
		ModuleManager.getInstance().getNetworkManager().getScoreChart(context, examId, subjectTeacherId, markingTeacherId, new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object result) {
				bindChart((ScoreChartInfo) result);
			}
			@Override
			public void onFailed(int errorNo, String errDesc) {
				bindChart(null);
			}
		});
		
	}
}
