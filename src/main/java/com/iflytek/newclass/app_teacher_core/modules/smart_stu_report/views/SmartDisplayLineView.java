/*
 * Renders one line of analysed text with coloured highlights and, below it, a tag row for each
 * result on that line. init inflates the line layout into this vertical LinearLayout and finds the
 * content TextView and the tag container. showLine walks the line's results, classing each as bad
 * for level Error or Warn and good otherwise, adding a tag through addResultItem and colouring
 * each of its character ranges. goodCount and badCount add up across every showLine call on the
 * same view and are read back through the getters.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.SmartDisplayResultModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.SmartLineResultModel;

public class SmartDisplayLineView extends LinearLayout
{

    private Context context;
    private int goodCount;
    private int badCount;
    private LayoutInflater inflater;
    private int lineIndex;
    private LinearLayout tagMainLayout;
    private TextView tagContentView;

    public SmartDisplayLineView(Context context)
    {
        super(context);
        goodCount = 0;
        badCount = 0;
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        goodCount = 0;
        badCount = 0;
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        goodCount = 0;
        badCount = 0;
        init(context);
    }

    /**
     * Inflated with a null parent, so the item's root layout attributes from XML are not applied;
     * tags are appended in result order.
     */
    private void addResultItem(SmartLineResultModel model, boolean isBad)
    {
        View view = inflater.inflate(R.layout.smart_view_display_line_item, null);
        TextView textview = (TextView)view.findViewById(R.id.tv_tag_title);
        TextView textview1 = (TextView)view.findViewById(R.id.tv_tag_content);
        textview.setText("[" + model.getType() + "]");
        textview1.setText(model.getComment());
        if (isBad)
        {
            textview.setBackgroundResource(com.iflytek.newclass.app_teacher_core.R.drawable.smart_result_tag_line_bad);
        } else
        {
            textview.setBackgroundResource(com.iflytek.newclass.app_teacher_core.R.drawable.smart_result_tag_line_good);
        }
        tagMainLayout.addView(view);
    }

    private void init(Context context)
    {
        this.context = context;
        // 1 is LinearLayout.VERTICAL, so the inflated children stack top to bottom.
        setOrientation(1);
        inflater = LayoutInflater.from(context);
        inflater.inflate(com.iflytek.newclass.app_teacher_core.R.layout.smart_view_display_line, this);
        // These lookups work only because the layout was inflated into this view just before.
        tagMainLayout = (LinearLayout)findViewById(com.iflytek.newclass.app_teacher_core.R.id.ll_tag_main);
        tagContentView = (TextView)findViewById(com.iflytek.newclass.app_teacher_core.R.id.tv_tag_content);
    }

    public int getBadCount()
    {
        return badCount;
    }

    public int getGoodCount()
    {
        return goodCount;
    }

    public void showLine(int index, SmartDisplayResultModel model)
    {
        lineIndex = index;
        // Plain text is set first, so a line whose results carry no positions stays uncoloured and
        // unnumbered.
        tagContentView.setText(model.getLineStr());
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(model.getLineStr());
        for (int j = 0; j < model.getLineResult().size(); j++)
        {
            SmartLineResultModel lineResult = (SmartLineResultModel)model.getLineResult().get(j);
            // "Error" and "Warn" levels count as bad results, everything else as good
            if (lineResult.getLevel().equals("Error") || lineResult.getLevel().equals("Warn"))
            {
                badCount = badCount + 1;
                addResultItem(lineResult, true);
            } else
            {
                goodCount = goodCount + 1;
                addResultItem(lineResult, false);
            }
            // A result with no positions still gets a tag and a count but colours nothing.
            if (!CommonUtils.isEmpty(lineResult.getPosition()))
            {
                for (int i = 0; i < lineResult.getPosition().size(); i++)
                {
                    SmartLineResultModel.PositionBean position = (SmartLineResultModel.PositionBean)lineResult.getPosition().get(i);
                    try
                    {
                        // Positions are absolute; shift them to offsets within this line
                        int start = Integer.parseInt(position.getStartPos()) - Integer.parseInt(model.getStartCharPos());
                        // For example, with startCharPos "100", a position from 105 to 108 becomes
                        // the span 5 to 8 within this line's text.
                        int end = Integer.parseInt(position.getEndPos()) - Integer.parseInt(model.getStartCharPos());
                        if (lineResult.getLevel().equals("Error") || lineResult.getLevel().equals("Warn"))
                        {
                            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the colour does not
                            // spread to text inserted at either edge.
                            spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(com.iflytek.newclass.app_teacher_core.R.color.smart_report_bad_color)), start, end, 33);
                        } else
                        {
                            spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(com.iflytek.newclass.app_teacher_core.R.color.smart_report_good_color)), start, end, 33);
                        }
                    }
                    catch (Exception exception)
                    {
                        MyLogUtil.e("\u70B9\u4FE1\u606F\u9519\u8BEF\uFF1A" + lineResult.getStr());
                    }
                }
                // Runs after each result that has positions and rebuilds the text from the whole
                // builder each time, so the last run shows every span so far. The text is prefixed
                // by index plus one and a separator, so index 0 shows as 1.
                tagContentView.setText(new SpannableStringBuilder(String.valueOf(index + 1) + "\u3001").append(spannableBuilder));
            }
        }
    }
}
