/*
 * Shows one grade's classes in a grid from which the user picks the classes that receive a
 * homework. A tap toggles a class only if it is allowable: it updates both the ClassItem and the
 * adapter, then reports the change to the OnStatusChangedListener. A tap on a class that is not
 * allowable shows a toast instead. A select-all button sets or clears every allowable class, and
 * the allSelected flag and its icon follow individual taps.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassItem;
import com.iflytek.homework.ui.adapters.ClassListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassListView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView gradeNameView;
	private GridView classGrid;
	private RelativeLayout selectAllButton;
	private ImageView selectAllIcon;

	private List<ClassItem> classes;
	private ClassListAdapter adapter;
	private Context context;

	/**
	 * Mirrors the select-all icon and is changed both by the button and by individual taps.
	 */
	private boolean allSelected = false;
	private String homeworkName;
	
	// select listener
	private OnStatusChangedListener statusListener;

	public ClassListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.classes = new ArrayList<ClassItem>();
		this.context = context;
		initView(context);
	}

	/**
	 * The list is used as passed, so its ClassItem objects receive the selection changes made
	 * here.
	 */
	public ClassListView(Context context, String homeworkName, List classes) {
		super(context);
		this.classes = classes;
		this.context = context;
		this.homeworkName = homeworkName;
		initView(context);
	}
	
	/** 初始化视图 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.homework_class_list_view, this);

		gradeNameView = (TextView) findViewById(R.id.tv_grade_name);
		// The grade name is read from the first class; an empty list leaves it blank.
		if (!classes.isEmpty()) {
			gradeNameView.setText(classes.get(0).getGradeName());
		}

		selectAllButton = (RelativeLayout) findViewById(R.id.cb_all);
		selectAllIcon = (ImageView) findViewById(R.id.img_all);

		classGrid = (GridView) findViewById(R.id.gv_classes);

		adapter = new ClassListAdapter(this.context);
		adapter.setClasses(classes);
		classGrid.setAdapter(adapter);
		classGrid.setOnItemClickListener(this);

		selectAllButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the list are ignored.
		if (classes != null && classes.size() > position) {
			ClassItem classItem = classes.get(position);
			boolean selected = classItem.isSelected();
			if(classItem.isAllowable()){
				classItem.setSelected(!selected);
				adapter.setItemSelected(position, !selected);
				
				// The change is reported, and allSelected updated, only when a listener is set.
				// Example: with three allowable classes all selected, deselecting one clears
				// allSelected; selecting the last unselected one sets it again.
				if (statusListener != null) {
					statusListener.OnStatusChanged(classItem.getClassId(), !selected);
					if(allSelected && selected){
						allSelected = false;
						selectAllIcon.setBackgroundResource(R.drawable.ic_unchecked_nor);
					}else if(!allSelected && !selected && isAllSelected()){
						allSelected = true;
						selectAllIcon.setBackgroundResource(R.drawable.ic_checked_nor);
					}
				}
				
			}else{
				// The message names the homework given to the constructor.
				showToast("您还不能给该班布置"+homeworkName+"作业。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cb_all) {
			if (allSelected) {
				allSelected = false;
				selectAllIcon.setBackgroundResource(R.drawable.ic_unchecked_nor);
			}else{
				allSelected = true;
				selectAllIcon.setBackgroundResource(R.drawable.ic_checked_nor);
			}
			// selectAll updates the items and the adapter but does not call statusListener.
			selectAll(allSelected);
		}
	}

	public void setOnStatusChangedListener(OnStatusChangedListener statusListener) {
		this.statusListener = statusListener;
	}

	public interface OnStatusChangedListener {
		void OnStatusChanged(String classId, boolean isSelected);
	}

	/**
	 * Changes only allowable classes; the others keep their current selection.
	 */
	public void selectAll(boolean select) {
		int length = classes.size();
		for (int i = 0; i < length; i++) {
			ClassItem classItem = classes.get(i);
			if(classItem.isAllowable()){
				classItem.setSelected(select);
				adapter.setItemSelected(i, select);
			}
			
		}
	}

	/**
	 * Classes that are not allowable are skipped, so an empty list, or one with no allowable
	 * class, returns true.
	 */
	public boolean isAllSelected() {
		boolean isAllSelected = true;
		int length = classes.size();
		for (int i = 0; i < length; i++) {
			ClassItem classItem = classes.get(i);
			if(classItem.isAllowable()){
				if (!classItem.isSelected()) {
					isAllSelected = false;
					break;
				}
			}
			
		}
		return isAllSelected;
	}
	
	private void showToast(String showstr) {
		// The toast uses the application context and a duration value of 2000.
		CustomToast.showWithDuration(context.getApplicationContext(), showstr, 2000);
	}
}
