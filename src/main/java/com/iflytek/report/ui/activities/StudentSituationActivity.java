/*
 * Shows a class's students grouped into learning-situation categories for the current subject,
 * with a tab strip and a two-column grid. onCreateActivity reads the intent extras, sets up the
 * views and listeners, then loads; fetchSituation calls the report service and passes the result
 * to showData. showData flattens the categories into one list of header, data, no-data, filler and
 * footer rows, and keeps the tab titles in tabNames in the same order. Selecting a tab scrolls the
 * grid to that category, and scrolling selects the tab of the first visible row. The subject
 * drop-down, the attention toggle and message 5000 each re-run fetchSituation, each handling its
 * loading and error display in its own way.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.model.entity.StudentSituationEntity;
import com.iflytek.report.model.entity.SubjectDefEntity;
import com.iflytek.report.ui.adpters.StudentSituationAdapter;
import com.iflytek.report.ui.widget.DropDownView;
import com.iflytek.report.ui.widget.PagerSlidingTabStripEx;
import com.iflytek.report.utils.ColorTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class StudentSituationActivity extends BaseFragmentActivity {

	/**
	 * Extra keys that launch writes and onCreateActivity reads back.
	 */
	private static final String EXTRA_CLASS_ID = "classId";
	private static final String EXTRA_SUBJECT_ID = "subjectId";
	private static final String EXTRA_GRADE_ID = "gradeId";

	ExceptionalSituationPromptView exceptionView;
	PagerSlidingTabStripEx tabStrip;
	RecyclerView recyclerView;
	StudentSituationAdapter adapter;
	private ArrayList<String> tabNames = new ArrayList<>();
	/**
	 * Set when a tab is picked, so that the scroll listener skips the next onScrolled and leaves
	 * the picked tab selected. The listener clears it again.
	 */
	boolean suppressScrollSync = false;
	DropDownView subjectDrop;
	/**
	 * 班级ID.
	 */
	private String classId;
	/**
	 * Starts as the intent value and is replaced by the drop-down choice. Through hasSubject it
	 * decides which category set buildItemList uses.
	 */
	String subjectCode;
	String gradeId;

	private LoadingDialog loadingDialog;

	public static void launch(
		Context context,
		String subject,
		String classId,
		String gradeId
	) {
		Intent i = new Intent(context, StudentSituationActivity.class);
		i.putExtra(EXTRA_SUBJECT_ID, subject);
		i.putExtra(EXTRA_CLASS_ID, classId);
		i.putExtra(EXTRA_GRADE_ID, gradeId);
		context.startActivity(i);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_student_learning_situation);

		subjectCode = getIntent().getStringExtra(EXTRA_SUBJECT_ID);
		classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
		gradeId = getIntent().getStringExtra(EXTRA_GRADE_ID);

		// The item decoration uses this paint to fill column gaps, so its colour is set before any
		// data is shown.
		whitePaint.setColor(Color.WHITE);

		// initViews must run first, because bindListeners attaches to exceptionView, adapter and
		// tabStrip, which initViews creates.
		initViews();
		bindListeners();
		loadData();
	}

	private void bindListeners() {
		//返回
		findViewById(R.id.btn_back).setOnClickListener(v -> finish());

		exceptionView.setOnPromptClickListener(this::loadData);

		adapter.setOnItemClickListener(new StudentSituationAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(StudentSituationModel model) {
				model.setGradeId(gradeId);
				StudentSituationDetailsActivity.launch(getContext(), model);

			}

			@Override
			public void onItemImgClick(StudentSituationModel model) {
				toggleAttention(model);

			}
		});

		tabStrip.setOnTabSelectedListener(position -> {
			// The flag is raised before scrolling, so the scroll this call causes does not move
			// the selection to another tab.
			suppressScrollSync = true;

			int itemData = findItemPosition(position);
			GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
			layoutManager.scrollToPositionWithOffset(itemData, 0);
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (suppressScrollSync) {
					suppressScrollSync = false;
					return;
				}

				// The category of the first visible row, found through its typeName, picks the tab
				// to highlight.
				int firstItem = ((GridLayoutManager) StudentSituationActivity.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				int index = findTabIndex(firstItem);
				if (index != -1) {
					tabStrip.selectTab(index);
				}
			}
		});
	}


	/**
	 * First load and retry use the full-screen prompt for loading. On error the prompt shows a
	 * network error and the tab strip is hidden.
	 */
	final void loadData() {
		fetchSituation(new LoadingCallback() {
			@Override
			public void show() {
				exceptionView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
			}

			@Override
			public void showError() {
				tabStrip.setVisibility(View.GONE);
				exceptionView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
			}

			@Override
			public void dismiss() {
				exceptionView.hide();
			}
		});

	}

	private void fetchSituation(@NonNull LoadingCallback callback) {
		// Hiding the prompt first clears any earlier error state before the callback shows its own
		// loading UI.
		exceptionView.hide();
		callback.show();

		ReportManager.getInstance().getReportService().getAllStudentNew(
			this,
			subjectCode,
			classId,
			new DataCallback<ArrayList<StudentSituationModel>>(exceptionView) {
				@Override
				public void onData(ArrayList<StudentSituationModel> models) {
					callback.dismiss();
					showData(models);
				}

				@Override
				public void onEmpty() {
					callback.dismiss();
					// An empty result still builds a header and a no-data row for every category,
					// so every tab stays usable.
					showData(new ArrayList<>());
				}

				@Override
				public void onError(int code, String error) {
					// Only the callback reacts here. In the loadData path the previous list stays
					// in the adapter behind the error prompt.
					callback.showError();
				}
			}
		);
	}

	private boolean hasSubject() {
		// When ColorTextUtils.isAllType accepts subjectCode, buildItemList uses categories 6 to
		// 10; otherwise it uses 1 to 5.
		return ColorTextUtils.isAllType(subjectCode);
	}

	private void showData(
		ArrayList<StudentSituationModel> data) {
		// buildItemList also refills tabNames, so it must run before setTabTitles.
		ArrayList<StudentSituationModel> items = buildItemList(data);

		tabStrip.setTabTitles(tabNames);
		if (OSUtils.isTabletCached()) {
			updateSpanSizeLookup(items);
		}

		// The tablet span lookup gives per-type sizes only while the strip is visible, so it is
		// made visible before the adapter gets its items.
		tabStrip.setVisibility(View.VISIBLE);
		updateItemDecoration(items);
		adapter.setItems(items);
	}

	private void updateItemDecoration(ArrayList<StudentSituationModel> items) {
		// Each call adds a decoration that captures its own items list. The previous one is
		// removed so that offsets are never read from a stale list. This is the only place
		// decorations are added.
		if (recyclerView.getItemDecorationCount() > 0) {
			recyclerView.removeItemDecorationAt(0);
		}

		if (OSUtils.isTabletCached()) {
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					int itemPosition = parent.getChildAdapterPosition(view);
					// items is the same list handed to the adapter in this showData call, so
					// adapter positions index it directly.
					StudentSituationModel itemData = items.get(itemPosition);
					int position = itemData.getPosition();
					// Left-column cells (position 0) get a 60 px right gap and right-column cells
					// (position 1) a 60 px left gap.
					if (position == 0) {
						outRect.right = 60;
					} else if (position == 1) {
						outRect.left = 60;
					}
				}

				@Override
				public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
					int childCount = parent.getChildCount();
					for (int i = 0; i < childCount; i++) {
						View view = parent.getChildAt(i);
						int itemPosition = parent.getChildAdapterPosition(view);
						StudentSituationModel itemData = items.get(itemPosition);

						int position = itemData.getPosition();

						// Paints the same 60 px gaps white, beside the cell on the side where
						// getItemOffsets reserved them.
						if (position == 0) {
							c.drawRect(view.getRight(), view.getTop(), view.getRight() + 60, view.getBottom(), whitePaint);
						} else if (position == 1) {
							c.drawRect(view.getLeft() - 60, view.getTop(), view.getLeft(), view.getBottom(), whitePaint);
						}
					}
				}
			});
		}
	}

	Paint whitePaint = new Paint();

	private void updateSpanSizeLookup(final ArrayList<StudentSituationModel> items) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager manager = (GridLayoutManager) layoutManager;
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Header, no-data and footer rows span both columns; data rows and filler
					// cells (type 4 falls to default) take one. Example: three students give a
					// header (2), three cells and a filler (1 each, two rows), then a footer (2).
					if (tabStrip.getVisibility() == View.VISIBLE) {
						StudentSituationModel itemData = items.get(position);
						switch (itemData.getItemType()) {
							case 1:
							case 2:
							case 3:
								return 2;
							case 0:
							default:
								return 1;
						}
					}

					return 1;
				}
			});
		}
	}

	/**
	 * Rows with attentionFlag "1" come first, newest attentionTime first. Collections.sort is
	 * stable, so all other rows keep their server order.
	 */
	private void sortByAttention(ArrayList<StudentSituationModel> models) {
		Collections.sort(models, new Comparator<StudentSituationModel>() {
			@Override
			public int compare(StudentSituationModel o1, StudentSituationModel o2) {
				if (TextUtils.equals("1", o1.getAttentionFlag()) && TextUtils.equals("1", o2.getAttentionFlag())) {
					// The older-SDK branch returns the same sign as Long.compare with the
					// arguments swapped: descending by time.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						return Long.compare(o2.getAttentionTime(), o1.getAttentionTime());
					} else {
						return o2.getAttentionTime() >= o1.getAttentionTime() ? (o2.getAttentionTime() == o1.getAttentionTime() ? 0 : 1) : -1;
					}

				} else if (TextUtils.equals("1", o1.getAttentionFlag())) {
					return -1;
				} else if (TextUtils.equals("1", o2.getAttentionFlag())) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}

	private ArrayList<StudentSituationModel> buildItemList(ArrayList<StudentSituationModel> data) {

		// Ascending integer keys fix the order of both the tabs and the row groups.
		TreeMap<Integer, StudentSituationEntity> map = new TreeMap<>(new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return o1.compareTo(o2);
			}
		});

		if (hasSubject()) {
			// The map is empty at this point, so each call creates a fresh entity with an empty
			// model list.
			map.put(6, getOrCreateEntity(map, "6", "进步明显"));
			map.put(7, getOrCreateEntity(map, "7", "小幅下降"));
			map.put(8, getOrCreateEntity(map, "8", "保持平稳"));
			map.put(9, getOrCreateEntity(map, "9", "波动严重"));
			map.put(10, getOrCreateEntity(map, "10", "其他类型"));
		} else {
			map.put(1, getOrCreateEntity(map, "1", "大幅进步"));
			map.put(2, getOrCreateEntity(map, "2", "大幅退步"));
			map.put(3, getOrCreateEntity(map, "3", "波动"));
			map.put(4, getOrCreateEntity(map, "4", "临界"));
			map.put(5, getOrCreateEntity(map, "5", "稳定"));
		}


		// Null models and models whose type is not a current key are dropped. A type that does not
		// parse as an integer throws NumberFormatException.
		distributeModels(map, data);


		ArrayList<StudentSituationModel> items = new ArrayList<>();
		tabNames.clear();

		// item types: 0 data, 1 header, 2 no data, 3 footer, 4 filler cell
		for (StudentSituationEntity entity : map.values()) {
			// The tab index matches the category order. The header row is added first, which is
			// the row findItemPosition lands on.
			tabNames.add(entity.getTabName());
			items.add(createItem(1, entity));

			ArrayList<StudentSituationModel> models = entity.getModels();
			if (models.isEmpty()) {
				items.add(createItem(2, entity));

			} else {
				// Sorting comes before the divider and column steps, so both follow the sorted
				// order.
				sortByAttention(models);

				hideLastDividers(models);

				for (StudentSituationModel model : models) {
					model.setItemType(0);
					model.setTypeName(entity.getTabName());
					// Even indexes go to the left column (0) and odd indexes to the right (1).
					model.setPosition(models.indexOf(model) % 2);
					items.add(model);
				}

				if (OSUtils.isTabletCached()) {
					// With an odd count, for example five students (indexes 0 to 4), the last cell
					// sits in the left column. A filler in the right column completes that row
					// before the footer.
					if (models.size() % 2 == 1) {
						StudentSituationModel other = createItem(4, entity);
						other.setPosition(1);
						items.add(other);
					}
					items.add(createItem(3, entity));
				}
			}
		}

		return items;
	}

	/**
	 * Called only with a non-empty list. On a tablet the last row can hold two cells: with four
	 * students both index 2 and index 3 lose their divider, and with three only index 2 does.
	 */
	private void hideLastDividers(ArrayList<StudentSituationModel> models) {
		if (OSUtils.isTabletCached()) {
			models.get(models.size() - 1).setShowLine(false);
			if (models.size() % 2 == 0) {
				models.get(models.size() - 2).setShowLine(false);
			}
		} else {
			models.get(models.size() - 1).setShowLine(false);
		}
	}

	/**
	 * Non-data rows carry the category's type and name, so tab lookups can match them by typeName.
	 */
	private StudentSituationModel createItem(int key, StudentSituationEntity ety) {
		StudentSituationModel sm = new StudentSituationModel();
		sm.setItemType(key);
		sm.setType(ety.getTabType());
		sm.setTypeName(ety.getTabName());
		return sm;
	}

	/**
	 * Reuses the entity already stored under the key; otherwise it builds one with the given name
	 * and an empty model list.
	 */
	private StudentSituationEntity getOrCreateEntity(TreeMap<Integer, StudentSituationEntity> map, String key, String name) {
		StudentSituationEntity entity;
		if (map.containsKey(Integer.parseInt(key))) {
			entity = map.get(Integer.parseInt(key));
		} else {
			entity = new StudentSituationEntity();
			entity.setTabType(key);
			entity.setTabName(name);
			entity.setModels(new ArrayList<StudentSituationModel>());
		}
		return entity;
	}

	private void distributeModels(
		TreeMap<Integer, StudentSituationEntity> map,
		ArrayList<StudentSituationModel> data) {
		for (StudentSituationModel model : data) {
			if (
				model != null
					&& map.containsKey(Integer.parseInt(model.getType()))
				) {
				map.get(Integer.parseInt(model.getType())).getModels().add(model);
			}
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("学生学情");
		subjectDrop = findViewById(R.id.subject_drop);
		exceptionView = findViewById(R.id.exceptionView);
		tabStrip = findViewById(R.id.pager_tab_strip);
		recyclerView = findViewById(R.id.recycler_view);
		// Two spans, and every row spans both until a tablet showData replaces the lookup, so
		// phones get one item per row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return 2;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		adapter = new StudentSituationAdapter();
		recyclerView.setAdapter(adapter);

		loadSubjects();
	}

	private void loadSubjects() {
		ReportManager.getInstance().getReportService().getGradeSubjectList(
			this,
			gradeId,
			classId,
			new DataCallback<ArrayList<SubjectDefEntity>>(exceptionView) {
				@Override
				public void onData(ArrayList<SubjectDefEntity> entities) {
					// pos ends as the index of the last subject whose code equals subjectCode, or
					// 0 when none matches.
					int pos = 0;
					for (SubjectDefEntity entity : entities) {
						pos = TextUtils.equals(entity.getCode(), subjectCode) ?
							entities.indexOf(entity) : pos;
					}

					subjectDrop.setItemsAndSelect(entities, pos);
					subjectDrop.setVisibility(View.VISIBLE);
				}

				@Override
				public void onEmpty() {
					subjectDrop.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onError(int code, String error) {
					subjectDrop.setVisibility(View.INVISIBLE);
				}
			}
		);

		// The listener is attached at once, whether or not the subject request succeeds.
		subjectDrop.setOnDropClickListener(new DropDownView.OnDropClickListener() {
			@Override
			public void onDropClick(String code) {
				// Updated before fetching, so the request and hasSubject both use the chosen
				// subject.
				subjectCode = code;

				fetchSituation(new LoadingCallback() {
					@Override
					public void show() {
						showLoading();
					}

					@Override
					public void showError() {
						hideLoading();
						// Clears the previous subject's rows so they are not shown behind the
						// error.
						adapter.clearItems();
						tabStrip.setVisibility(View.GONE);
						exceptionView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
					}

					@Override
					public void dismiss() {
						hideLoading();
					}
				});
			}
		});
	}

	/**
	 * Maps an adapter position to a tab by category name. Returns -1 when the adapter is empty or
	 * no tab matches.
	 */
	private int findTabIndex(int position) {
		if (adapter.getItemCount() > 0) {
			StudentSituationModel itemData = adapter.getItems().get(position);
			for (String item : tabNames) {
				if (TextUtils.equals(itemData.getTypeName(), item)) {
					return tabNames.indexOf(item);
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the first row with the tab's name, which is that category's header row, or -1 when
	 * none matches.
	 */
	private int findItemPosition(int position) {
		String name = tabNames.get(position);
		List<StudentSituationModel> items = adapter.getItems();

		if (items != null) {
			for (StudentSituationModel model : items) {
				if (TextUtils.equals(model.getTypeName(), name)) {
					return items.indexOf(model);
				}
			}
		}
		return -1;
	}

	private void toggleAttention(final StudentSituationModel model) {
		showLoading();

		// "0" becomes "1"; any other value becomes "0".
		String nextFlag = TextUtils.equals(model.getAttentionFlag(), "0") ? "1" : "0";

		ReportManager.getInstance().getReportService().saveAttentionStudent(
			this,
			model.getClassId(),
			model.getSubjectId(),
			model.getStuId(),
			nextFlag,
			new BaseResponseHandler.CommonHandler() {
				@Override
				public void onSuccess(Object data) {
					// Only a response whose string form is "true" counts as success. The local
					// flag flips, and the loading dialog stays up until reload's callback hides
					// it.
					if (data != null && TextUtils.equals("true", data.toString())) {
						if (TextUtils.equals("1", model.getAttentionFlag())) {
							model.setAttentionFlag("0");
						} else if (TextUtils.equals("0", model.getAttentionFlag())) {
							model.setAttentionFlag("1");
						}

						reload();
					} else {
						hideLoading();
						CustomToast.showShort(getContext(), "页面出错，请稍后重试");
					}
				}

				@Override
				public void onFailed(int code, String err) {
					hideLoading();
					CustomToast.showShort(getContext(), "页面出错，请稍后重试");
				}
			}
		);

	}

	/**
	 * show is empty because toggleAttention already shows the dialog; both outcomes hide it.
	 */
	public void reload() {
		fetchSituation(new LoadingCallback() {
			@Override
			public void show() {

			}

			@Override
			public void showError() {
				hideLoading();
			}

			@Override
			public void dismiss() {
				hideLoading();
			}
		});
	}

	public void showLoading() {
		this.showLoadingDialog("加载中。。。");
	}

	public void showLoadingDialog(String message) {
		// The dialog is created once and reused for every later call.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show(message);

		} else {
			loadingDialog.show(message);
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {
		hideLoading();
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public boolean onMessage(Message msg) {
		// When msg.what is 5000, the data is fetched again with no loading or error display. The
		// method always returns false.
		if (msg != null && msg.what == 5000) {
			fetchSituation(new LoadingCallback() {
				@Override
				public void show() {

				}

				@Override
				public void showError() {

				}

				@Override
				public void dismiss() {

				}
			});
		}

		return false;

	}

	/**
	 * fetchSituation calls show before the request, dismiss on data or empty, and showError on
	 * failure.
	 */
	interface LoadingCallback {
		void show();

		void showError();

		void dismiss();
	}
}
