/*
 * Fills a CustomDialog whose layout contains the selector views with a single-choice or
 * multi-choice list. customize finds the views, applies preSelectPos, wires both buttons and
 * attaches a RecyclerView with SelectorAdapter and SelectorDecoration. Each row's click is routed
 * to this object's onClick, which toggles the clicked position in sortedSet (multi) or
 * currentSingleSelectedPos (single), enables the positive button and redraws the list. The
 * positive button checks the selection count, turns positions back into data items for the
 * listener and dismisses the dialog. Dismissal clears the selection. customize must run before
 * onClick or resetSelect, because both use the view fields it sets.
 */
package com.iflytek.ztf.ui.review.widget;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.ztf.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Used as the dialog's customization object and also as the shared click listener for every row.
 */
public abstract class BaseCustomDialogSelector<T> implements View.OnClickListener,CustomDialog.DataTypeCustomization<List<T>> {
    OnNegativeClickListener negativeClickListener;
    OnExclusiveSelectListener<T> exclusiveSelectListener;
    OnMultipleSelectListener<T> multipleSelectListener;
    private String positiveButtonTitle;
    private String negativeButtonTitle;
    // 是否是多选
    boolean isMultiSelect;
    // 多选时最多能选中个数
    private int maxSelectNum = Integer.MAX_VALUE;
    // 多选时最少选中个数
    int minSelectNum = 1;
    /**
     * Above 1 the list is a grid with that many columns; 0 or 1 gives a vertical list.
     */
    private int spanNum;
    private String mainTitle;
    private String subTitle;

    private TextView tvMainTitle;
    private TextView tvSubTitle;
    private RecyclerView mRecyclerView;

    /// 初始选中信息
    private int preSelectPos = -1;

