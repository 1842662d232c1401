/*
 * A ListView that shows a collapsible tree of categories parsed from a JSON array string.
 * loadCategories parses the whole tree at once into categoryMap, keyed by code, and puts only the
 * level-0 nodes into visibleCategories, which the inner adapter renders. Tapping a node with
 * children inserts or removes its descendants in visibleCategories right after it. Tapping a leaf,
 * or a row's study button through onStudy, passes the category to the OnCategoryClickListener.
 * Mode 0 reads child nodes from "courses"; any other mode reads them from "children" and also
 * reads masterRatio.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ui.online.homework.bean.CategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录列表框
 */
public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener, CategoryView.CategoryStudyListener {

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryInfo categoryInfo);
    }

    /**
     * Created on the first updateAdapter call and reused afterwards.
     */
    private CategoryAdapter adapter;

    private Context context;

    /**
     * Copied into every category parsed by the next load.
     */
    private String subjectId = null;

    /**
     * 0 selects course parsing; any other value selects child-category parsing.
     */
    private int mode = 0;

    /**
     * The rows currently shown, in display order, with each expanded parent directly before its
     * visible descendants.
     */
    private ArrayList<CategoryInfo> visibleCategories = new ArrayList<>();

    /**
     * Every parsed category at any depth, keyed by code. A duplicate code overwrites the earlier
     * entry, so expand and collapse then use the last parsed node's children.
     */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<String, CategoryInfo>();

    private OnCategoryClickListener clickListener = null;

    public CategoryTreeView(Context context) {
        super(context);
        init();
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();

        setOnItemClickListener(this);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 装载目录数据
     *
     * @param data 目录数据
     */
    public void loadCategories(String data, String subjectId, int mode) {
        // Both collections are cleared first because the parse methods only add to them. subjectId
        // is set before parsing because each node copies it.
        categoryMap.clear();
        visibleCategories.clear();
        this.subjectId = subjectId;
        this.mode = mode;

        if (mode == 0) {
            parseCourseCategories(data, 0);
        } else {
            parseChildCategories(data, 0);
        }

        updateAdapter();
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有目录
     */
    public void clear() {
        visibleCategories.clear();
        categoryMap.clear();

        notifyDataChanged();
    }

    /**
     * 校验科目
     */
    private void validateSubject() {
        if (subjectId == null) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes visibleCategories, the same list the adapter renders.
        CategoryInfo categoryInfo = visibleCategories.get(position);
        if (categoryInfo.getHasChild()) {
            boolean isExpand = categoryInfo.getIsExpand();

            if (isExpand) {
                collapse(categoryInfo);
            } else {
                expand(position, categoryInfo);
            }

            // The flag is flipped after the rows change, so the following redraw shows the new
            // indicator and dividers.
            categoryInfo.setIsExpand(!isExpand);

            adapter.notifyDataSetChanged();
        } else {
            if (clickListener != null) {
                clickListener.onCategoryClick(categoryInfo);
            }
        }
    }

    /**
     * 设置适配器
     */
    public void updateAdapter() {
        // Once attached, the adapter reads visibleCategories live, so later calls only need a
        // refresh.
        if (adapter == null) {
            adapter = new CategoryAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 校验当前科目状态
     */
    private void validateSubjectState() {
        if (subjectId == null) {
        }
    }

    /**
     * 解析课程目录
     *
     * @param curriculumData 课程目录数据
     * @param categoryLevel  目录层级
     * @return 目录集合
     */
    private ArrayList<CategoryInfo> parseCourseCategories(String curriculumData, int categoryLevel) {
        // Each "courses" value is turned back into JSON text by optString and parsed again one
        // level deeper. For [{"code":"a","courses":[{"code":"b"}]}], a is level 0, visible and has
        // a child, while b is level 1 and sits only in categoryMap. A JSONException stops the
        // parse and returns whatever entries were parsed before it.
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

        try {
            JSONArray jsonArray = new JSONArray(curriculumData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setHasCard(object.optBoolean("hasCard", false));
                categoryInfo.setCategoryId(object.optString("code", ""));
                categoryInfo.setCategoryName(object.optString("name", ""));
                categoryInfo.setCategoryType(0);
                if (object.has("courses")) {
                    categoryInfo.setCategories(parseCourseCategories(object.optString("courses"),
                            categoryLevel + 1));

                    if (categoryInfo.getCategories() != null && categoryInfo.getCategories().size() > 0) {
                        // A node counts as having children only if its child array is non-empty.
                        categoryInfo.setHasChild(true);
                    }
                }

                categories.add(categoryInfo);
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);
                if (categoryLevel == 0) {
                    // 只添加顶级目录
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * 解析普通目录
     *
     * @param categoryData 普通目录数据
     * @param categoryLevel 目录层级
     * @return 目录资源集合
     */
    private ArrayList<CategoryInfo> parseChildCategories(String categoryData, final int categoryLevel) {
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

        try {
            JSONArray jsonArray = new JSONArray(categoryData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                CategoryInfo categoryInfo = new CategoryInfo();
                // correctRatio is set only when masterRatio is present; otherwise the CategoryInfo
                // keeps its own value.
                if (object.has("masterRatio")) {
                    categoryInfo.setCorrectRatio(object.optDouble("masterRatio", 0));
                }
                categoryInfo.setHasCard(object.optBoolean("hasCard", false));
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setCategoryId(object.optString("code", ""));
                categoryInfo.setCategoryName(object.optString("name", ""));
                categoryInfo.setCategoryType(1);

                if (object.has("children")) {
                    categoryInfo.setCategories(
                            parseChildCategories(object.optString("children"),
                                    categoryLevel + 1));

                    if (categoryInfo.getCategories() != null && categoryInfo.getCategories().size() > 0) {
                        categoryInfo.setHasChild(true);
                    }
                }

                categories.add(categoryInfo);
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);
                if (categoryLevel == 0) {
                    // 只添加顶级目录
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * 折叠
     *
     * @param categoryInfo 目录
     */
    private void collapse(CategoryInfo categoryInfo) {
        // Removes every descendant, not just direct children: each child with children first
        // collapses its own subtree, then has its flag reset and is removed. Removing a row that
        // is not visible leaves the list unchanged.
        CategoryInfo parentCategory = categoryMap.get(categoryInfo.getCategoryId());

        ArrayList<CategoryInfo> categories = parentCategory.getCategories();

        for (int i = 0; i < categories.size(); i++) {
            CategoryInfo item = categories.get(i);
            if (item.getHasChild()) {
                collapse(item);
            }

            item.setIsExpand(false);
            visibleCategories.remove(item);
        }
    }

    /**
     * 展开
     *
     * @param position     目录位置
     * @param categoryInfo 目录
     */
    private void expand(int position, CategoryInfo categoryInfo) {
        // Inserts only the direct children, in order, right after the parent. For a parent at
        // position 2 with children x and y, x goes to 3 and y to 4, and later rows shift down.
        // Because collapse resets each child's flag, re-expanded children appear folded.
        ArrayList<CategoryInfo> categories = categoryMap.get(categoryInfo.getCategoryId()).getCategories();

        for (CategoryInfo item : categories) {
            position++;
            visibleCategories.add(position, item);
        }
    }

    @Override
    public void onStudy(CategoryInfo categoryInfo) {
        if (clickListener != null) {
            clickListener.onCategoryClick(categoryInfo);
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return visibleCategories.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public CategoryInfo getCategory(int position) {
            return visibleCategories.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, since bind resets all displayed state.
            if (convertView == null) {
                convertView = new CategoryView(context);
            }

            CategoryView view = (CategoryView) convertView;

            CategoryInfo info = getCategory(position);

            boolean isLast;
            if (position < getCount() - 1) {
                CategoryInfo infoNext = getCategory(position + 1);
                int currentLevel = info.getCategoryLevel();
                int nextLevel = infoNext.getCategoryLevel();

                // A row counts as last when the next row is shallower than this one, or
                // when it is the final row. With levels 0,1,1,0, only the second level-1 row is
                // marked last. A level-2 row followed by level 1 is marked too.
                isLast = (nextLevel < currentLevel);
            } else {
                isLast = true;
            }

            // 目录数据绑定
            view.bind(info, isLast);

            // The listener is reattached on each bind, so recycled rows always report back to this
            // tree.
            view.setListener(CategoryTreeView.this);

            return convertView;
        }
    }
}
