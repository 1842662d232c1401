/*
 * Builds bottom-sheet dialogs from a list of strings. Each list-based helper calls
 * showBottomDialog. That method inflates the sheet layout and fills a ListView through
 * BottomItemAdapter. It also routes item taps, the cancel button and dialog cancellation to one
 * SelectedListener. The adapter colours a row when its text equals the important or the selected
 * string. showViewDialog instead puts any view the caller passes into a bare bottom sheet.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗工具类
 */
public class CommonBottomDialog {


    /**
     * 单个item的选择弹窗,该item以红色显示
     */
    public static BottomSheetDialog showSingleItemDialog(Activity activity, String tip, SelectedListener listener) {

        // The tip is both the only item and the importantTip argument, so that single row is drawn
        // in the important colour.
        List<String> list = new ArrayList<String>();
        list.add(tip);

        return showBottomDialog(activity, list, tip, null, null, null, true, listener);
    }


    public static BottomSheetDialog showItemListDialog(Activity activity, List<String> list, SelectedListener listener) {

        // An empty importantTip and a null selectTip leave every row in the default colour.
        return showBottomDialog(activity, list, "", null, null, null, true, listener);
    }


    public static BottomSheetDialog showItemListDialogWithSelection(Activity activity, List<String> list, String selectTip, SelectedListener listener) {

        // selectTip is passed in the importantTip position, so the row equal to it gets the
        // important colour rather than the selected one.
        return showBottomDialog(activity, list, selectTip, null, null, null, true, listener);
    }

    /**
     * 带标题的列表弹窗
     */
    public static BottomSheetDialog showSelectableListDialog(Activity activity, List<String> list, String selectTip, String tip, SelectedListener listener) {

        // As in the previous helper, selectTip goes to importantTip, and tip becomes the title
        // shown above the list.
        return showBottomDialog(activity, list, selectTip, null, tip, null, true, listener);
    }


    /**
     * 通用底部弹窗
     *
     * @param importantTip    与之相同的item文字显示成红色
     * @param selectTip       与之相同的item文字显示成绿色
     * @param tip             标题
     * @param cancelTip       最后取消按钮的文本
     * @param hasTouchOutside 为true时立即显示并展开
     * @param listener        item选择监听器
     */
    public static BottomSheetDialog showBottomDialog(Activity activity, List<String> list, String importantTip, String selectTip, String tip, String cancelTip, boolean hasTouchOutside, SelectedListener listener) {

        // A null activity or list returns null without building anything, so callers must handle a
        // null dialog.
        if (activity == null || list == null) {
            return null;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        final View view = View.inflate(activity, R.layout.teac_custom_bottom_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ListView lvListView = (ListView) view.findViewById(R.id.lv_listView);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_no);


        // A null or empty title hides the title view, so the list starts at the top of the sheet.
        if (TextUtils.isEmpty(tip)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(tip);
        }


        // Without cancelTip the cancel button keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(cancelTip)) {
            tvNo.setText(cancelTip);
        }

        lvListView.setAdapter(new BottomItemAdapter(list, importantTip, selectTip));
        // Rows react to taps only when a listener is given. The tapped string is read by position
        // from the same list the adapter shows, and the dialog closes after the callback.
        if (listener != null) {
            lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.selected(list.get(position));
                    }
                    dialog.dismiss();
                }
            });
        }


        // dismiss() does not fire the OnCancelListener set below, so this button reports cancel()
        // to the listener exactly once, after the dialog is dismissed.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });


        // Covers cancellation that does not go through the button, such as the back key or a touch
        // outside the sheet.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });


        dialog.setContentView(view);

        // When false, the dialog is built but not shown and not expanded, and the caller must call
        // show() on the returned dialog.
        if (hasTouchOutside) {
            dialog.show();
            // After setContentView and show, the inflated view's parent is the sheet container
            // that carries BottomSheetBehavior. Expanding it shows the whole list instead of only
            // the peek height.
            BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
            if (mDialogBehavior != null) {
                mDialogBehavior.setState(BottomSheetBehavior
                        .STATE_EXPANDED);
            }
        }

        // The design library's sheet container has its own background; clearing it lets the
        // inflated layout's background and shape show through.
        Window window = dialog.getWindow();
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);


        return dialog;

    }


    /**
     * Caches the row's TextView in the recycled row's tag so getView can skip findViewById.
     */
    private static class ViewHolder {
        public TextView tvContent;
    }


    /**
     * hasTouchOutside works as in showBottomDialog: true shows the dialog at once, false returns
     * it unshown. No expansion or background change happens here.
     */
    public static BottomSheetDialog showViewDialog(Activity activity, View v, boolean hasTouchOutside) {

        if (activity == null || v == null) {
            return null;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(v);

        if (hasTouchOutside) {
            dialog.show();
        }


        return dialog;

    }


    private static class BottomItemAdapter extends BaseAdapter {

        List<String> mData;
        // 重要项
        private String importance;

        // 选中项
        private String selectStr;

        public BottomItemAdapter(List<String> list, String importance, String selectStr) {
            this.mData = list;
            this.importance = importance;
            this.selectStr = selectStr;
        }


        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.teac_custom_item_bottom_dialog, null);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // importance is tested first, so a row equal to both strings takes the important
            // colour. Every branch sets a colour because a recycled row keeps the colour of the
            // item it showed before.
            String content = mData.get(position);

            //如果是重要项，则用红色表示
            if (!TextUtils.isEmpty(importance) && importance.equals(content)) {
                holder.tvContent.setTextColor(Color.parseColor("#FF6F6F"));
            } else if (!TextUtils.isEmpty(selectStr) && selectStr.equals(content)) {
                //如果是选中项，则用绿色表示
                holder.tvContent.setTextColor(Color.parseColor("#05C1AE"));
            } else {
                holder.tvContent.setTextColor(Color.parseColor("#666666"));
            }


            holder.tvContent.setText(content);


            return convertView;
        }
    }


    /**
     * Gets the tapped item's text, or cancel() when the sheet is closed by its button or
     * cancelled.
     */
    public interface SelectedListener {
        void selected(String content);

        void cancel();
    }
}
