/*
 * Lays out a list of selectable items as a grid inside a bound ExpandSelectView. Each row is a
 * horizontal LinearLayout of mColNum equal-width cells, added after an optional tagged title view.
 * mData holds every item and mShowData the prefix currently shown, which is only the first
 * mNoExpandShowNum items while collapsed; mViews holds the cell views in the same order. Every
 * rebuild goes through updateContentView, which removes the old rows and builds fresh ones, and
 * selection is stored both on the entity and on its view. bindExpandSelectView must come before
 * setData or setTitle, and setTitle before open, close or selecting a hidden item, since those
 * rotate the title's arrow.
 */
package com.iflytek.report.ui.widget.expandview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开/收起View的Adapter
 * 1、数据分两种, 一种是显示在页面上的数据、另一种为隐藏的数据
 * 2、将数据根据指定的列数, 分成多行、一行的容器为LinearLayout
 * 3、没有数据显示占位
 * 4、扩展show数据和hide数据
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseExpandAdapter<T extends BaseExpandItemEntity> {

    /**
     * Defaults for mColNum and mNoExpandShowNum.
     */
    private final int DEFULT_ROW_NUM = 3;

    private final int DEFULT_SHOW_NUM = 3;

    /**
     * Tag that marks the title view, so row removal and removeTitle can tell it apart from the
     * rows.
     */
    private final String TITLE_TAG = "title_tag";

    /**
     * Read at click time, so changing it also affects rows that are already built.
     */
    SelectType mSelectType = SelectType.SINGLE_SELECT;

    private Context mContext;

    private TextView mTitleTv;

    private ImageView mExpandIV;

    private ExpandSelectView mExpandSelectView;

    /**
     * Cells per row; it must be positive, since updateContentView divides by it.
     */
    private int mColNum = DEFULT_ROW_NUM;

    /**
     * Items shown while collapsed; a value of 0 shows no rows.
     */
    private int mNoExpandShowNum = DEFULT_SHOW_NUM;

    /**
     * Current expanded state, flipped by the title arrow and set by open and close.
     */
    boolean isExpand = false;

    @DrawableRes
    private int mExpandDrawableRes;

    private List<T> mData = new ArrayList<>();

    /**
     * Shown prefix of mData; the positions passed to the getters and selection methods index into
     * this list.
     */
    private List<T> mShowData = new ArrayList<>();

    /**
     * Cell views in position order, matching mShowData; placeholder cells are not stored here.
     */
    private List<View> mViews = new ArrayList<>();

    OnItemClickListener mOnItemClickListener;

    private OnChangeSelectedListener mChangeSelectedListener;

    public BaseExpandAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the cell view for position; updateRowView then gives it a click listener, its stored
     * selection state and a weighted width.
     */
    protected abstract View getContentView(BaseExpandAdapter<T> baseExpandAdapter, ViewGroup parent, int position);

    public void setSelectType(SelectType mSelectType) {
        this.mSelectType = mSelectType;
    }

    public void setColNum(int colNum) {
        this.mColNum = colNum;
    }

    public void setNoExpandShowNum(int noExpandShowNum) {
        this.mNoExpandShowNum = noExpandShowNum;
    }

    /**
     * Allows one view per adapter: a second bind throws, even with the same view.
     */
    public void bindExpandSelectView(ExpandSelectView pExpandSelectView) {
        if (mExpandSelectView != null) {
            throw new RuntimeException("不能重复绑定");
        }
        this.mExpandSelectView = pExpandSelectView;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void addChangeSelectedListener(OnChangeSelectedListener selectedListener) {
        this.mChangeSelectedListener = selectedListener;
    }

    /**
     * 根据position获取到Data中的数据
     *
     * @param position 指定的position
     * @return T
     */
    public T getItemData(int position) {
        T itemData = null;
        // Bounded by the shown list, so items hidden while collapsed return null.
        if (position >= 0
                && position < mShowData.size()) {
            itemData = getData().get(position);
        }
        return itemData;
    }

    public List<T> getData() {
        return mShowData;
    }

    /**
     * 获取指定position的View
     *
     * @param position 指定的position
     * @return View
     */
    public View getView(int position) {
        View v = null;
        if (position >= 0
                && position < mViews.size()) {
            v = mViews.get(position);
        }
        return v;
    }

    public void setData(List<T> pData) {
        // Null is treated as an empty list. The elements are copied, and the rebuild keeps the
        // current expanded state.
        if (pData == null) {
            pData = new ArrayList<>();
        }
        mData.clear();
        mShowData.clear();
        mData.addAll(pData);
        notifyDataUpdate();
    }

    public void notifyDataUpdate() {
        updateContentView(isExpand);
    }

    /**
     * 先清空所有Item的选中状态, 再选中指定的Item
     *
     * @param position position
     */
    public void selectItem(int position) {
        // Clearing first gives single-selection behaviour.
        clearAllSelectedState();
        checkItem(position);
    }

    private void clearAllSelectedState() {
        int showSize = getData().size();
        // Entity flags are cleared on every item, hidden ones included, and then on each shown
        // view.
        for (T itemData : mData) {
            itemData.setSelected(false);
        }
        for (int i = 0; i < showSize; i++) {
            getItemData(i).setSelected(false);
            getView(i).setSelected(false);
        }
    }

    public void close() {
        expandView(false);
    }

    public void open() {
        expandView(true);
    }

    public void checkItem(int position) {
        selectItemView(position, true);
    }

    public void unCheckItem(int position) {
        selectItemView(position, false);
    }

    private void selectItemView(int position, boolean isSelected) {

        // A position among the hidden items expands the view first, and the rebuild makes its cell
        // available. For example, with five items and three shown, position 4 triggers open and
        // then finds view 4.
        if (position >= mShowData.size() && position < mData.size()) {
            //选中的Item没有显示在外面, 那么将整个View都展开
            open();
        }
        View itemView = getView(position);
        T itemData = getItemData(position);
        // Positions outside the shown list change nothing and notify no one.
        if (itemView != null && itemData != null) {
            itemView.setSelected(isSelected);
            itemData.setSelected(isSelected);
            if (mChangeSelectedListener != null) {
                if (isSelected) {
                    mChangeSelectedListener.onSelected(this, itemView, position);
                } else {
                    mChangeSelectedListener.onUnSelected(this, itemView, position);
                }
            }
        }
    }

    /**
     * 更新ContentView
     */
    private void updateContentView(boolean expand) {
        mShowData.clear();
        // While collapsed, at most mNoExpandShowNum items are shown.
        int showNum = expand ? mData.size() : Math.min(mNoExpandShowNum, mData.size());
        for (int i = 0; i < showNum; i++) {
            if (i < mData.size()) {
                mShowData.add(mData.get(i));
            }
        }

        int rowNum;
        // The row count is the ceiling of showNum over mColNum: 7 items in 3 columns give 3 rows.
        if (showNum % mColNum == 0) {
            rowNum = showNum / mColNum;
        } else {
            rowNum = showNum / mColNum + 1;
        }

        clearContentView();

        for (int i = 0; i < rowNum; i++) {
            updateRowView(i, rowNum);
        }
    }

    private void clearContentView() {
        mViews.clear();
        ExpandSelectView expandSelectView = getExpandSelectView();
        int childCount = expandSelectView.getChildCount();
        int titleIndex = -1;
        for (int i = 0; i < childCount; i++) {
            if (TITLE_TAG.equals(expandSelectView.getChildAt(i).getTag())) {
                titleIndex = i;
            }
        }
        // Keeps everything up to the title and removes the rest. With no title, every child is
        // removed.
        getExpandSelectView().removeViews(titleIndex + 1, childCount - titleIndex - 1);
    }

    /**
     * 根据指定的列num、row、行总数rowNum, 创建RowContentView
     *
     * @param row    该行
     * @param rowNum 所有行总数
     */
    private void updateRowView(int row, int rowNum) {
        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        int colNum;
        // Only the last row may be short; it holds the remainder, or a full row when showNum
        // divides evenly. With 7 items in 3 columns, row 2 holds one item.
        if (row < rowNum - 1) {
            colNum = mColNum;
        } else {
            if (mShowData.size() % mColNum == 0) {
                colNum = mColNum;
            } else {
                colNum = mShowData.size() % mColNum;
            }
        }
        // Every row gets mColNum cells, and the missing ones become placeholders, so real cells in
        // a short row keep the same width as in full rows. In the example above, positions 7 and 8
        // are placeholders.
        for (int i = 0; i < mColNum; i++) {
            final int position = mColNum * row + i;
            View contentView;
            if (i < colNum) {
                contentView = getContentView(this, rowLayout, position);
                mViews.add(contentView);
            } else {
                contentView = getPlaceholderView();
            }
            T itemData = getItemData(position);
            if (itemData != null) {
                contentView.setSelected(itemData.isSelected());
            }
            // In single mode the click selects only this item, and in multi mode it toggles the
            // item; the item click callback fires afterwards in both cases.
            contentView.setOnClickListener((view) -> {
                switch (mSelectType) {
                    case SINGLE_SELECT:
                        selectItem(position);
                        break;
                    case MULI_SELECT:
                        if (getItemData(position).isSelected()) {
                            unCheckItem(position);
                        } else {
                            checkItem(position);
                        }
                        break;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(BaseExpandAdapter.this, view, position);
                }
            });
            rowLayout.addView(contentView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Width 0 with weight 1 splits the row width evenly among the cells.
            layoutParams.width = 0;

            layoutParams.weight = 1;
            contentView.setLayoutParams(layoutParams);
        }
        getExpandSelectView().addView(rowLayout);
    }

    private View getPlaceholderView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        view.setBackgroundColor(Color.RED);
        return view;
    }

    public void setTitle(String pTitle) {
        ExpandSelectView expandSelectView = getExpandSelectView();
        setTitleView(expandSelectView, pTitle);
    }

    public void removeTitle() {
        // Only the first child is checked, matching where setTitleView inserts the title.
        View child = getExpandSelectView().getChildAt(0);
        if (child != null && TITLE_TAG.equals(child.getTag())) {
            getExpandSelectView().removeView(child);
        }
    }

    public void setExpandDrawableRes(@DrawableRes int pExpandDrawableRes) {
        this.mExpandDrawableRes = pExpandDrawableRes;
    }

    public ExpandSelectView getExpandSelectView() {
        checkExpandNotNull();
        return mExpandSelectView;
    }

    private void checkExpandNotNull() {
        if (mExpandSelectView == null) {
            throw new NullPointerException("please call bindExpandSelectView(), mExpandSelectView is null");
        }
    }

    protected void setTitleView(ViewGroup parent, String pTitle) {
        View titleContentView = parent.getChildAt(0);
        // An existing title in the first slot is reused; otherwise a new one is inflated, tagged
        // and inserted first.
        if (titleContentView == null || !TITLE_TAG.equals(titleContentView.getTag())) {
            titleContentView = LayoutInflater.from(mContext).inflate(setTitleLayout(), parent, false);
            titleContentView.setTag(TITLE_TAG);
            parent.addView(titleContentView, 0);
        }

        // The title layout must contain tv_title and iv_expand.
        mTitleTv = (TextView) titleContentView.findViewById(R.id.tv_title);
        mExpandIV = (ImageView) titleContentView.findViewById(R.id.iv_expand);
        // A resource id of 0 leaves the inflated arrow image unchanged.
        if (mExpandDrawableRes != 0) {
            mExpandIV.setImageResource(mExpandDrawableRes);
        }

        mTitleTv.setText(pTitle);
        mExpandIV.setOnClickListener((view) -> {
            isExpand = !isExpand;
            if (isExpand) {
                BaseExpandAdapter.this.open();
            } else {
                BaseExpandAdapter.this.close();
            }
        });
    }

    /**
     * Records the state, rebuilds the rows and rotates the arrow; mExpandIV must already have been
     * set by setTitle.
     */
    private void expandView(boolean isExpand) {
        this.isExpand = isExpand;
        updateContentView(isExpand);
        expandAnmate(mExpandIV, isExpand);
    }

    private void expandAnmate(View view, boolean isExpand) {
        float endAngle = 0;
        if (isExpand) {
            endAngle = 180;
        }
        // Rotates the arrow to 180 degrees when expanded and back to 0 when collapsed, animating
        // from its current angle.
        view.animate().rotation(endAngle).start();
    }

    @LayoutRes
    private int setTitleLayout() {
        //只需要修改的这里, 让titile变成自己想要的布局即可
        return R.layout.report_expand_select_title_layout;
    }

    public interface OnItemClickListener {
        public void onClick(BaseExpandAdapter baseExpandAdapter, View v, int position);
    }

    /**
     * Fired only from selectItemView; clearAllSelectedState unselects the other items without
     * calling it.
     */
    public interface OnChangeSelectedListener {
        void onSelected(BaseExpandAdapter baseExpandAdapter, View v, int position);

        void onUnSelected(BaseExpandAdapter baseExpandAdapter, View v, int position);
    }

}
