/*
 * Turns a JSON array of knowledge nodes into an expandable list. loadTree parses the array
 * recursively into KnowledgeInfo objects, records each one by id, and puts only the level-0 nodes
 * into visibleItems, which is the list the adapter draws. Clicking a parent row either splices its
 * direct children in after it or removes its whole subtree. Clicking a leaf row, or any row's
 * study button, reports the node to the registered listener.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.homework.model.KnowledgeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTreeView extends ListView implements AdapterView.OnItemClickListener,
		KnowledgeView.OnKnowledgeClickListener {

	private TreeViewAdapter adapter;
	private Context context;
	private String rootName = null;
	/**
	 * Holds the rows currently shown, in display order. The adapter's count and positions come
	 * straight from this list, so it must be edited before each notify.
	 */
	private ArrayList<KnowledgeInfo> visibleItems = new ArrayList<KnowledgeInfo>();
	/**
	 * Filled during parsing, keyed by node id. A repeated id keeps the node parsed last.
	 */
	private HashMap<String, KnowledgeInfo> infoById = new HashMap<String, KnowledgeInfo>();
	private KnowLedgeTreeViewListener listener = null;

	public KnowledgeTreeView(Context context) {
		super(context);
		initView();
	}

	public KnowledgeTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		context = getContext();
		setOnItemClickListener(this);
	}

	public void setListener(KnowLedgeTreeViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Both collections are cleared first, so a reload replaces the rows instead of adding to them.
	 * rootTitle is only stored.
	 */
	public void loadTree(String responseString, String rootTitle) {
		infoById.clear();
		visibleItems.clear();
		this.rootName = rootTitle;
		this.parseNodes(responseString, 0);
		updateAdapter();
	}

	/**
	 * Missing id, name or nodeType fields become empty strings. A JSONException ends the loop at
	 * the failing element, and the nodes already added are kept. Example:
	 * [{"id":"a","parent":true,"children":[{"id":"b"}]}] gives a at level 0, which is visible, and
	 * b at level 1, which is only in the map and a's children.
	 */
	private ArrayList<KnowledgeInfo> parseNodes(String childrenIds,
			int knowledgeLevel) {
		ArrayList<KnowledgeInfo> infos = new ArrayList<KnowledgeInfo>();
		try {
			JSONArray jsonArray = new JSONArray(childrenIds);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				KnowledgeInfo info = new KnowledgeInfo();
				info.setKnowledgeLevel(knowledgeLevel);
				info.setId(jsonObject.optString("id", ""));
				info.setName(jsonObject.optString("name", ""));
				info.setNodeType(jsonObject.optString("nodeType", ""));
				info.setParent(jsonObject.optBoolean("parent"));
				if (jsonObject.has("children")
						&& jsonObject.optJSONArray("children") != null) {
					
					String array = jsonObject.optString("children");
					info.setChildren(parseNodes(
							array,
							knowledgeLevel + 1));
				}
				infos.add(info);
				this.infoById.put(info.getId(), info);
				// 只有最上层节点初始可见
				if (knowledgeLevel == 0) {
					visibleItems.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void clearData() {
		visibleItems.clear();
		this.infoById.clear();

		notifyDataChanged();
	}

	/**
	 * The first call creates and attaches the adapter. Later calls only refresh it, because the
	 * adapter reads visibleItems directly.
	 */
	public void updateAdapter() {
		if (adapter == null) {
			adapter = new TreeViewAdapter();
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KnowledgeInfo info = visibleItems.get(position);

		// The expand flag is read before it is flipped on the line below, so it decides whether to
		// collapse or expand.
		if (info.isParent()) {
			if (info.getIsExpand()) {
				collapseChildren(info);
			} else {
				expandChildren(position, info);
			}
			info.setIsExpand(!info.getIsExpand());
			adapter.notifyDataSetChanged();
		} else {
			if (listener != null) {
				listener.onItemClick(info);
			}
		}
	}

	/**
	 * Recurses into child parents first so grandchildren also leave the list. Each child's flag is
	 * reset, so expanding the parent again shows only its direct children.
	 */
	private void collapseChildren(KnowledgeInfo info) {
		ArrayList<KnowledgeInfo> children = info.getChildren();
		for (int i = 0; i < children.size(); i++) {
			KnowledgeInfo child = children.get(i);
			if (child.isParent()) {
				collapseChildren(child);
			}
			child.setIsExpand(false);
			visibleItems.remove(child);
		}
	}

	/**
	 * The pre-increment puts the first child at index+1 and each later child after it, so children
	 * keep their source order just below the parent. Example: a parent at 2 with children x and y
	 * puts x at 3 and y at 4. Grandchildren appear only when their own parent row is clicked.
	 */
	private void expandChildren(int index, KnowledgeInfo info) {
		for (KnowledgeInfo child : info.getChildren()) {
			visibleItems.add(++index, child);
		}
	}

	private class TreeViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return visibleItems.size();
		}

		@Override
		public KnowledgeInfo getItem(int position) {
			return visibleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new KnowledgeView(context);
			}
			KnowledgeView knowledgeView = (KnowledgeView) convertView;
			KnowledgeInfo nextInfo;
			// The last row keeps true. Any other row gets true only when the next row is level 0
			// and this row is deeper. Example: with levels [0,1,2,0], the level-2 row gets true
			// and the level-1 row gets false.
			boolean lastOfLevel0 = true;
			KnowledgeInfo info = getItem(position);
			if (position < getCount() - 1) {
				nextInfo = getItem(position + 1);
				int currentLevel = info.getKnowledgeLevel();
				int nextLevel = nextInfo.getKnowledgeLevel();
				lastOfLevel0 = (nextLevel == 0 && nextLevel < currentLevel) ? true
						: false;
			}
			knowledgeView.bind(info, lastOfLevel0);
			// Routes each bound row's study-button click back to onKnowledgeClick, which uses the
			// same listener as leaf clicks.
			knowledgeView.setClickListener(KnowledgeTreeView.this);
			return convertView;
		}
	}

	public interface KnowLedgeTreeViewListener {
		void onItemClick(KnowledgeInfo info);
	}

	@Override
	public void onKnowledgeClick(KnowledgeInfo info) {
		if (listener != null) {
			listener.onItemClick(info);
		}
	}
}
