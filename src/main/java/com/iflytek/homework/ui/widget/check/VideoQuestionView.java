/*
 * Shows one video question on a homework check page: bindData fills in the question number, the
 * title and the thumbnail, and either binds the per-option answer statistics or hides that view. A
 * tap on the large start button then plays the bound video. The resourceType string stored at bind
 * time chooses between two sources taken from the check info's detail: a MicroVideo or a
 * LeLeVideo. onClick reads the same field and the object cached by bindData, so bindData must run
 * before the button can be tapped.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.ui.activities.LeLeVideoPlayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoQuestionView extends CBaseViewEx {


    private ImageView startBigButton = null;
    private ImageView thumbnailView = null;
    private TextView stusNameView = null;
    private TextView quesNumView = null;
    private SingleChoiceView answerDetailsView = null;
    private HomeworkCheckInfo checkInfo = null;
    private MicroVideo microVideo;
    private LeLeVideo leLeVideo;
    /**
     * Any value other than "microVideo", including null, takes the LeLeVideo path in both bindData
     * and onClick.
     */
    private String resourceType = null;  // 资源类型，"microVideo" 表示微课

    public VideoQuestionView(Context context) {
        this(context, null);
    }

    public VideoQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_check_page_item_video_view;
    }

    @Override
    protected void initViews() {
        quesNumView = (TextView) findViewById(R.id.check_ques_num_tv);
        stusNameView = (TextView) findViewById(R.id.check_stus_name_tv);
        startBigButton = (ImageView) findViewById(R.id.video_play_center_start_big);
        thumbnailView = (ImageView) findViewById(R.id.video_play_thumbnail_big);
        answerDetailsView = (SingleChoiceView) findViewById(R.id.check_stus_ans_details_scv_container);
        startBigButton.setOnClickListener(this);
    }

    public void bindData(CharSequence quesNum, HomeworkCheckInfo homeworkCheckInfo, String type) {
        checkInfo = homeworkCheckInfo;
        resourceType = type;
        // The statistics view is bound only when the class-level topic stats hold at least one
        // option entry. A null info, null stats or an empty list hides it instead.
        if (checkInfo != null && checkInfo.getTopicStatOfClassDTO() != null
                && checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat() != null
                && checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().size() > 0)
            answerDetailsView.bindData(checkInfo, HomeworkCheckInfo.isMultiChoice(checkInfo));
        else
            answerDetailsView.setVisibility(View.GONE);

        // Concatenating with an empty string turns a null number into the text "null" instead of
        // passing null to setText.
        quesNumView.setText(quesNum + "");
        // The branch taken here must match the one in onClick, because each branch fills only its
        // own video field and the other stays as it was.
        if ("microVideo".equals(resourceType)) {  // 微课
            microVideo = checkInfo.getDetailDTO().getMicroVideo();
            stusNameView.setText(microVideo.getTitle() + "");
            ImageLoader.getInstance().displayImage(microVideo.getThumbnail(), thumbnailView);
        } else {  // 点知识视频
            leLeVideo = checkInfo.getDetailDTO().getLeLeKnowledgeDTO();
            stusNameView.setText(leLeVideo.getName() + "");
            ImageLoader.getInstance().displayImage(leLeVideo.getPic(), thumbnailView);
        }
    }

    @Override
    public void onClick(View v) {
        // initViews registers this view as the click listener only on the big start button, so
        // this id check is the one path that starts playback.
        if (v.getId() == startBigButton.getId()) {
            if ("microVideo".equals(resourceType)) {  // 如果是微课
                MicroClassLauncher.playVideo(getContext(), microVideo.getUrl());
            } else {
                // The LeLeVideo cached by bindData is handed to the player activity together with
                // the same resource type string.
                LeLeVideoPlayActivity.start(getContext(), resourceType, null, null, leLeVideo, true);
            }
        }
    }
}
