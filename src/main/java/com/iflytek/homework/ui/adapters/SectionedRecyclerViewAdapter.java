/*
 * An abstract RecyclerView adapter that flattens sections into one list, each section being a
 * header row followed by its items. Subclasses give the section count, the item count per section,
 * and create and bind the two kinds of holder. This class works out three parallel arrays that map
 * each flat position to its section, its index within that section and whether it is a header. The
 * arrays are rebuilt on attach to a RecyclerView, on each onChanged notification, and on demand
 * when getItemViewType or isHeader finds them null. getItemCount returns the cached total, which
 * stays 0 until the first rebuild.
 */
package com.iflytek.homework.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both types are negative. onCreateViewHolder sends a type to the header path only when
     * isHeaderViewType accepts it, so a subclass that returns other header types from
     * getHeaderViewType must make isHeaderViewType accept them too.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_ITEM = -3;

    /**
     * Indexed by flat position and all of length itemCount; they stay null until the first
     * rebuild.
     */
    private int[] sectionIndices = null;
    private int[] positionsInSection = null;
    private boolean[] isHeaderFlags = null;
    private int itemCount = 0;

    public SectionedRecyclerViewAdapter() {
        super();

        // 设置适配器数据观察器
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // 设置数据
        rebuildSections();
    }

    /**
     * Gets the number of items in the list.
     *
     * @return the number of items in the list.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * 重置数据
     */
    private void rebuildSections() {
        // 计算总的Item数量
        itemCount = countItems();

        // 分配数组
        allocateArrays(itemCount);

        // 填充列表进行分区
        fillSectionMap();
    }

    /**
     * 计算列表中的item数量，包括分区标题
     *
     * @return item的数量
     */
    private int countItems() {
        int count = 0;

        // 分区的个数
        int sections = getSectionCount();

        // 加上每个分区中的Item个数以及分区头的个数
        for (int i = 0; i < sections; i++) {
            // Each section adds one row for its header; e.g. sections of 2 and 0 items give
            // (2+1)+(0+1) = 4 rows.
            count += getSectionItemCount(i) + 1;
        }

        return count;
    }

    /**
     * Walks sections in order, writing a header entry with in-section index 0, then each item with
     * its 0-based index. For sections of 2 and 0 items: position 0 is header of section 0,
     * positions 1 and 2 are items 0 and 1, position 3 is header of section 1. getSectionItemCount
     * must return the same values as during countItems, or setEntry writes past the arrays.
     */
    private void fillSectionMap() {
        int section = 0;

        // 记录位置
        int position = 0;

        // 所有分区的数量
        int sections = getSectionCount();

        // 遍历分区进行列表记录
        for (section = 0; section < sections; section++) {
            // 设置分区头
            setEntry(position, true, section, 0);

            // 记录位置加1
            position++;

            // 设置分区的Item
            for (int item = 0; item < getSectionItemCount(section); item++) {
                // 设置分区Item记录
                setEntry(position, false, section, item);

                // 记录位置加1
                position++;
            }
        }
    }

    private void allocateArrays(int count) {
        // Fresh arrays on every rebuild, sized to the current total, so no entries from a previous
        // layout survive.
        sectionIndices = new int[count];
        positionsInSection = new int[count];
        isHeaderFlags = new boolean[count];
    }

    private void setEntry(int position, boolean isHeader, int section, int positionWithinSection) {
        isHeaderFlags[position] = isHeader;
        sectionIndices[position] = section;
        positionsInSection[position] = positionWithinSection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 创建分区和Item的View持有者
        if (isHeaderViewType(viewType)) {
            holder = createHeaderViewHolder(parent, viewType);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }

        // 返回持有者
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 所在分区
        int sectionIndex = sectionIndices[position];

        // 分区中的位置
        int positionWithinSection = positionsInSection[position];

        // 绑定分区头或Item
        if (isHeader(position)) {
            // Unchecked casts: holders made by createHeaderViewHolder must be of type H and those
            // made by createItemViewHolder of type VH, because the header flag, not the holder,
            // picks the branch.
            onBindHeaderViewHolder((H) viewHolder, sectionIndex);
        } else {
            onBindItemViewHolder((VH) viewHolder, sectionIndex, positionWithinSection);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the mapping on demand when RecyclerView asks for a type before
        // onAttachedToRecyclerView has run.
        if (sectionIndices == null) {
            rebuildSections();
        }

        // 所在分区
        int sectionIndex = sectionIndices[position];

        // 分区中的位置
        int positionWithinSection = positionsInSection[position];

        // Headers get a per-section type and items a per-item type; subclasses can override either
        // hook to use more view types.
        return isHeader(position) ? getHeaderViewType(sectionIndex) : resolveItemViewType(
                sectionIndex, positionWithinSection);
    }

    protected int getHeaderViewType(int sectionIndex) {
        return TYPE_HEADER;
    }

    protected int resolveItemViewType(int sectionIndex, int positionWithinSection) {
        return TYPE_ITEM;
    }

    public boolean isHeader(int position) {
        if (isHeaderFlags == null) {
            rebuildSections();
        }

        // Positions at or beyond itemCount throw an ArrayIndexOutOfBoundsException.
        return isHeaderFlags[position];
    }

    protected boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    /**
     * Unlike isHeader, this does not rebuild on demand, so the arrays must already exist; headers
     * report 0.
     */
    public int getPositionInSection(int position) {
        return positionsInSection[position];
    }

    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Recomputes the count and all three arrays from the subclass's current data.
            SectionedRecyclerViewAdapter.this.rebuildSections();
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getSectionItemCount(int section);

    protected abstract void onBindHeaderViewHolder(H holder, int section);

    /**
     * The position passed here is the item's index inside its section, not the flat adapter
     * position.
     */
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);
}
