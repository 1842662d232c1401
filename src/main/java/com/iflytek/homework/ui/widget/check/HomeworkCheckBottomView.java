/*
 * A bottom panel listing, per option, how many students chose it and their names, for one checked
 * homework item. initViews finds the drag handle and the list and attaches a single adapter.
 * setCheckInfo later feeds that adapter the first group of option stats. getDragView and
 * getListView hand the handle and the list to callers. Each row is a plain TextView whose text the
 * adapter builds from one OptionAnswerStat.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.FactoryListAdapter;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.Option;
import com.iflytek.homework.model.OptionAnswerStat;

import java.util.List;

/**
 * 作业检查底部选项统计的view
 */
public class HomeworkCheckBottomView extends BaseViewEx {


    // 拖动的view
    private View dragView = null;
    private ListView listView = null;

    private OptionAnserAdapter adapter = null;


    private HomeworkCheckInfo checkInfo = null;


    public HomeworkCheckBottomView(Context context) {
        this(context, null);
    }


    public HomeworkCheckBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    @Override
    protected void initViews() {
        dragView = findViewById(R.id.name_drag_view);
        listView = (ListView) findViewById(R.id.name_list_view);


        // The adapter is created and attached only here; setCheckInfo just replaces the list it
        // holds.
        adapter = new OptionAnserAdapter(getContext());
        listView.setAdapter(adapter);
    }


    public View getDragView() {
        return dragView;
    }


    public ListView getListView() {
        return listView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.homework_check_bottom_view_layout;
    }


    public void setCheckInfo(HomeworkCheckInfo checkInfo) {
        this.checkInfo = checkInfo;
        // If checkInfo, its stats or the stat list is null or empty, the adapter is left
        // untouched, so rows from an earlier call stay visible.
        if (this.checkInfo != null && this.checkInfo.getTopicStatOfClassDTO() != null) {


            if (this.checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat() != null && this.checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().size() > 0) {
                // Only the first group of option stats is shown; any further groups are ignored.
                adapter.setList(this.checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().get(0));
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 底部列表控件适配器
     */
    private static class OptionAnserAdapter extends FactoryListAdapter<OptionAnswerStat> {
        public OptionAnserAdapter(Context context) {
            super(context);
        }


        @Override
        public void setView(int index, View convertView, OptionAnswerStat item) {
            // The cast holds because createView always returns a TextView.
            TextView textView = (TextView) convertView;
            StringBuilder stringBuilder = new StringBuilder();


            Option option = item.getOption();
            List<String> names = item.getUsers();
            if (option != null && !TextUtils.isEmpty(option.getId())) {
                // Option id A with users "n1", "" and "n2" gives the text 选项A:3人 n1,n2. The count
                // includes the empty name, but the name list skips it.
                stringBuilder.append("选项").append(option.getId()).append(":");
            }
            // When users is null, the row shows only the option prefix, with no count or names.
            if (names != null) {
                stringBuilder.append(names.size()).append("人").append(" ");

                boolean hasName = false;
                for (int i = 0; i < names.size(); i++) {
                    if (TextUtils.isEmpty(names.get(i))) {
                        continue;
                    } else {
                        // A comma is written between non-empty names only.
                        if (hasName) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(names.get(i));
                        hasName = true;
                    }
                }
            }


            textView.setText(stringBuilder.toString());
        }


        @Override
        public View createView(int index) {
            // The row is a bare TextView with default styling; all of its content comes from
            // setView.
            TextView textView = new TextView(mContext);
            return textView;
        }
    }

}
