/*
 * Fragment that lists one grade's classes, each expandable to its students, and lets the teacher
 * select whole classes or single students. newInstance stores the grade and its index in the
 * arguments, and initData reads them back. Every selection change updates the ClassInfo and
 * StudentInfo flags, rebuilds the flat rows through refreshItems, and posts an IndexedGrade event
 * carrying the index and grade for listeners. resetSelection clears all flags from outside.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IndexedGrade;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.SelecterStudentListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelecterStudentListFragment extends BaseMvpFragment {
	private static String ARG_INDEX = "index";
	private static String ARG_GRADE_INFO = "GradeInfo";

	/**
	 * The grade's position, read from the arguments and sent with every IndexedGrade event so
	 * listeners know which grade changed.
	 */
	int index;
	GradeInfo gradeInfo;
	private RecyclerView recyclerView;

	private SelecterStudentListAdapter adapter;
	/**
	 * Flat rows shared with the adapter. refreshItems refills this same list, so it must not be
	 * replaced after initView.
	 */
	ArrayList<FlaggedListItem> items;

	private ArrayList<ClassInfo> classInfos;

	public static SelecterStudentListFragment newInstance(int index, GradeInfo gradeInfo) {
		SelecterStudentListFragment fragment = new SelecterStudentListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_INDEX, index);
		args.putParcelable(ARG_GRADE_INFO, gradeInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int layoutId() {
		return R.layout.teac_fragment_student_list;
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			index = bundle.getInt(ARG_INDEX);
			gradeInfo = bundle.getParcelable(ARG_GRADE_INFO);
			// A null class list becomes an empty list, so the loops below never need a null check
			// on classInfos.
			classInfos = gradeInfo.getClassInfos() == null ? new ArrayList<ClassInfo>() :
					gradeInfo.getClassInfos();
		}
		else {
			classInfos = new ArrayList<>();
		}
		items = new ArrayList<>();
	}

	@Override
	public void initView() {
		recyclerView = (RecyclerView) $(R.id.rv_content);

		adapter = new SelecterStudentListAdapter(mActivity, items);
		adapter.setClassListener(new SelecterStudentListAdapter.OnClickSelecterClassListListener() {
			@Override
			public void OnClickItem(int position) {
				FlaggedListItem item = items.get(position);
				ClassInfo data = (ClassInfo) item.getData();
				data.setExpand(!data.isExpand());
				refreshItems();
			}

			@Override
			public void OnClickSelect(int position) {
				FlaggedListItem item = items.get(position);
				ClassInfo data = (ClassInfo) item.getData();
				// A status other than 0 blocks selection. Only the toast is shown and no event is
				// posted.
				if (data.getStatus() != 0) {
					ToastHelper.showToast(mActivity, "该班级学生无法选择！");
				}
				else {
					ArrayList<StudentInfo> tmp = data.getStudentInfos();
					// Acts as select-all or clear-all. Both branches expand the class. Selecting
					// sets selectedTotal to the student count, for example 25 students gives 25,
					// and marks every student. Clearing sets it to 0 and unmarks them.
					if (data.isSelected()) {
						data.setExpand(true);
						data.setSelected(false);
						data.setSelectedTotal(0);
						if (tmp != null && tmp.size() > 0) {
							for (StudentInfo student : data.getStudentInfos()) {
								student.setSelected(false);
							}
						}
					}
					else {
						data.setExpand(true);
						data.setSelected(true);
						data.setSelectedTotal(tmp != null ? tmp.size() : 0);
						if (tmp != null && tmp.size() > 0) {
							for (StudentInfo student : data.getStudentInfos()) {
								student.setSelected(true);
							}
						}
					}

					refreshItems();
					// Posted after the rows are rebuilt, so a listener reading gradeInfo sees the
					// new flags.
					EventBus.getDefault().post(new IndexedGrade(index, gradeInfo));
				}
			}
		});
		adapter.setStudentListener(new SelecterStudentListAdapter.OnClickSelecterStudentListListener() {
			@Override
			public void OnClickItem(int position) {
				FlaggedListItem item = items.get(position);
				StudentInfo data = (StudentInfo) item.getData();
				if (data.getStatus() != 0) {
					ToastHelper.showToast(mActivity, "该学生无法选择！");
				}
				else {
					data.setSelected(!data.isSelected());
					// A single student toggle can change the class's all-selected state, so every
					// class total is recomputed before the event is posted.
					syncSelectionState();
					EventBus.getDefault().post(new IndexedGrade(index, gradeInfo));
				}
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initEvent() {
		// Runs after initView, because refreshItems calls notifyDataSetChanged on the adapter
		// created there.
		refreshItems();
	}

	/**
	 * For each class, counts its selected students into selectedTotal and marks the class selected
	 * only when all are selected. For example, 2 of 3 gives total 2 and not selected. A class with
	 * no students is set to 0 and not selected. Rows are then rebuilt.
	 */
	final void syncSelectionState() {
		for (ClassInfo info : classInfos) {
			ArrayList<StudentInfo> students = info.getStudentInfos();
			if (students != null && students.size() > 0) {
				int subSelected = 0;
				for (StudentInfo student : students) {
					subSelected = student.isSelected()? subSelected + 1 : subSelected;
				}
				info.setSelectedTotal(subSelected);
				if (subSelected == students.size()) {
					info.setSelected(true);
				}
				else {
					info.setSelected(false);
				}
			}
			else {
				info.setSelectedTotal(0);
				info.setSelected(false);
			}
		}
		refreshItems();
	}

	/**
	 * Class rows get viewType 1 and number 0. Student rows of an expanded class get viewType 2 and
	 * number equal to their index within the class. position counts all rows, and checked mirrors
	 * each model's selected flag.
	 */
	final void refreshItems() {
		items.clear();
		int tmpPosition = 0;
		for (ClassInfo classInfo : classInfos) {
			FlaggedListItem<ClassInfo> item = new FlaggedListItem<>();
			item.setNumber(0);
			item.setPosition(tmpPosition);
			tmpPosition ++;
			item.setChecked(classInfo.isSelected());
			item.setViewType(1);
			items.add(item);
			if (classInfo.isExpand()) {
				ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
				if (studentInfos != null && studentInfos.size() > 0) {
					int tmpNumber = 0;
					for (StudentInfo studentInfo : studentInfos) {
						FlaggedListItem<StudentInfo> tmp = new FlaggedListItem<>();
						tmp.setNumber(tmpNumber);
						tmpNumber ++;
						tmp.setPosition(tmpPosition);
						tmpPosition ++;
						tmp.setExpand(false);
						tmp.setChecked(studentInfo.isSelected());
						tmp.setViewType(2);
						tmp.setData(studentInfo);
						items.add(tmp);
					}
				}
				else {
					// An expanded class without students is collapsed, and its row takes the
					// updated flag below.
					classInfo.setExpand(false);
				}
			}
			item.setExpand(classInfo.isExpand());
			item.setData(classInfo);
		}

		adapter.notifyDataSetChanged();
	}

	public void resetSelection() {
		// Reads the grade name, so this expects gradeInfo to have been supplied through
		// newInstance.
		Log.i("测试", "我受到了消息："+ gradeInfo.getName());
		if (classInfos != null && classInfos.size() > 0) {
			// Collapses every class and clears class and student selections and totals. Unlike the
			// click paths, it posts no event.
			for (ClassInfo classInfo : classInfos) {
				classInfo.setExpand(false);
				classInfo.setSelected(false);
				classInfo.setSelectedTotal(0);
				ArrayList<StudentInfo> students = classInfo.getStudentInfos();
				if (students != null && students.size() > 0) {
					for (StudentInfo student : students) {
						student.setSelected(false);
					}
				}
			}
		}
		refreshItems();
	}
}
