/*
 * Builds a vertical, full-width row of one prompt image and one message, with the message chosen
 * from the student's status. The tablet variant uses only the first student passed.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;

/*
** 代码功能描述：提示空置信息
*/
public class EmptyStuItemView extends StuItemView{

    private ImageView promptImage;
    private TextView promptText;
    public EmptyStuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStuItemView(Context context) {
        super(context);
    }
    /**
     * Inflates the prompt layout using this view for its layout params without attaching it, then
     * adds it as a child.
     */
    @Override
    public  void initView(){
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        View emptyLinearLayout = mInflater.inflate(R.layout.view_empty_stu_item,this,false);
        promptImage = (ImageView) emptyLinearLayout.findViewById(R.id.prompt_image);

        promptText = (TextView) emptyLinearLayout.findViewById(R.id.prompt_text);
        addView(emptyLinearLayout);
    }

    @Override
    public void onFillView(Student student) {
        if(student != null) {
            switch (student.getmStatus()) {
                case ATTENTION:
                    promptText.setText(getResources().getString(R.string.lesson_stu_status_empty_attention_str));
                    break;
                case DECLINE:
                    promptText.setText(getResources().getString(R.string.lesson_stu_status_empty_decline_str));
                    break;
                case FLUCUATION:
                    promptText.setText(getResources().getString(R.string.lesson_stu_status_empty_fluction_str));
                    break;
                case CRITICAL:
                    promptText.setText(getResources().getString(R.string.lesson_stu_status_empty_critical_str));
                    break;
                case NORMAL:
                    promptText.setText(getResources().getString(R.string.lesson_stu_status_empty_normal_str));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFillTabletView(Student maxStudent, Student minStudent) {
        onFillView(maxStudent);
    }
}
