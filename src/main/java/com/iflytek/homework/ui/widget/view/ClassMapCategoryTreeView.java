/*
 * Shows a category catalogue as a flat list whose rows are nodes of a ClassMapCategoryInfo tree;
 * expanding a node splices its children into the list right after it. categoryInfos is both the
 * adapter's data and the list that insertChildren and collapseChildren edit, so each expand or
 * collapse is followed by notifyDataSetChanged. Tapping a row's arrow area or a level-0 row
 * toggles it, and tapping a deeper row selects it and reports it through OnTreeItemClickListener.
 * The selected item is kept apart from its row index because splicing moves rows.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassMapCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassMapCategoryTreeView extends ListView implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private List<ClassMapCategoryInfo> categoryInfos = new ArrayList<ClassMapCategoryInfo>();
	private HashMap<String, ClassMapCategoryInfo> categoryMap = new HashMap<String, ClassMapCategoryInfo>();

	private Context context;
	private TreeViewAdapter adapter;

	private int pendingPosition = -1;
	private boolean highlightPending = false;

	private int selectedPosition = -1;
	private OnTreeItemClickListener treeItemClickListener;
	private ClassMapCategoryInfo selectedInfo = new ClassMapCategoryInfo();

	private TextView titleView;

	public ClassMapCategoryTreeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ClassMapCategoryTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClassMapCategoryTreeView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void onClick(View v) {
		// Both tags are set on the row's arrow area by getView, so the position is the row's index
		// in categoryInfos when the row was last drawn.
		int position = (Integer) v.getTag(R.id.TAG_KEY_POSITION);
		View arrowView = (View) v.getTag(R.id.TAG_KEY_IMAGE_ID);
		ClassMapCategoryInfo info = categoryInfos.get(position);
		if (info.isHasChild()) {
			if (info.isExpand()) {
				// Only level-1 codes are ever recorded, so collapsing a level-0 row keeps its open
				// level-1 children listed here, and they reopen with it.
				if (expandedCodes.size() > 0) {
					if (expandedCodes.contains(info.getCode())) {
						expandedCodes.remove(info.getCode());
					}
				}
				collapseChildren(info);
				arrowView.setBackgroundResource(R.drawable.ic_homework_arrow_down);
			} else {
				if (info.getCategoryLevel() == 1) {
					expandedCodes.add(info.getCode());
				}
				insertChildren(position, info);
				arrowView.setBackgroundResource(R.drawable.ic_homework_arrow_up);
			}
			info.setExpand(!info.isExpand());
		}
		// Splicing shifts rows, so the highlighted row is found again by its item; List.indexOf
		// gives -1 when that item was just collapsed away, and then no row is highlighted.
		selectedPosition = categoryInfos.indexOf(selectedInfo);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Codes of level-1 rows the user opened; insertChildren consults it to reopen them inside a
	 * freshly expanded parent, and setCategories clears it when new data arrives.
	 */
	private List<String> expandedCodes = new ArrayList<String>();

	public void setOnTreeItemClickListener(
			OnTreeItemClickListener treeItemClickListener) {
		this.treeItemClickListener = treeItemClickListener;
	}

	private void initView() {
		context = this.getContext();
		this.setOnItemClickListener(this);
	}

	/**
	 * Empties both collections in place and redraws, creating and attaching the adapter on first
	 * use, so the list can be cleared before any data is set.
	 */
	public void clearData() {
		if (this.categoryMap != null) {
			this.categoryMap.clear();
		}

		if (this.categoryInfos != null) {
			this.categoryInfos.clear();
		}

		if (this.adapter == null) {
			this.adapter = new TreeViewAdapter();
			this.setAdapter(adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	/*
	* 设置班级图谱目录
	* */
	public void setCategories(HashMap<String,ClassMapCategoryInfo> categoryMap,  List<ClassMapCategoryInfo> categoryUnits,
							  boolean selectAll,int lastClickPosition,int categoryUnitSize) {
		// Data is replaced only when both arguments are non-null, and then the open rows of the
		// previous catalogue are forgotten; otherwise the previous lists stay in use.
		if (categoryMap != null && categoryUnits != null) {
			this.categoryMap = categoryMap;
			this.categoryInfos = categoryUnits;
			expandedCodes.clear();
		}
		// On the first call only the adapter is created and nothing is expanded or selected; the
		// automatic expansion below runs only on later calls.
		if (this.adapter == null) {
			this.adapter = new TreeViewAdapter();
			this.setAdapter(adapter);
		} else {
				if (categoryUnits != null && categoryUnits.size() > 0){
					if(selectAll == true){
						// categoryUnits is the same list as categoryInfos, so after this insert
						// row 1 is the first child of row 0. That child is expanded in turn, and
						// its first child, row 2, is selected; with no row 2 the book row is.
						insertChildren(0, categoryUnits.get(0));
						categoryUnits.get(0).setExpand(true);
						selectedPosition = 0;
						if(categoryUnits.size() > 2){
							expandedCodes.add(categoryUnits.get(1).getCode());
							insertChildren(1 , categoryUnits.get(1));
							categoryUnits.get(1).setExpand(true);
							selectedPosition = 2;
						}
					}
					else{
						// The second row expanded and selected is lastClickPosition +
						// categoryUnitSize + 1; for example lastClickPosition 2 and
						// categoryUnitSize 3 give row 6, which must exist after the first insert.
						insertChildren(lastClickPosition, categoryUnits.get(lastClickPosition));
						//一级是展开的
						categoryUnits.get(lastClickPosition).setExpand(true);
						//二级是展开的
						expandedCodes.add(categoryUnits.get(lastClickPosition + categoryUnitSize + 1).getCode());
						insertChildren(lastClickPosition + categoryUnitSize + 1, categoryUnits.get(lastClickPosition + categoryUnitSize + 1));
						categoryUnits.get(lastClickPosition + categoryUnitSize + 1).setExpand(true);
						selectedPosition = lastClickPosition + categoryUnitSize + 1;
					}
					selectedInfo = categoryUnits.get(selectedPosition);
					//让一级展开之后能被选中
					highlightPending = true;
				}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.selectedPosition == position) {
			return;
		}
		// Level-0 rows only toggle, and one without children ignores the tap; rows of any other
		// level become the selection and are reported to the listener.
		if(categoryInfos.get(position).getCategoryLevel() == 0){
			ClassMapCategoryInfo info = categoryInfos.get(position);
			if (info.isHasChild()) {
				if (info.isExpand()) {
					if (expandedCodes.size() > 0 && expandedCodes.contains(info.getCode())){
						expandedCodes.remove(info.getCode());
					}
					collapseChildren(info);
					((View)view.findViewById(R.id.arrow_view)).setBackgroundResource(R.drawable.ic_homework_arrow_down);
				} else {
					if (info.getCategoryLevel() == 1){
						expandedCodes.add(info.getCode());
					}
					insertChildren(position, info);
					((View)view.findViewById(R.id.arrow_view)).setBackgroundResource(R.drawable.ic_homework_arrow_up);
				}
				
				info.setExpand(info.isExpand() ? false : true);
				this.selectedPosition = categoryInfos.indexOf(selectedInfo);
				adapter.notifyDataSetChanged();
			}
		}else{
			if (treeItemClickListener != null) {
				treeItemClickListener.onTreeItem(categoryInfos.get(position));
			}
			this.selectedInfo = categoryInfos.get(position);
			this.selectedPosition = position;
			
			refreshAdapter();
		}
	}

	public void refreshAdapter() {
		if (this.adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		TextView categoryName;
		View arrowView;
		RelativeLayout arrowParent;
		LinearLayout categoryView;
	}

	public class TreeViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categoryInfos.size();
		}

		@Override
		public ClassMapCategoryInfo getItem(int position) {
			return categoryInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View categoryView = convertView;
			ViewHolder viewHolder = new ViewHolder();
			if (categoryView == null) {
				categoryView = new ClassMapCategoryView(context);
			}
			ClassMapCategoryView categoryItem2 = (ClassMapCategoryView) categoryView;
			ClassMapCategoryInfo info = getItem(position);
			viewHolder.categoryName = (TextView) categoryView
					.findViewById(R.id.txt_category_name);
			viewHolder.arrowView = categoryView.findViewById(R.id.arrow_view);
			viewHolder.arrowParent = (RelativeLayout) categoryView.findViewById(R.id.ll_view);
			viewHolder.categoryView = (LinearLayout) categoryView.findViewById(R.id.layout_category);
			viewHolder.arrowParent.setOnClickListener(ClassMapCategoryTreeView.this);
			categoryView.setTag(viewHolder);
			viewHolder.arrowParent.setTag(R.id.TAG_KEY_POSITION, position);
			viewHolder.arrowParent.setTag(R.id.TAG_KEY_IMAGE_ID, viewHolder.arrowView);
			
			// The row's paint is kept in the shared textPaint field and then set to fake bold for
			// the highlighted row and back to normal for the others.
			ClassMapCategoryTreeView.this.textPaint = viewHolder.categoryName.getPaint();
			// isLast is true for the final row, and otherwise only when the next row is level 0
			// and this one is deeper; level 2 followed by level 0 gives true, level 1 followed by
			// level 1 gives false.
			boolean isLast = true;
			if (position < getCount() -1) {
				ClassMapCategoryInfo nextNode = getItem(position+1);
				int currentLevel = info.getCategoryLevel();
				int nextLevel = nextNode.getCategoryLevel();
				isLast = nextLevel == 0 && nextLevel < currentLevel;
			}
			categoryItem2.bind(info, isLast);
			if(selectedPosition == position){
				viewHolder.categoryView.setBackgroundColor(Color.parseColor("#f3f9fc"));
				textPaint.setFakeBoldText(true);
			}
			else{
				viewHolder.categoryView.setBackgroundColor(Color.parseColor("#ffffff"));
				textPaint.setFakeBoldText(false);
			}
			// While the highlight is pending, expanded rows drawn before the selected row also get
			// the up arrow.
			if (highlightPending) {
				if (position == selectedPosition) {
					viewHolder.categoryView.setBackgroundColor(Color.parseColor("#f3f9fc"));
					textPaint.setFakeBoldText(true);
					highlightPending = false;
				} else if (info.isExpand()) {
					viewHolder.arrowView.setBackgroundResource(R.drawable.ic_homework_arrow_up);
				}
			}
				
			return categoryView;
		}
	}

	private TextPaint textPaint;

	public interface OnTreeItemClickListener {
		void onTreeItem(ClassMapCategoryInfo itemInfo);
	}
	

	/**
	 * Removes every descendant depth-first and marks each one collapsed.
	 */
	public void collapseChildren(ClassMapCategoryInfo info) {
		// Walks the model tree, not row positions, so it also visits descendants that are not in
		// the list; removing one of those leaves categoryInfos unchanged. Each child is removed
		// after its own descendants.
		List<ClassMapCategoryInfo> childrenUnits = info.getCategories();
		for (int i = 0; i < childrenUnits.size(); i++) {
			ClassMapCategoryInfo child = childrenUnits.get(i);
			if (child.isHasChild()) {
				collapseChildren(child);
			}
			child.setExpand(false);
			categoryInfos.remove(child);
		}
	}

	/**
	 * Pre-incrementing position puts each child right after the row before it; a child whose code
	 * is in expandedCodes is marked expanded and its children follow it, one level deep only. For
	 * position 3 with children A and B, A open with a1 and a2: A at 4, a1 at 5, a2 at 6, B at 7.
	 */
	public void insertChildren(int position, ClassMapCategoryInfo info) {
		List<ClassMapCategoryInfo> childrenUnits = info.getCategories();
		for (int i = 0; i < childrenUnits.size(); i++) {
			ClassMapCategoryInfo child = childrenUnits.get(i);
			categoryInfos.add(++position, child);
			if (child.isHasChild()) {
				if (expandedCodes.contains(child.getCode())) {
					child.setExpand(true);
					List<ClassMapCategoryInfo> childrenInfos = child.getCategories();
					for (int j = 0; j < childrenInfos.size(); j++) {
						ClassMapCategoryInfo info2 = childrenInfos.get(j);
						categoryInfos.add(++position, info2);
					}
				}
			}
		}
	}
}
