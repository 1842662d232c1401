/*
 * Binds one chapter row in a recycler list. It shows the chapter name and picks the shrink or
 * expand icon from the model's selected flag. A tap on the expand area of an unselected chapter
 * posts a TextWrapper holding the chapter code on the default EventBus, for whichever subscriber
 * handles chapter switching. The adapter's generic setData call is routed into bindChapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.ChapterModel;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.wrapper.TextWrapper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChapterViewHolder extends BaseViewHolder {

    private TextView              titleView;
    private ImageView             expandIcon;
    private LinearLayout          expandShrinkLayout;
    private LinearLayout          enterChapterLayout;

    public ChapterViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.tv_chapter_title);
        expandIcon = (ImageView) view.findViewById(R.id.iv_expand_shrink);
        expandShrinkLayout = (LinearLayout) view.findViewById(R.id.ll_expand_shrink);
        enterChapterLayout = (LinearLayout) view.findViewById(R.id.ll_enter_chapter);
    }

    /**
     * Listeners are set again on every bind because the holder is reused; each listener captures
     * the model from this bind. It calls super.setData rather than setData, because the override
     * below calls back into bindChapter and would loop.
     */
    public void bindChapter(final ChapterModel model){
        super.setData(model);
        titleView.setText(model.getName());
        if(model.isSelected()){
            expandIcon.setBackgroundResource(R.mipmap.teac_ic_shrink);
        }else{
            expandIcon.setBackgroundResource(R.mipmap.teac_ic_chapter_expand);
        }

        expandShrinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chapter that is already selected posts nothing, so an event is sent
                // only when a different chapter is chosen.
                if(!model.isSelected()){
                    EventBus.getDefault().post(new TextWrapper(model.getCode()));
                }
            }
        });

        enterChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂无点击处理
            }
        });
    }

    @Override
    public void setData(Object o) {
        // The cast throws ClassCastException if the adapter hands over anything other than a
        // ChapterModel.
        bindChapter((ChapterModel) o);
    }

}
