/*
 * Keeps review records in a list and shows them in a RecyclerView, with a single placeholder row
 * when the list is empty and showNoData is set. Selection is kept as record ids rather than
 * positions, so the next, previous and current lookups scan items for the last or first selected
 * id. Rows are highlighted when their id is selected, and taps pass the row's tagged record to the
 * OnItemClickListener. prependItems numbers new records above the first row's topic number, and
 * labels and prefetch checks use the first row's number as the total.
 */
package com.iflytek.mark.ui.mark.widget.review;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ReviewListRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Records in display order, appended by page loads and inserted at the front by prependItems.
     */
    private ArrayList<PageListItemInfo> items = new ArrayList<>();
    /**
     * Ids of selected records in the order given to setSelectedItems; the first and last ids
     * anchor the lookups.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Placeholder flag; it only takes effect while items is empty.
     */
    private boolean showNoData = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    private OnItemClickListener itemClickListener;
    public ReviewListRecyclerAdapter(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public int getDataSize() { return items.size(); }
    public void clearItems() { items.clear(); }
    public void addItems(List<PageListItemInfo> items) { this.items.addAll(items); }
    public void setShowNoData(boolean show) { showNoData = show; }

    @Override
    public int getItemCount() {
        // Reports one row while the placeholder is showing, even though items is empty.
        return isNoDataShown() ? 1 : items.size();
    }

    private boolean isNoDataShown() { return showNoData && items.size() == 0; }

    private static final String NUM_FORMAT = "（回评%d/%d）";
    private static final String RANGE_FORMAT = "（回评%d-%d/%d）";
    /**
     * Builds a label from the first selected id. A single selection gives its topic number over
     * the first row's number. Several ids give a range counting down by the selection size, for
     * example 3 ids starting at topic 12 give 12-10. Returns an empty string when nothing is
     * selected or the id is not loaded.
     */
    public String getReviewLabel() {
        String id = CollectionUtils.isEmpty(selectedIds) ? "" : selectedIds.get(0);
        for (PageListItemInfo itemInfo : items) {
            if (TextUtils.equals(id, itemInfo.getId())) {
                if (selectedIds.size() == 1) {
                    return String.format(NUM_FORMAT, itemInfo.getTopicNumber(), items.get(0).getTopicNumber());
                }
                return String.format(RANGE_FORMAT, itemInfo.getTopicNumber(), itemInfo.getTopicNumber() - selectedIds.size() + 1, items.get(0).getTopicNumber());
            }
        }
        return "";
    }

    /**
     * Drives prefetch in the popup. True only when the last selected id is found, the first row's
     * topic number exceeds 10, and fewer than five rows remain from it onward, for example 20 rows
     * with the selection at index 16 leave 4.
     */
    public boolean hasMorePages() {
        if (!CollectionUtils.isEmpty(selectedIds)) {
            String selectedId = selectedIds.get(selectedIds.size() - 1);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(selectedId, items.get(i).getId())) {
                    return items.get(0).getTopicNumber() > 10 && count - i < 5;
                }
            }
        }
        return false;
    }


    /**
     * Steps forward from the last selected id, or starts at the first row when nothing is
     * selected. Returns null at the end of the list or when the selected id is not loaded.
     */
    public PageListItemInfo getNextItem() {
        if (!CollectionUtils.isEmpty(selectedIds)) {
            String selectedId = selectedIds.get(selectedIds.size() - 1);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(items.get(i).getId(), selectedId)) {
                    return (i + 1 < count) ? items.get(i + 1) : null;
                }
            }
        }
        else {
            if (items.size() > 0) return items.get(0);
        }
        return null;
    }

    /**
     * Steps back from the first selected id, so a page-wide selection moves to the row just before
     * its block.
     */
    public PageListItemInfo getPreviousItem() {
        if (!CollectionUtils.isEmpty(selectedIds)) {
            String selectedId = selectedIds.get(0);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(items.get(i).getId(), selectedId)) {
                    return (i - 1 >= 0) ? items.get(i - 1) : null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the record for the first selected id, or the first row when nothing is selected;
     * returns null if the selected id is not among the rows.
     */
    public PageListItemInfo getCurrentItem() {
        if (!CollectionUtils.isEmpty(selectedIds)) {
            String selectedId = selectedIds.get(0);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(items.get(i).getId(), selectedId)) {
                    return items.get(i);
                }
            }
        }
        else {
            if (items.size() > 0) return items.get(0);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout resource ids double as view types, so onCreateViewHolder inflates the type
        // directly; position 0 gets the header layout.
        return isNoDataShown() ? R.layout.review_list_item_no_data : position == 0 ? R.layout.review_list_item_header : R.layout.review_list_item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_item:
                Object tag = v.getTag();
                // The tag set in bindItem carries the record; views without one are ignored.
                if ((tag instanceof PageListItemInfo)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListener((PageListItemInfo) tag);
                    }
                }
                break;
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        // The placeholder row gets no click handler.
        if (!isNoDataShown()) viewHolder.layItem.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        if (!isNoDataShown()) {
            PageListItemInfo item = items.get(position);
            viewHolder.tvNum.setText(item.getTopicNumber() + "");
            viewHolder.tvScore.setText(ArrayUtils.formatNumber((double) item.getTotalScore()));
            viewHolder.layItem.setTag(item);

            // A row is highlighted when its id appears anywhere in the selection, which covers
            // both single and page-wide selections.
            boolean selected = false;
            for (String selectedId : selectedIds) {
                if (TextUtils.equals(selectedId, item.getId())) {
                    selected = true;
                    break;
                }
            }

            int color;
            if (selected) {
                color = 0xff45c298;
            }
            else {
                color = 0xffe3e3e3;
            }
            viewHolder.tvNum.setTextColor(color);
            viewHolder.tvScore.setTextColor(color);
        }
    }

    public void clearSelection() {
        // Redraws only if something was selected.
        if (!CollectionUtils.isEmpty(selectedIds)) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    public void setSelectedItem(PageListItemInfo item) {
        List<PageListItemInfo> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        setSelectedItems(items);
    }

    /**
     * Replaces the whole selection, and null or an empty list clears it. Only ids are kept, and
     * clearItems leaves them in place, so rows reloaded with the same ids stay highlighted.
     */
    public void setSelectedItems(List<PageListItemInfo> items) {
        selectedIds.clear();
        if (items != null) {
            for (PageListItemInfo item : items) {
                selectedIds.add(item.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void prependItem(PageListItemInfo item) {
        if (item != null) {
            ArrayList<PageListItemInfo> items = new ArrayList<>();
            items.add(item);
            prependItems(items);
        }
    }

    /**
     * Renumbers the given records in place, continuing above the current first row. With the first
     * row at topic 5 and two new records, they become 7 and 6 and are inserted before it. On an
     * empty list the numbering ends at 1.
     */
    public void prependItems(List<PageListItemInfo> items) {
        if (items != null) {
            int startIndex = this.items.size() > 0 ? this.items.get(0).getTopicNumber() : 0;
            int count = items.size();
            for (int i = 0; i < count; i++) {
                items.get(i).setTopicNumber(startIndex + count - i);
            }
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies each total score onto the loaded record with the same id; ids that are not loaded are
     * skipped.
     */
    public void updateScores(List<PageListItemInfo> items) {
        if (items != null) {
            for (PageListItemInfo updateItem : items) {
                for (PageListItemInfo item : this.items) {
                    if (TextUtils.equals(item.getId(), updateItem.getId())) {
                        item.setTotalScore(updateItem.getTotalScore());
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void updateScore(PageListItemInfo item) {
        if (item != null) {
            ArrayList<PageListItemInfo> items = new ArrayList<>();
            items.add(item);
            updateScores(items);
        }
    }

    /**
     * Finds the first row with the same topic number, not id, and returns the ten-row block
     * containing it, clipped to the list. A match at index 13 gives page 2, which covers indices
     * 10 to 19. With no match the first block is returned.
     */
    public List<PageListItemInfo> getItemsInSamePage(PageListItemInfo item) {
        List<PageListItemInfo> result = new ArrayList<>();

        int itemCount = items.size();
        int pageIndex = 1;
        for (int i = 0; i < itemCount; ++i) {
            if (item.getTopicNumber() == items.get(i).getTopicNumber()) {
                pageIndex = (i / 10) + 1;
                break;
            }
        }
        for (int i = (pageIndex - 1) * 10; i < pageIndex * 10; ++i) {
            if (0 <= i && i < itemCount) {
                result.add(items.get(i));
            }
        }

        return result;
    }

    /**
     * Caches the number, score and clickable container views of one row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvNum;
        private TextView tvScore;
        private View layItem;

        public ViewHolder(View root) {
            super(root);
            tvNum = (TextView) root.findViewById(R.id.tv_num);
            tvScore = (TextView) root.findViewById(R.id.tv_score);
            layItem = root.findViewById(R.id.lay_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(PageListItemInfo item);
    }
}
