/*
 * Shows a list of answer options for one question, each row naming the option, how many users
 * picked it and their names. setCheckInfo pulls the first option-stat group out of the class
 * statistics and hands it to the adapter, while the drag handle and list view are exposed to a
 * containing view. initViews, called from the constructor, creates the adapter before any data can
 * arrive.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.adapter.ListAdapterBase;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkCheckInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Option;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.OptionAnswerStat;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

import java.util.List;

public class HomeworkCheckBottomView extends BaseViewEx
{

    private View dragView = null;
    
    private ListView listView = null;
    
	private static class OptionAnswerAdapter extends ListAdapterBase<OptionAnswerStat>
	{
		public OptionAnswerAdapter(Context context)
		{
			super(context);
		}
	
		@Override
		public void bindView(int position, View view, OptionAnswerStat bean)
		{
			// The cast holds because makeView returns a bare TextView for every row.
			TextView tv = (TextView) view;
			StringBuilder builder = new StringBuilder();
            Option option = bean.getOption();
            List<String> users = bean.getUsers();
            if (option != null && !TextUtils.isEmpty(option.getId()))
			{
				builder.append("选项").append(option.getId()).append(":");
			}
			// Example: option id A with users [u1, empty, u2] renders 选项A:3人 u1,u2; the count is
			// the list size, so blank entries are counted but not named. An option without an id
			// drops the prefix.
			if (users != null)
			{
				builder.append(users.size()).append("人").append(" ");
				boolean hasName = false;
				for (int i = 0; i < users.size(); i++)
				{
				    if (!TextUtils.isEmpty(users.get(i)))
				    {
				        // A comma is written between non-empty names only.
				        if (hasName)
				        {
				            builder.append(",");
				        }
				        builder.append(users.get(i));
				        hasName = true;
				    }
				}
			}
			tv.setText(builder.toString());
		}
	
		@Override
		public View makeView(int position)
		{
			TextView tv = new TextView(context);
			return tv;
		}
	
	}
	
    private OptionAnswerAdapter adapter = null;

    private HomeworkCheckInfo checkInfo = null;
	
    public HomeworkCheckBottomView(Context context)
    {
        this(context, null);
    }

    public HomeworkCheckBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.homework_check_bottom_view_layout;
    }
    
    @Override
    protected void initViews()
    {
        dragView = findViewById(R.id.name_drag_view);
        listView = (ListView) findViewById(R.id.name_list_view);
        // Created here because setCheckInfo writes straight into it.
        adapter = new OptionAnswerAdapter(getContext());
        listView.setAdapter(adapter);
    }
    
    public View getDragView()
    {
        return dragView;
    }
    
    public ListView getListView()
    {
        return listView;
    }
    
    public void setCheckInfo(HomeworkCheckInfo checkInfo)
    {
        this.checkInfo = checkInfo;
        // Nothing changes unless the stats and their outer option list exist and are non-empty;
        // otherwise the adapter keeps the rows it showed before. Only the first inner group is
        // shown.
        if (this.checkInfo != null && checkInfo.getTopicStatOfClassDTO() != null
                && checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat() != null
                && checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().size() > 0)
        {
            adapter.setData(checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().get(0));
            adapter.notifyDataSetChanged();
        }
    }
    
}
