/*
 * Pages through homework check items and picks a view for each page from the homework type: a
 * video question view or a general question view. Each page is bound with a title built from the
 * item's topic-pack sequence numbers. The ids and check-info values are kept in fields and read
 * whenever pages are built and bound, so setIds and setCheckInfos should run before pages are
 * created.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.iflytek.app.framework.widget.adapter.BasePagerAdapter;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.HomeworkCheckInfos;
import com.iflytek.homework.ui.widget.check.HomeworkQuestionView;
import com.iflytek.homework.ui.widget.check.VideoQuestionView;

import java.util.List;

public class HomeworkCheckPagerAdapter extends BasePagerAdapter<HomeworkCheckInfo> {

	private String studentId = null;
	private String classId = null;
	private String topicPackId = null;
	private boolean jieLingMode = false;
	private String homeworkType = null;
	
	public HomeworkCheckPagerAdapter(Context context) {
		super(context);
	}
	
	public void setIds(String studentId, String classId){
		this.studentId = studentId;
		this.classId = classId;
	}
	
	public void setCheckInfos(HomeworkCheckInfos checkInfos){
		topicPackId = checkInfos.getTopicPackId();
		jieLingMode = checkInfos.isJieLing();
		homeworkType = checkInfos.getHomeworkType();
	}

	/**
	 * Returning POSITION_NONE makes the pager treat every page as stale on a data change, so all
	 * pages are rebuilt and rebound.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * The title is the first sequence number when there is one entry or jieLingMode is set, else a
	 * first~last range. For [3,4,5] it is 3~5, or 3 in jieLingMode, and missing data gives an
	 * empty title.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		HomeworkCheckInfo checkInfo = (HomeworkCheckInfo) getItem(position);
		if(checkInfo != null && checkInfo.getDetailDTO() != null){
			List<String> seqNumbers =  checkInfo.getDetailDTO().getSeqtNoOfTopicPack();
			if(seqNumbers != null && seqNumbers.size() > 0){
				if(seqNumbers.size() == 1 || jieLingMode){
					return seqNumbers.get(0);
				}else{
					return String.format("%s~%s", seqNumbers.get(0), seqNumbers.get(seqNumbers.size() - 1));
				}
			}
		}
		return "";
	}

	@Override
	public View createView(int position) {
		// Both the video and microVideo types get the video view; any other type, null included,
		// gets the general view.
		if("video".equals(homeworkType) || "microVideo".equals(homeworkType)){
			return new VideoQuestionView(context);
		}
		return new HomeworkQuestionView(context);
	}

	@Override
	public void bindView(View view, HomeworkCheckInfo item, int position) {
		if(view instanceof VideoQuestionView){
			((VideoQuestionView)view).bindData(getPageTitle(position), item, homeworkType);
		}else {
			HomeworkQuestionView questionView = (HomeworkQuestionView) view;
			questionView.setHomeworkIds(studentId, classId);
			questionView.setSourceType(topicPackId);
			questionView.bindData(getPageTitle(position), item, homeworkType);
		}
	}

}