    public void setOnNegativeClickListener(OnNegativeClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setExclusiveSelectListener(OnExclusiveSelectListener<T> exclusiveSelectListener) {
        this.exclusiveSelectListener = exclusiveSelectListener;
    }

    public void setMultipleSelectListener(OnMultipleSelectListener<T> multipleSelectListener) {
        this.multipleSelectListener = multipleSelectListener;
    }

    public void setPositiveButtonTitle(String positiveButtonTitle) {
        this.positiveButtonTitle = positiveButtonTitle;
    }

    public void setNegativeButtonTitle(String negativeButtonTitle) {
        this.negativeButtonTitle = negativeButtonTitle;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setMinSelectNum(int minSelectNum) {
        // A value of zero or below is ignored, and the earlier minimum is kept.
        if (minSelectNum > 0) {
            this.minSelectNum = minSelectNum;
        }
    }

    public void setSpanNum(int spanNum) {
        this.spanNum = spanNum;
    }

    public void setPreSelectPos(int preSelectPos) {
        this.preSelectPos = preSelectPos;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }



    List<T> data;
    private TextView tvNegative;
    private TextView tvPositive;

    public BaseCustomDialogSelector(String mainTitle, String subTitle, List<T> data) {
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.data = data;
    }
    public BaseCustomDialogSelector(String mainTitle, List<T> data) {
        this.mainTitle = mainTitle;
        this.data = data;
    }

    public BaseCustomDialogSelector(boolean isMultiSelect, int maxSelectNum, int spanNum, String mainTitle, String subTitle, List<T> data) {
        this.isMultiSelect = isMultiSelect;
        this.maxSelectNum = maxSelectNum;
        this.spanNum = spanNum;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.data = data;
    }

    public BaseCustomDialogSelector(boolean isMultiSelect, int spanNum, String mainTitle, String subTitle, List<T> data) {
        this.isMultiSelect = isMultiSelect;
        this.spanNum = spanNum;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.data = data;
    }

    public BaseCustomDialogSelector(boolean isMultiSelect, String mainTitle, String subTitle, List<T> data) {
        this.isMultiSelect = isMultiSelect;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.data = data;
    }

    public BaseCustomDialogSelector() {
    }

    @Override
    public void setData(List<T> data) {
        // Clears the selection because stored positions point into the old list. The adapter is
        // refreshed only once customize has attached it.
        this.data = data;
        if (isMultiSelect) {
            if (sortedSet != null) {
                sortedSet.clear();
            }
        } else {
            currentSingleSelectedPos = -1;
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public List<T> getData() {
        return data;
    }

    /**
     * A TreeSet keeps positions in ascending order, so the positive button sends items in list
     * order. For example, clicking row 3 and then row 0 sends [data[0], data[3]].
     */
    SortedSet<Integer> sortedSet = new TreeSet<>();
    /**
     * -1 means no row is chosen in single-select mode.
     */
    int currentSingleSelectedPos = -1;

    @Override
    public void customize(CustomDialog dialog, CustomDialog.Builder builder) {
        final View view = dialog.findViewById(R.id.dialog_layout_base_selector);
        if (view != null) {
            // A fresh set for each customize, so positions from an earlier use are dropped before
            // preSelectPos is added.
            if (isMultiSelect) {
                sortedSet = new TreeSet<>();
            }

            if (preSelectPos != -1) {
                if (isMultiSelect) {
                    sortedSet.add(preSelectPos);
                } else {
                    currentSingleSelectedPos = preSelectPos;
                }
            }
            // Clears the selection on any dismissal, including the cancel from the negative
            // button, so the next time the dialog is shown nothing is selected.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetSelect();
                }
            });
            tvMainTitle = view.findViewById(R.id.tv_main_title);
            tvSubTitle = view.findViewById(R.id.tv_sub_title);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            tvNegative = view.findViewById(R.id.tv_cancel);
            tvPositive = view.findViewById(R.id.tv_positive);

            tvMainTitle.setText(mainTitle);

            if (TextUtils.isEmpty(getSubTitle())) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
            }

            if (!TextUtils.isEmpty(positiveButtonTitle)) {
                tvPositive.setText(positiveButtonTitle);
            }
            if (!TextUtils.isEmpty(negativeButtonTitle)) {
                tvNegative.setText(negativeButtonTitle);
            }

            // Starts disabled even when preSelectPos is set. Only onClick or resetSelect change it
            // after this.
            tvPositive.setEnabled(false);

            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(negativeClickListener!=null){
                        negativeClickListener.onNegativeButtonClick();
                    }
                    // cancel also dismisses the dialog, so the dismiss listener above resets the
                    // selection.
                    dialog.cancel();
                }
            });

            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMultiSelect) {
                        if (sortedSet != null && sortedSet.size() != 0) {
                            // With minSelectNum 2 and one row chosen, a toast appears and the
                            // dialog stays open.
                            if (sortedSet.size() < minSelectNum) {
                                CustomToast.showShort(v.getContext(), "至少选中" + minSelectNum + "项");
                            } else {
                                if (multipleSelectListener != null) {
                                    ArrayList<T> objects = new ArrayList<>();
                                    Iterator<Integer> iterator = sortedSet.iterator();
                                    while (iterator.hasNext()) {
                                        Integer next = iterator.next();
                                        // Maps each stored position back to its item in the
                                        // current data list.
                                        objects.add(data.get(next));
                                    }
                                    multipleSelectListener.onMultipleSelect(objects);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            CustomToast.showShort(v.getContext(), "还没有选择任何一项");
                        }
                    } else {
                        if (currentSingleSelectedPos == -1) {
                            CustomToast.showShort(v.getContext(), "还没有选择任何一项");
                        } else {
                            if (exclusiveSelectListener != null) {
                                exclusiveSelectListener.onExclusiveSelect(data.get(currentSingleSelectedPos), currentSingleSelectedPos);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });

            // Fixed size and no nested scrolling: the list sits inside the dialog and only its
            // contents change.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            if (spanNum > 1) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), spanNum));
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
            }
            mRecyclerView.addItemDecoration(new SelectorDecoration());
            mRecyclerView.setAdapter(new SelectorAdapter());
        }
    }

    /**
     * Uses tvPositive and the adapter, so it must not run before customize has found those views.
     */
    final void resetSelect() {
        currentSingleSelectedPos = -1;
        if (sortedSet != null) {
            sortedSet.clear();
        }
        tvPositive.setEnabled(false);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Turns the clicked row view into its data index; this works because onCreateViewHolder
        // attaches this listener to each row.
        int childAdapterPosition = mRecyclerView.getChildAdapterPosition(v);
        if (isMultiSelect) {
            if (sortedSet.contains(childAdapterPosition)) {
                sortedSet.remove(childAdapterPosition);
            } else {
                // A new position is added only while there is room. With maxSelectNum 2 and {0,1}
                // chosen, clicking row 4 shows a toast and leaves the set unchanged.
                if (sortedSet.size() < maxSelectNum) {
                    sortedSet.add(childAdapterPosition);
                } else {
                    CustomToast.showShort(v.getContext(), "最多选中" + maxSelectNum + "项");
                }
            }
            tvPositive.setEnabled((sortedSet.size() > 0));
        } else {
            // Clicking the chosen row again clears the selection, which disables the positive
            // button.
            if (currentSingleSelectedPos == childAdapterPosition) {
                currentSingleSelectedPos = -1;
            } else {
                currentSingleSelectedPos = childAdapterPosition;
            }
            tvPositive.setEnabled((currentSingleSelectedPos != -1));
        }
        // Reads the titles again on each click, so titles changed through the setters after the
        // dialog appears show up on the next click.
        if(!TextUtils.equals(tvMainTitle.getText(),getMainTitle())){
            tvMainTitle.setText(getMainTitle());
        }
        if(!TextUtils.equals(tvSubTitle.getText(),getSubTitle())){
            if (TextUtils.isEmpty(getSubTitle())) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(getSubTitle());
            }
        }
        // Redraws every row because one click can change two rows in single mode (the old choice
        // and the new one).
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_base_component_selector, parent, false);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(inflate) {
            };
            // All rows share the outer object as their click listener; see onClick for how the
            // position is found.
            inflate.setOnClickListener(BaseCustomDialogSelector.this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The item layout's root view must be a TextView, or this cast fails.
            TextView itemView = (TextView) holder.itemView;
            itemView.setText(getItemDisplayTitle(data.get(position),position));

            // The selected state drives the row's appearance, for example a selector background in
            // the item layout.
            if (isMultiSelect) {
                holder.itemView.setSelected(sortedSet.contains(position));
            } else {
                holder.itemView.setSelected(currentSingleSelectedPos == position);
            }
        }


        @Override
        public int getItemCount() {
            // With null data the list is empty.
            return data == null ? 0 : data.size();
        }
    }

    class SelectorDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (spanNum > 1) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int left = 0;
                int right = 0;
                int i2 = childAdapterPosition % spanNum;
                int i3 = childAdapterPosition / spanNum;
                int dimensionPixelSize = view.getContext().getResources().getDimensionPixelSize(spanNum > 2 ? R.dimen.px16 : R.dimen.px24);
                int topSpace = 0;
                if (i2 == 0) {
                    right= dimensionPixelSize;
                } else if (i2 == (spanNum - 1)) {
                    left = dimensionPixelSize;
                } else {
                    left = dimensionPixelSize / 2;
                    right = left;
                }
                if (i3 > 0) {
                    topSpace = view.getContext().getResources().getDimensionPixelSize(R.dimen.px20);
                }
                outRect.set(left, topSpace, right, 0);
            }
        }
    }


    /**
     * 获取item显示的内容
     * @param position
     * @param data
     * @return
     */
    public abstract String getItemDisplayTitle(T data,int position);

    public interface OnNegativeClickListener{
        void onNegativeButtonClick();
    }


    public interface OnExclusiveSelectListener<S> {
        void onExclusiveSelect(S selected, int position);
    }

    public interface OnMultipleSelectListener<S> {
        void onMultipleSelect(List<S> selected);
    }
}
