/*
 * Focusable popup that shows the topic grid at the bottom right of a window. updateData passes the
 * current question detail to the adapter, which sets the selection and the list. A tap on a cell
 * goes to the listener given to the constructor.
 */
package com.iflytek.mark.ui.mark.widget.topiclist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;

public class TopicListPopupWindow extends PopupWindow {
    private GridView gridView = null;
    private TopicListGridViewAdapter adapter = null;

    public interface MarkTopPopupWindowListener {
        void OnMarkTopViewItemClick(TeacherTopicItemInfo item);
    }

    public TopicListPopupWindow(Context context, MarkTopPopupWindowListener listener, int offsetY) {
        super(context);
        //使用layoutinflater扩张主体布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.mark_top_view_layout, null);
        setContentView(contentView);
        // Height is a fixed dimension plus the caller's offset, e.g. offsetY 0 gives exactly the
        // px2 dimension.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.px2) + offsetY);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setAnimationStyle(R.style.MarkTopPopupWindow);
        setFocusable(true);
        // A background drawable is set alongside focusable and outside-touchable so that touches
        // outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setOutsideTouchable(true);
        initGridView(contentView, context, listener);

    }

    private void initGridView(View contentView, Context context, MarkTopPopupWindowListener listener) {
        gridView = (GridView) contentView.findViewById(R.id.top_view_gridView);
        // Transparent selector: the grid draws no press highlight, leaving selection to each
        // cell's background.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new TopicListGridViewAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setListener(listener);
    }

    public void updateData(BaseQuestionDetailInfo info) {
        // A null detail or a null topic list is ignored, and the grid keeps its previous contents.
        if (info != null && info.getTeacherTopic() != null) {
            adapter.setTopicInfo(info);
            adapter.setList(info.getTeacherTopic());
            adapter.notifyDataSetChanged();
        }
    }
    public void showAtBottom(View anchorView) {
        int xoff = 0;
        int yoff = 0;
        // Zero offsets place it flush at the bottom right of the anchor's window.
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, xoff, yoff);
    }
}
