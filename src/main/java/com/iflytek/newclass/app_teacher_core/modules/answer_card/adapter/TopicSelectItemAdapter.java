/*
 * Supplies the option cells of one small question to a grid view. Each ACPSelectItemInfo is drawn
 * either as a choice showing its name or as a right/wrong judge mark, styled by its selected flag.
 * Views are recycled through a holder kept in the view tag. Each cell reports its position through
 * ItemOnClickListener, and the adapter itself never changes the items.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPSelectItemInfo;

import java.util.ArrayList;

/**
 * 选择题选项内容
 */
public class TopicSelectItemAdapter extends BaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list; getCount and getItem return 0 and null when it is null.
     */
    private ArrayList<ACPSelectItemInfo> items;

    public TopicSelectItemAdapter(Context context, ArrayList<ACPSelectItemInfo> items)
    {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Optional; taps are ignored while it is null.
     */
    ItemOnClickListener listener;

    public void setItemOnClickListener(ItemOnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Cells have no stable ids, so the position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.teac_item_topic_select, parent, false);
            holder = new ViewHolder();
            holder.tv_select_item = convertView.findViewById(R.id.tv_select_item);
            holder.v_judge = convertView.findViewById(R.id.v_judge);
            holder.rly_select_item = convertView.findViewById(R.id.rly_select_item);
            // The listener is attached once per inflated view and reads the position from the
            // cell's tag instead of capturing it, so a recycled view reports the position it was
            // last bound to.
            holder.rly_select_item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener!=null)
                    {
                        listener.onItemClick((Integer) v.getTag());
                    }
                }
            });
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        ACPSelectItemInfo item = items.get(position);
        // Must run on every bind, including reuse, or taps would report the position of an earlier
        // item.
        holder.rly_select_item.setTag(position);
        if (item.isJudge())  //判断题
        {
            // Judge cells hide the text and show an icon; clearing the text keeps an old name off
            // a recycled cell.
            holder.tv_select_item.setText("");
            holder.tv_select_item.setVisibility(View.GONE);
            holder.v_judge.setVisibility(View.VISIBLE);

            // Position 0 draws the right mark and any other position the wrong mark; both switch
            // icon and background by the selected flag.
            if (position == 0)
            {
                if (item.isSelected())  // 选中
                {
                    holder.v_judge.setBackgroundResource(R.mipmap.teac_ic_answer_card_practice_dui_selected);
                    holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green3);
                }
                else
                {
                    holder.v_judge.setBackgroundResource(R.mipmap.teac_ic_answer_card_practice_dui_unselected);
                    holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green2);
                }
            }
            else  // 错的判断
            {
                if (item.isSelected())  // 选中
                {
                    holder.v_judge.setBackgroundResource(R.mipmap.teac_ic_answer_card_practice_cuo_selected);
                    holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green3);
                }
                else
                {
                    holder.v_judge.setBackgroundResource(R.mipmap.teac_ic_answer_card_practice_cuo_unselected);
                    holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green2);
                }
            }

        }
        else  // 选择题
        {
            // Choice cells show the option name, and the text colour and background switch when
            // the option is selected.
            holder.tv_select_item.setText(item.getName());
            holder.tv_select_item.setVisibility(View.VISIBLE);
            holder.v_judge.setVisibility(View.GONE);
            if (item.isSelected())  // 选中
            {
                holder.tv_select_item.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green3);
            }
            else
            {
                holder.tv_select_item.setTextColor(Color.parseColor("#05C1AE"));
                holder.rly_select_item.setBackgroundResource(R.drawable.bg_circle_selector_green2);
            }
        }
        return convertView;
    }

    /**
     * Child views looked up once per inflated cell and stored in its tag.
     */
    class ViewHolder
    {
        TextView tv_select_item;
        View v_judge;
        RelativeLayout rly_select_item;
    }

    public interface ItemOnClickListener
    {
        void onItemClick(int position);
    }

}
