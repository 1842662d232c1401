/*
 * Shows a question title with a student-list text that is collapsed to two lines, plus a button to
 * expand or collapse it. bindContent resets the state to collapsed and sets the text. It then
 * registers a one-shot pre-draw listener that records the laid-out line count, clamps the text to
 * two lines, and shows the button only when more lines exist. onClick uses that recorded count to
 * switch between the full and the clamped height.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.report.R;

public class AnswerDetailsOItem extends LinearLayout implements View.OnClickListener {
    // 收起状态的行数
    private static final int COLLAPSED_LINES = 2;

    private TextView subjectView; // 题目标题
    private ImageView moreImage;
    private TextView moreText;
    TextView contentView; // 学生名单数据
    View moreButton; // 展开按钮


    // 折叠前文本的行数
    int totalLines;

    private int position;

    private boolean pendingUpdate = false;

    private boolean collapsed = true;

    private ViewTreeObserver preDrawObserver = null;


    public AnswerDetailsOItem(Context context) {
        super(context);

        initView(context);
    }

    public AnswerDetailsOItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @SuppressWarnings("static-access")
    private void initView(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.answer_details_oitem, this);

        subjectView = (TextView) findViewById(R.id.subject_tv);
        contentView = (TextView) findViewById(R.id.content_tv);

        moreText = (TextView) findViewById(R.id.more_tv);
        moreImage = (ImageView) findViewById(R.id.more_img);

        moreButton = findViewById(R.id.more_btn);
        moreButton.setOnClickListener(this);


    }


    private void registerPreDrawListener() {
        // Line count is only known after layout, so it is read in the pre-draw pass that follows a
        // text change, not right after setText.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the count is taken once per bindContent
                // and later redraws do not collapse an expanded text again.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                totalLines = contentView.getLineCount();
                contentView.setMaxLines(COLLAPSED_LINES);


                // 是否显示展开按钮
                if (totalLines <= COLLAPSED_LINES) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
    }


    /**
     * 点击展开按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With two lines or fewer, clicks do nothing; the button is also hidden in that case.
        if(totalLines > COLLAPSED_LINES) {
            if (collapsed) { // 展开
                contentView.setMaxLines(totalLines);
                collapsed = false;

                moreImage.setImageResource(R.drawable.ic_arrow_close);
                moreText.setText("收起");
            } else { // 收缩
                contentView.setMaxLines(COLLAPSED_LINES);
                collapsed = true;

                moreImage.setImageResource(R.drawable.ic_arrow_open);
                moreText.setText("展开");
            }
        }
    }

    public void setSubject(String subject) {
        subjectView.setText(subject);
    }


    public void bindContent(String content) {
        // Collapsed state and button label are reset on each bind, so reused items start collapsed
        // whatever their previous state was.
        collapsed = true;
        moreImage.setImageResource(R.drawable.ic_arrow_open);
        moreText.setText("展开");

        if (StringUtils2.isEmpty(content)) {
            contentView.setText("暂无学生名单");
        } else {
            contentView.setText(content);
        }
        registerPreDrawListener();
    }
}
