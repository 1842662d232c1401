/*
 * Compound view showing a subject line and a block of text that is cut to two lines until the user
 * taps the more button. setContent resets the item to the collapsed state and registers a
 * PreDrawListener, which receives this item, on the content view. onClick toggles between two
 * lines and totalLines only when totalLines is above MAX_LINES. totalLines is package-visible and
 * is written nowhere in this class, so whether tapping does anything depends on that listener.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;

public class AnswerDetailsOItem  extends LinearLayout implements View.OnClickListener{

    /**
     * Line count of the full content; while it stays at 0, onClick does nothing.
     */
    int totalLines;
    private static final int MAX_LINES = 2;



    private ImageView arrowImage;
    private TextView subjectView;
    TextView contentView;
    private TextView moreTextView;



    // 该变量用来标识是否已经折叠
    private boolean collapsed = true;
    private ViewTreeObserver observer = null;

    public AnswerDetailsOItem(Context context) {
        super(context);
        initView(context);
    }

    public AnswerDetailsOItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    View moreButton;
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this LinearLayout itself, so the findViewById lookups below search the
        // inflated children.
        inflater.inflate(R.layout.answer_details_oitem, this);
        subjectView = (TextView) findViewById(R.id.subject_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        moreTextView = (TextView) findViewById(R.id.more_tv);
        arrowImage = (ImageView) findViewById(R.id.more_img);
        moreButton = findViewById(R.id.more_btn);
        moreButton.setOnClickListener(this);
    }

    private void setupPreDrawListener(){
        // The observer is fetched at call time rather than kept, since a view's ViewTreeObserver
        // can change as it is attached.
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnPreDrawListener(new PreDrawListener(this));
    }



    @Override
    public void onClick(View v) {
        // Text of two lines or fewer has nothing hidden, so taps are ignored. Example: with
        // totalLines 5 and the item collapsed, a tap shows 5 lines; the next tap goes back to 2.
        if(totalLines > MAX_LINES) {
            if (collapsed) {
                contentView.setMaxLines(totalLines);
                collapsed = false;
                arrowImage.setImageResource(R.drawable.ic_arrow_close);
                moreTextView.setText("收起");
            }else{
                contentView.setMaxLines(MAX_LINES);
                collapsed = true;
                arrowImage.setImageResource(R.drawable.ic_arrow_open);
                moreTextView.setText("展开");
            }
        }
    }

    private int lineCount;
    public void setSubject(String subject){
        subjectView.setText(subject);
    }
    public void setContent(String content){
        // Resets to collapsed for every new content, so a reused item never keeps the expanded
        // state of earlier text.
        collapsed = true;
        arrowImage.setImageResource(R.drawable.ic_arrow_open);
        moreTextView.setText("展开");
        if(StringUtils.isEmpty((CharSequence) content)){
            // Null or empty content shows a placeholder message instead of a blank block.
            contentView.setText("暂无学生名单");
        }else{
            contentView.setText(content);
        }
        setupPreDrawListener();
    }


}
