/*
 * Shows a list of account name strings in rows inflated from the given layout, and passes taps on
 * a row and on each row's button to an OnAccountItemListener as a position. getView reuses
 * recycled rows through a ListItemView holder kept in the view tag. It rebinds the text, divider
 * visibility and both click handlers on every call, so a recycled row reports the position it
 * currently shows.
 */
package com.iflytek.elpmobile.marktool.ui.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AccountAdapter extends ArrayAdapter<String> {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private List<String> items;
    private boolean deletable;
    OnAccountItemListener listener;

    public AccountAdapter(Context context, int resource, List<String> objects, OnAccountItemListener listener, boolean deletable) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        layoutRes = resource;
        // This is the same list handed to ArrayAdapter, and getCount and getView read this
        // reference, so callers that change the list must call notifyDataSetChanged to refresh the
        // rows.
        items = objects;
        this.context = context;
        this.listener = listener;
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        // A null convertView means there is no recycled row: inflate one, look up its child views
        // once and store them in the tag. Otherwise reuse the holder stored there.
        if (null == convertView) {
            listItemView = new ListItemView();
            convertView = inflater.inflate(layoutRes, null);
            listItemView.mRLItem = convertView.findViewById(R.id.rl_item);
            listItemView.mTxtName = (TextView) convertView.findViewById(R.id.exam_name);
            listItemView.mBtnDel = (Button) convertView.findViewById(R.id.btn_report);
            listItemView.mLine = convertView.findViewById(R.id.view_line_divide);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The divider view is hidden for the first row only: position 0 gets INVISIBLE and
        // position 1 gets VISIBLE. INVISIBLE keeps the divider's space in the layout.
        listItemView.mLine.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
        String name = items.get(position);
        listItemView.mTxtName.setText(name);
        listItemView.mRLItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(position);
                }
            }
        });

        listItemView.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnItemDel(position);
                }
            }
        });

        return convertView;
    }

    static class ListItemView {
        View mRLItem;
        TextView mTxtName;
        Button mBtnDel;
        View mLine;
    }

    public interface OnAccountItemListener {
        void OnItemClick(int position);

        void OnItemDel(int position);
    }
}
