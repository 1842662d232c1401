/*
 * Shows a full-screen list of PressInfo entries, marks one entry as current, and passes the tapped
 * entry to a listener before closing. The constructor sets up the window and the views.
 * setPressData then supplies the list and works out which row gets the check mark. The back button
 * closes the dialog without calling the listener.
 */
package com.iflytek.homework.ui.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.homework.R;
import com.iflytek.homework.model.PressInfo;

import java.util.List;

public class HomeworkPressDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Index of the row that shows the checked image. setPressData replaces it, and it becomes -1
     * when the current press is not in the list, which leaves every row unchecked.
     */
    private int selectedIndex = 1;
    private TextView titleText = null;
    private ListView pressListView = null;
    private PressAdapter pressAdapter = null;
    private List<PressInfo> pressList = null;
    private PressInfo currentPress = null;
    private HomeworkPressDialogListener listener = null;

    /**
     * setContentView must run before initView, because initView finds its views in that content.
     * The width and height are then set so the window fills the screen.
     */
    public HomeworkPressDialog(Context context, int theme){
        super(context, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.homework_press_layout);
        setCanceledOnTouchOutside(false);

        Window w = getWindow();

        w.setWindowAnimations(R.style.DialogWindowAnim);

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        w.setAttributes(lp);

        initView();
    }

    /**
     * Uses the MyDialog theme for callers that do not pass one.
     */
    public HomeworkPressDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    private void initView() {
        pressListView = (ListView) findViewById(R.id.homework_press_list_view);
        pressListView.setOnItemClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getContext().getString(
                R.string.activity_homework_press_title));

        pressAdapter = new PressAdapter();
        pressAdapter.setContext(getContext(), R.layout.homework_press_item);
        pressListView.setAdapter(pressAdapter);
    }

    public void setHomeworkPressDialogListener(HomeworkPressDialogListener listener) {
        this.listener = listener;
    }

    /**
     * If either argument is null the call does nothing, so earlier data and the earlier selection
     * stay in place. The index is found with indexOf, which relies on PressInfo's equals: for
     * presses [A, B, C] and press B the check mark goes to row 1.
     */
    public void setPressData(PressInfo press, List<PressInfo> presses) {
        if ((press == null) || (presses == null)) {
            return;
        }

        this.currentPress = press;
        this.pressList = presses;
        this.selectedIndex = this.pressList.indexOf(this.currentPress);// 当前条目
        pressAdapter.setList(this.pressList);
        pressAdapter.notifyDataSetChanged();
    }

    /**
     * A listener must be set and setPressData must have run before a row can be tapped, because
     * both the listener and pressList are used here without a check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        listener.onChosePress(pressList.get(position));
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            dismiss();
        }
    }

    /**
     * Binds each PressInfo row with its name and a checked or unchecked image, based on the
     * dialog's selectedIndex.
     */
    private class PressAdapter extends ContextListAdapter<PressInfo> {

        private PressAdapter() {
        }

        @Override
        public void setView(int position, View view, PressInfo item) {

            ViewHolder holder = (ViewHolder) view.getTag();

            // When the tag holds no holder, the two child views are looked up from the row view.
            if (holder == null) {
                holder = new ViewHolder();
                holder.pressName = ((TextView) view
                        .findViewById(R.id.homework_press_name_tv));
                holder.checkImg = ((ImageView) view
                        .findViewById(R.id.homework_press_check_img));
            }

            holder.pressName.setText(item.getName());
            // Each row is set to either the checked or the unchecked image, so a recycled row does
            // not keep a mark from another position.
            if (selectedIndex == position) {
                holder.checkImg.setImageResource(R.drawable.ic_press_checked);
            } else {
                holder.checkImg.setImageResource(R.drawable.ic_press_unchecked);
            }
        }

        class ViewHolder {
            TextView pressName;
            ImageView checkImg;
        }
    }

    public static abstract interface HomeworkPressDialogListener {
        public abstract void onChosePress(PressInfo press);
    }
}
