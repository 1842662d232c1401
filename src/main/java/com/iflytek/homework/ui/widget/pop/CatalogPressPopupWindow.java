/*
 * A pop-up that shows one press's name above a list of its books, highlights the current book and
 * reports the user's choice through a listener. setPress loads the press's book list into the
 * adapter and sets chosenIndex, which the adapter reads on every row bind. Tapping a row passes
 * that book to onChoseBookInfo, and tapping the press header calls onChosePress; either tap then
 * dismisses the window. Each call to dismiss also forwards onDismiss to the listener. The tap
 * handlers call the listener without a null check, so setListener must run before the window is
 * shown.
 */
package com.iflytek.homework.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.homework.R;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.PressInfo;

public class CatalogPressPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context = null;
    private View contentView = null;
    private View containerView = null;
    private TextView pressNameView = null;
    private ListView listView = null;
    PressDetailAdapter adapter = null;
    private PressInfo pressInfo = null;
    private BookInfo bookInfo = null;
    /**
     * Position of the highlighted row in the current book list. It starts at 0 and becomes -1 when
     * setPress's book is not in the list, so that no row is highlighted.
     */
    private int chosenIndex = 0;
    CatalogPressPopupWindowListener listener = null;

    private static class ViewHolder {

        public TextView bookName;
        public TextView questionNum;
    }

    /**
     * Colors each row by comparing its position with chosenIndex, so any change to chosenIndex
     * shows only after notifyDataSetChanged.
     */
    class PressDetailAdapter extends ContextListAdapter<BookInfo> {
        private final int choseTextColor = Color.parseColor("#ffffff");
        private final int unChoseTextColor = Color.parseColor("#8999aa");
        private final int choseBgColor = Color.parseColor("#45c298");
        private final int unChoseBgColor = Color.parseColor("#525961");

        private PressDetailAdapter() {
        }

        @Override
        public void setView(int position, View view, BookInfo data) {
            // Rows are recycled, and the holder cached in the view's tag spares the findViewById
            // lookups when a row is reused.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.bookName = (TextView) view.findViewById(R.id.press_detail_item_name_tv);
                viewHolder.questionNum = (TextView) view.findViewById(R.id.press_detail_item_ques_num);
                view.setTag(viewHolder);
            }
            viewHolder.bookName.setText(data.getName());
            // Both branches set the text color and the background, so a recycled row never keeps
            // the highlight of the position it showed before.
            if (position == chosenIndex) {

                viewHolder.bookName.setTextColor(choseTextColor);
                view.setBackgroundColor(choseBgColor);
            } else {
                viewHolder.bookName.setTextColor(unChoseTextColor);
                view.setBackgroundColor(unChoseBgColor);
            }


        }
    }

    public CatalogPressPopupWindow(Context context) {
        super(context);
        this.context = context;
        setAnimationStyle(R.style.MarkTopPopupWindow);
        contentView = View.inflate(this.context,
                R.layout.catalog_press_popup_window_layout, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        setFocusable(true);
        setOutsideTouchable(true);
        // Only the width is fixed here; the height is supplied on each showAt call.
        setWidth(this.context.getResources().getDimensionPixelOffset(
                R.dimen.px600));
        initViews();
    }

    private void initViews() {

        this.listView = (ListView) contentView
                .findViewById(R.id.catalog_cur_press__list_view);
        this.containerView = contentView
                .findViewById(R.id.catalog_cur_press_container);
        containerView.setOnClickListener(this);

        this.pressNameView = (TextView) contentView
                .findViewById(R.id.catalog_cur_press_tv);
        adapter = new PressDetailAdapter();
        adapter.setContext(context, R.layout.catalog_popup_window_press_item);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItem(position) is the book at the tapped row of the list last given to
                // setPress.
                listener.onChoseBookInfo(adapter.getItem(position));
                dismiss();
            }
        });


        listView.setAdapter(adapter);


    }

    public interface CatalogPressPopupWindowListener extends
            PopupWindow.OnDismissListener {

        void onChoseBookInfo(BookInfo bookInfo);

        void onChosePress();
    }

    public void setListener(CatalogPressPopupWindowListener listener) {
        this.listener = listener;
    }

    /**
     * A null press hides the header with INVISIBLE, which keeps its space, and empties the list. A
     * press with a null book list updates the header but leaves the previous list and chosenIndex
     * in place.
     */
    public void setPress(PressInfo pressInfo, BookInfo bookInfo) {
        if (pressInfo != null) {
            containerView.setVisibility(View.VISIBLE);
            pressNameView.setText(pressInfo.getName());
            this.pressInfo = pressInfo;
            this.bookInfo = bookInfo;
            if (this.pressInfo.getBookList() != null) {
                // indexOf compares with BookInfo.equals. For example, a book missing from the list
                // gives -1, and every row then gets the unchosen colors.
                chosenIndex = this.pressInfo.getBookList().indexOf(this.bookInfo);
                adapter.setList(this.pressInfo.getBookList());
                adapter.notifyDataSetChanged();
            }
        } else {
            containerView.setVisibility(View.INVISIBLE);
            adapter.setList(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the height before showing, because the constructor fixes only the width.
     */
    public void showAt(View rootView, int height, int gravity, int x, int y) {
        setHeight(height);
        showAtLocation(rootView, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the press header container is registered with this listener in initViews.
        if (v.getId() == R.id.catalog_cur_press_container) {
            listener.onChosePress();
            dismiss();
        }

    }
}
