/*
 * Builds and shows four modal dialogs from inflated layouts: a message box with up to two buttons,
 * a bottom sheet with a number wheel, a bottom sheet with two choices and a cancel, and a dialog
 * listing students in a three-column grid. Each method fills each view or hides it depending on
 * whether its text is empty. It then creates a non-cancelable AlertDialog with its own style,
 * wires each button to a method of a matching listener interface, and calls show last. Because
 * back presses and outside touches are ignored, the buttons are the user's way to close each
 * dialog. No state is kept between calls.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.plugin.wheelpicker.WheelPicker;

import java.util.ArrayList;

public class DialogHelper {

    /**
     * 弹出小框对话框
     *
     * @param context
     * @param title           标题
     * @param content         内容
     * @param leftButton      左按钮标题
     * @param rightButton     右按钮标题
     * @param defaultListener 点击事件监听
     */
    public static void showDefaultDialog(final Context context, String title, String content, String leftButton, String rightButton,
                                         final DefaultDialogListener defaultListener) {
        // Inflated without a parent; the AlertDialog provides the container through setView.
        View dialogView = View.inflate(context, R.layout.dialog_default_dialog, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        View line = dialogView.findViewById(R.id.v_line);
        Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);

        //标题
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        //内容
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }

        //左侧按钮
        if (TextUtils.isEmpty(leftButton)) {
            // Hiding either button also hides the divider v_line, so a dialog with a single button
            // shows no separator.
            btn_left.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(leftButton);
        }

        //右侧按钮
        if (TextUtils.isEmpty(rightButton)) {
            btn_right.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(rightButton);
        }

        // setCancelable(false) ignores the back key and outside touches, so closing depends on the
        // buttons. defaultListener must be non-null, or a click throws right after the dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DefaultDialog)
                .setView(dialogView)
                .setCancelable(false).create();

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener can open another dialog
                // without this one still on screen.
                dialog.dismiss();
                defaultListener.leftButtonListener();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                defaultListener.rightButtonListener();
            }
        });

        dialog.show();
    }

    /**
     * 默认 小框对话框 的点击事件监听
     */
    public interface DefaultDialogListener {

        /**
         * 左按钮点击事件监听回调
         */
        public void leftButtonListener();

        /**
         * 右按钮点击事件监听回调
         */
        public void rightButtonListener();

    }

    /**
     * 弹出 类似滚轮选择器形式 的对话框
     *
     * @param context
     * @param title           标题
     * @param lists           数据，为空时不显示滚轮
     * @param selected        默认选中位置
     * @param leftButton      左按钮标题
     * @param rightButton     右按钮标题
     * @param defaultListener 点击事件监听
     */
    public static void showSelectorNumberDialog(final Context context, String title, ArrayList<String> lists, final int selected, String leftButton, String rightButton,
                                                final SelectorNumberDialogListener defaultListener) {
        // Bottom-sheet picker: the right button reports the wheel's current position, and the left
        // button reports a plain cancel.
        View dialogView = View.inflate(context, R.layout.dialog_selector_number_dialog, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        final WheelPicker wheelPicker = (WheelPicker) dialogView.findViewById(R.id.wv_content);
        Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);

        //标题
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        //内容
        if (lists != null && lists.size() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            // Values 1 through 150 give 150 entries, so position p shows the number p + 1. For
            // example, position 4 reads "5".
            for (int i = 1; i < 151; i++) {
                list.add("" + i);
            }
            wheelPicker.setData(list);
            wheelPicker.setVisibility(View.VISIBLE);
            wheelPicker.setVisibleItemCount(5);
            // A cyclic wheel wraps from "150" back to "1" while scrolling.
            wheelPicker.setCyclic(true);
            wheelPicker.setSelectedItemTextColor(Color.parseColor("#262729"));
            wheelPicker.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_30));
            wheelPicker.setIndicator(true);
            wheelPicker.setIndicatorSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_1));
            wheelPicker.setIndicatorColor(Color.parseColor("#E9EDF1"));
            wheelPicker.setItemTextColor(Color.parseColor("#A7B2BC"));
            // selected is a position, not a displayed value: 0 selects "1".
            wheelPicker.setSelectedItemPosition(selected);
        } else {
            wheelPicker.setVisibility(View.GONE);
        }

        //左侧按钮
        if (TextUtils.isEmpty(leftButton)) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(leftButton);
        }

        //右侧按钮
        if (TextUtils.isEmpty(rightButton)) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(rightButton);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.SelectorNumberDialog)
                .setView(dialogView)
                .setCancelable(false).create();

        // Bottom gravity, together with the MATCH_PARENT width and zero decor padding set below,
        // makes the dialog span the screen's bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                defaultListener.leftButtonListener();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes the wheel position, not its text; with the 1..150 data, the chosen number
                // is that position plus 1.
                defaultListener.onSelected(wheelPicker.getCurrentItemPosition());
            }
        });


        // The window exists once create() has run, and attributes set before show() apply when the
        // dialog first appears.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);  //消除边距

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.show();
    }

    /**
     * 选择器 对话框 的点击事件监听
     */
    public interface SelectorNumberDialogListener {

        /**
         * 左按钮点击事件监听回调
         */
        public void leftButtonListener();

        /**
         * 右按钮点击事件监听回调
         */
        public void onSelected(int selected);

    }

    /**
     * @param first           第一个按钮文字
     * @param second          第二个按钮文字
     * @param defaultListener
     */
    public static void showBottomSelectorDialog(final Context context, String first, String second, final BottomSelectorDialogListener defaultListener) {
        // A null context makes the call do nothing instead of failing in inflate.
        if (context != null) {
            View dialogView = View.inflate(context, R.layout.dialog_bottom_selector_dialog, null);
            TextView btn_first = (TextView) dialogView.findViewById(R.id.btn_first);   //第一个
            // Empty text leaves whatever label the layout defines for this button.
            if (!TextUtils.isEmpty(first)) {
                btn_first.setText("" + first);
            }
            TextView btn_second = (TextView) dialogView.findViewById(R.id.btn_second);  //第二个
            if (!TextUtils.isEmpty(second)) {
                btn_second.setText("" + second);
            }
            TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomSelectorDialog).setView(dialogView).setCancelable(false).create();

            dialog.getWindow().setGravity(Gravity.BOTTOM);

            //第一个监听
            btn_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the first two dialogs, the listener runs before dismiss here, so the
                    // dialog is still showing during the callback.
                    defaultListener.firstListener();
                    dialog.dismiss();
                }
            });

            //第二个监听
            btn_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultListener.secondListener();
                    dialog.dismiss();
                }
            });

            //取消监听
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultListener.cancelListener();
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);  //消除边距

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            dialog.show();
        }
    }

    /**
     * 选择器 对话框 的点击事件监听
     */
    public interface BottomSelectorDialogListener {

        /**
         * 第一个监听
         */
        public void firstListener();

        /**
         * 第二个监听
         */
        public void secondListener();

        /**
         * 点击取消
         */
        public void cancelListener();

    }

    /**
     * @param context        上下文
     * @param title          标题
     * @param studentInfos   数据源
     * @param defaultListener
     */
    public static void showGroupStudentAbnormalDialog(Context context, String title, ArrayList<StudentInfo> studentInfos,
                                                             final GroupStudentAbnormalDialogListener defaultListener) {
        // A null context makes the call do nothing.
        if (context != null) {
            //绑定布局
            View dialogView = View.inflate(context, R.layout.dialog_group_student_abnormal, null);
            //标题
            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            //列表刷新
            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_content);
            // The adapter constructor casts context to Activity, so this dialog needs an Activity
            // context; any other Context throws ClassCastException.
            GroupStudentAbnormalAdapter studentAbnormalAdapter = new GroupStudentAbnormalAdapter(context, studentInfos);
            // Three columns; for example, 7 students fill rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(studentAbnormalAdapter);

            Button btn_refresh = (Button) dialogView.findViewById(R.id.btn_refresh);  //刷新按钮
            Button btn_jump = (Button) dialogView.findViewById(R.id.btn_jump);  //跳过按钮

            //标题
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DefaultDialog).setView(dialogView).setCancelable(false).create();

            //刷新按钮监听
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listener first, then dismiss, as in the bottom selector dialog.
                    defaultListener.onRefreshListener();
                    dialog.dismiss();
                }
            });

            //跳过按钮监听
            btn_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultListener.onJumpListener();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 小组学生异常数据适配器
     */
    public static class GroupStudentAbnormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        /**
         * Held by reference and read on each bind; may be null, which gives an empty grid.
         */
        private ArrayList<StudentInfo> studentInfos;    //学生列表

        /**
         * Casts context to Activity, so passing any other Context throws ClassCastException here.
         */
        public GroupStudentAbnormalAdapter(Context context, ArrayList<StudentInfo> data) {
            ((Activity) context).getWindowManager().getDefaultDisplay();
            this.mContext = context;
            this.studentInfos = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, leaving it to RecyclerView to add
            // the item view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_group_student_abnormal, parent, false);
            return new GroupStudentAbnormalVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GroupStudentAbnormalVH mHolder = (GroupStudentAbnormalVH) holder;
            // Not reached with a null list, because getItemCount reports 0 then.
            StudentInfo info = studentInfos.get(position);
            // A null or empty name is shown as blank text.
            mHolder.tv_name.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        }

        @Override
        public int getItemCount() {
            return studentInfos == null ? 0 : studentInfos.size();
        }

        /**
         * 条目ViewHolder
         */
        class GroupStudentAbnormalVH extends RecyclerView.ViewHolder {

            TextView tv_name;

            public GroupStudentAbnormalVH(View itemView) {
                super(itemView);
                // Looks up the name view once per holder, so binding reuses it.
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * 小组学生异常 对话框 的点击事件监听
     */
    public interface GroupStudentAbnormalDialogListener {

        /**
         * 刷新监听
         */
        public void onRefreshListener();

        /**
         * 跳过监听
         */
        public void onJumpListener();

    }

}
