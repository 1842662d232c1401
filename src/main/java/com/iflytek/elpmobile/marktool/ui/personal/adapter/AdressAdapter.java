/*
 * Backs the list of parents in a class address book, with one row per Parent showing its user name
 * and a reset-password button. The owner replaces the data through setParents, which also
 * refreshes the list. Button taps reach the owner through ResetPwdClickListener along with the
 * row's position, so the owner can look the Parent up with getItem.
 */
package com.iflytek.elpmobile.marktool.ui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.model.Parent;
import com.iflytek.elpmobile.marktool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the class address book; each row's reset button asks to reset that student's password.
 */
public class AdressAdapter extends BaseAdapter {

    private Context context;
    private List<Parent> parents = new ArrayList<>();
    private ResetPwdClickListener listener;

    public AdressAdapter(Context context, ResetPwdClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws at once. Passing null is allowed
     * and shows no rows, because getCount treats null as zero.
     */
    public void setParents(List<Parent> parents) {
        this.parents = parents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public Parent getItem(int position) {
        return parents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);
        View resetButton = convertView.findViewById(R.id.btn_reset_pwd);
        nameView.setText(getItem(position).getUserName());
        // A new listener is set on every bind because recycled rows serve other positions. The
        // captured position is the one being bound now, not the one the view was first created
        // for.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.resetPwdOnClick(position, v);
                }
            }
        });
        return convertView;
    }

    public interface ResetPwdClickListener {
        void resetPwdOnClick(int position, View view);
    }
}
