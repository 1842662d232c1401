/*
 * Shows one video question in a homework check list: its number, a video title and thumbnail, a
 * play button and, when present, per-option answer statistics. initViews looks up the child views
 * from the layout named by getLayoutId and makes this view the play button's click listener.
 * bindData stores the check info and source type, then fills the views from either a MicroVideo or
 * a LeLe video. onClick reads those same stored fields, so bindData must run before the play
 * button is tapped.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.check;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.microclass.utils.VideoPlayUtils;
import com.iflytek.elpmobile.marktool.ui.online.homework.LeLeVideoPlayActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkCheckInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.LeLeVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.MicroVideo;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoQuestionView extends CBaseViewEx {

    private ImageView playButton = null;

    private ImageView thumbnailView = null;

    private TextView studentNameText = null;

    private TextView questionNumText = null;

    private SingleChoiceView answerDetailView = null;

    private HomeworkCheckInfo checkInfo = null;

    /**
     * Decides both which video object bindData fills and which player onClick opens.
     */
    private String sourceType = null;

    /**
     * Only one of these two is assigned per bind, chosen by sourceType.
     */
    private MicroVideo microVideo;

    private LeLeVideo leLeVideo;


    public VideoQuestionView(Context context) {
        this(context, null);
    }

    public VideoQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    protected void initViews() {

        questionNumText = (TextView) findViewById(R.id.check_ques_num_tv);
        studentNameText = (TextView) findViewById(R.id.check_stus_name_tv);
        playButton = (ImageView) findViewById(R.id.video_play_center_start_big);
        thumbnailView = (ImageView) findViewById(R.id.video_play_thumbnail_big);
        answerDetailView = (SingleChoiceView) findViewById(R.id.check_stus_ans_details_scv_container);
        // A single listener serves the view, so onClick filters by the play button's id.
        playButton.setOnClickListener(this);
    }

    public void bindData(CharSequence num, HomeworkCheckInfo checkInfo, String sourceType) {
        this.checkInfo = checkInfo;
        this.sourceType = sourceType;
        // The statistics panel is used only when at least one option stat exists; a null or empty
        // list hides it.
        if (this.checkInfo != null && this.checkInfo.getTopicStatOfClassDTO() != null
                && this.checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat() != null
                && this.checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().size() > 0) {
            answerDetailView.setCheckInfo(this.checkInfo);
        } else {
            answerDetailView.setVisibility(View.GONE);
        }
        // String concatenation turns a null num into the text "null" rather than throwing.
        questionNumText.setText("" + num);
        // "microVideo" sources carry a MicroVideo; anything else is a LeLe knowledge video
        if ("microVideo".equals(sourceType)) {
            // Unlike the guarded check above, this needs a non-null checkInfo with a detail DTO
            // and video.
            microVideo = this.checkInfo.getDetailDTO().getMicroVideo();
            studentNameText.setText("" + microVideo.getTitle());
            ImageLoader.getInstance().displayImage(microVideo.getThumbnail(), thumbnailView);
        } else {
            leLeVideo = this.checkInfo.getDetailDTO().getLeLeKnowledgeDTO();
            studentNameText.setText("" + leLeVideo.getName());
            ImageLoader.getInstance().displayImage(leLeVideo.getPic(), thumbnailView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == playButton.getId()) {
            if ("microVideo".equals(sourceType)) {
                VideoPlayUtils.playVideo(getContext(), microVideo.getUrl());
            } else {
                // LeLe playback goes through an activity that receives the source type and video
                // object instead of a plain URL.
                LeLeVideoPlayActivity.start(getContext(), sourceType, null, null, leLeVideo, true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_check_page_item_video_view;
    }
}
