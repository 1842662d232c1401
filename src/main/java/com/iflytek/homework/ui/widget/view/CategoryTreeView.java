/*
 * Displays a tree of categories, read from JSON, as a flat ListView whose rows can be expanded.
 * loadData parses the JSON into CategoryInfo nodes, keeps every node in a map keyed by code, and
 * puts only the top-level nodes in visibleCategories, the list the inner adapter reads. Tapping a
 * row with children splices its direct children into or out of visibleCategories and refreshes the
 * adapter. Tapping a leaf, or a study-button click reported by a CategoryView row, is passed to
 * the CategoryTreeViewListener. clear empties both collections so the list shows no rows.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.homework.model.CategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener,
        CategoryView.OnCategoryClickListener {

    private Context context;

    private String subjectId = null;
    /**
     * 0 selects the course format in loadData; any other value selects the children format.
     */
    private int treeType = 0;

    private TreeViewAdapter adapter;

    /** current visible categories */
    private ArrayList<CategoryInfo> visibleCategories = new ArrayList<CategoryInfo>();

    /** category hash-table, store all categores, for quickly look-up */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<String, CategoryInfo>();

    private CategoryTreeViewListener listener = null;

    public CategoryTreeView(Context context) {
        super(context);
        initView();
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        context = getContext();
        setOnItemClickListener(this);
    }

    /**
     * 设置类别树view监听器
     */
    public void setListener(CategoryTreeViewListener listener) {
        this.listener = listener;
    }

    /**
     * 加载数据
     */
    public void loadData(String data, String subjectId, int type) {
        // Both collections are emptied first so that a reload replaces the previous tree instead
        // of appending to it.
        categoryMap.clear();
        visibleCategories.clear();

        // subjectId is stored before parsing because both parsers copy it into every node they
        // create.
        this.subjectId = subjectId;
        this.treeType = type;
        if (type == 0) {
            parseCourses(data, 0);
        } else {
            parseChildren(data, 0);
        }

        // The first load creates and attaches the adapter; later loads only notify it, since the
        // adapter reads visibleCategories live.
        updateAdapter();

    }

    public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();;
		}
	}
    
    /**
     * 清空数据展示
     */
	public void clear(){
		// Clearing the lists in place keeps the adapter bound to the same objects, so refresh is
		// enough to show an empty list.
		visibleCategories.clear();
		categoryMap.clear();
		refresh();
	}
    
    @SuppressWarnings("unused")
	private void validateSubject() {
        if (subjectId == null) {
        }
    }

    /**
     * 更新适配器
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new TreeViewAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
	private void validateTree() {
        if (subjectId == null) {
        }
    }

    /**
     * a list data structure service for CURRICULUM tree view
     * <p>
     * 解析课程列表
     * </p>
     */
    private ArrayList<CategoryInfo> parseCourses(String curriculumsStr, int categoryLevel) {
        // Parses a JSON array of courses, recursing one level deeper for each nested "courses"
        // value. The list is returned so the parent node can store it as its children; the
        // top-level call ignores it and relies on the entries added to categoryMap and
        // visibleCategories.
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();

        try {
            JSONArray categories = new JSONArray(curriculumsStr);
            for (int i = 0; i < categories.length(); ++i) {
                JSONObject category = categories.getJSONObject(i);
                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setHasCard(category.optBoolean("hasCard", false));
                categoryInfo.setCategoryId(category.optString("code", ""));
                categoryInfo.setCategoryName(category.optString("name", ""));
                categoryInfo.setCategoryType(0);

                // optString turns the nested array back into JSON text, which the recursive call
                // parses again. If the value is not an array, the JSON parse inside that call
                // throws, the call returns an empty list, and hasChild stays false.
                if (category.has("courses")) {
                    categoryInfo.setCategories(parseCourses(category.optString("courses"),
                            categoryLevel + 1));
                    if (categoryInfo.getCategories() != null
                            && categoryInfo.getCategories().size() > 0) {
                        categoryInfo.setHasChild(true);
                    }

                }

                list.add(categoryInfo);
                // A missing code maps to the key "". Duplicate codes keep only the last node in
                // the map; expand and collapse use the clicked node's own children.
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);
                // Only level-0 nodes start visible; deeper nodes appear when their parent is
                // expanded.
                if (categoryLevel == 0) {
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            // A parse error ends the loop. Nodes added before the bad element stay in the list and
            // the map; the rest are skipped.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析所有分类
     */
    private ArrayList<CategoryInfo> parseChildren(String childrenStr, int categoryLevel) {
        // Walks the other tree format the same way as parseCourses: nested nodes come from
        // "children", nodes get type 1, and "masterRatio" becomes the correct ratio that
        // CategoryView turns into stars.
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();

        try {
            JSONArray children = new JSONArray(childrenStr);
            for (int i = 0; i < children.length(); ++i) {
                JSONObject child = children.getJSONObject(i);
                CategoryInfo categoryInfo = new CategoryInfo();

                if (child.has("masterRatio")) {
                    categoryInfo.setCorrectRatio(child.optDouble("masterRatio", 0.0));
                }

                categoryInfo.setHasCard(child.optBoolean("hasCard", false));
                
                categoryInfo.setCategoryLevel(categoryLevel);
                categoryInfo.setSubjectId(subjectId);
                categoryInfo.setCategoryId(child.optString("code", ""));
                categoryInfo.setCategoryName(child.optString("name", ""));
                categoryInfo.setCategoryType(1);

                if (child.has("children")) {
                    categoryInfo.setCategories(parseChildren(child.optString("children"),
                            categoryLevel + 1));
                    if (categoryInfo.getCategories() != null
                            && categoryInfo.getCategories().size() > 0) {
                        categoryInfo.setHasChild(true);

                    }
                }

                list.add(categoryInfo);
                categoryMap.put(categoryInfo.getCategoryId(), categoryInfo);
                if (categoryLevel == 0) {
                    visibleCategories.add(categoryInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    private class TreeViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleCategories.size();
        }

        @Override
        public CategoryInfo getItem(int position) {
            return visibleCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound below, so bind overwrites the state left from its previous
            // item.
            View curView = null;
            if (convertView == null) {
                curView = new CategoryView(context);
            } else {
                curView = convertView;
            }

            CategoryView curCategoryView = (CategoryView) curView;
            CategoryInfo curCategoryInfo = getItem(position);

            // The last row has no next row, so it is always treated as the last sibling.
            boolean isLastSibling = true;

            if (position < getCount() - 1) {
                CategoryInfo nextCategoryInfo = getItem(position + 1);
                int thisLevel = curCategoryInfo.getCategoryLevel();
                int nextLevel = nextCategoryInfo.getCategoryLevel();

                // True when the next row is shallower than this one, so it marks the end of an
                // expanded branch. Example: levels [0,1,1,0] give true only at index 2.
                // Levels [0,1,2,1] give true at index 2.
                if (nextLevel < thisLevel) {
                    isLastSibling = true;
                } else {
                    isLastSibling = false;
                }
            }

            curCategoryView.bind(curCategoryInfo, isLastSibling);
            // Study-button clicks from each row come back through onCategoryClick.
            curCategoryView.setOnCategoryClickListener(CategoryTreeView.this);

            return curView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Expand or collapse runs before isExpand is flipped, so the branch is chosen by the old
        // state.
        CategoryInfo curCategoryInfo = visibleCategories.get(position);
        if (curCategoryInfo.getHasChild()) {
            if (curCategoryInfo.getIsExpand()) {
                collapse(curCategoryInfo);
            } else {
                expand(position, curCategoryInfo);
            }
            curCategoryInfo.setIsExpand(!curCategoryInfo.getIsExpand());
            adapter.notifyDataSetChanged();
        } else {
            // cannot expand ,click on leaf node
            if (listener != null) {
                listener.onItemClick(curCategoryInfo);
            }
        }
    }

    /**
     * Removes every descendant that can be visible. Expanded children are collapsed first, and
     * each child is reset to collapsed so a later expand shows only direct children.
     */
    private void collapse(CategoryInfo categoryInfo) {
        ArrayList<CategoryInfo> categories = categoryInfo.getCategories();
        for (int i = 0; i < categories.size(); ++i) {
            CategoryInfo childInfo = categories.get(i);
            if (childInfo.getHasChild()) {
                collapse(childInfo);
            }

            childInfo.setIsExpand(false);
            visibleCategories.remove(childInfo);
        }
    }

    private void expand(int triggerPosition, CategoryInfo categoryInfo) {
        // Inserts the direct children right after the tapped row, in stored order. Example:
        // tapping position 2 with children A and B puts A at 3 and B at 4, because triggerPosition
        // moves on after each insert.
        for (CategoryInfo childInfo : categoryInfo.getCategories()) {
            visibleCategories.add(triggerPosition + 1, childInfo);
            triggerPosition++;
        }
    }

    /**
     * Receives the node of a tapped leaf row or of a study-button click.
     */
    public interface CategoryTreeViewListener {

        void onItemClick(CategoryInfo categoryInfo);

    }

    @Override
    public void onCategoryClick(CategoryInfo categoryInfo) {
        if (listener != null) {
            listener.onItemClick(categoryInfo);
        }
    }
}
