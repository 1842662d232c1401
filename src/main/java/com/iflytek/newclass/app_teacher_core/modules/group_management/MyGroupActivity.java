/*
 * Shows the teacher's group categories as a collapsible list and handles opening, creating and
 * deleting groups. A pull-to-refresh asks MyGroupPresenter for the groups, and the presenter
 * answers through showCategories or showError. Both answers rebuild the flat row list that the
 * adapter shares through refreshItems. A long-press delete goes through two dialogs, then calls
 * the presenter; showMessage removes the deleted group locally. EventBus events from other screens
 * and local deletes set dataChanged and, for the events, reload the list. On leaving, that flag is
 * returned to the caller as the activity result.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntBox;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.BlankSignal;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.StringPair;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.MyGroupListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.CategoryInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.MyGroupPresenter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.CategoryView;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.newclass.app_teacher_core.widget.CommonBottomDialog;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupActivity extends BaseMvpActivity implements View.OnClickListener,CategoryView,OnRefreshListener {
	private static final String TAG = "MyGroupActivity";

	private LinearLayout backLayout;
	private IflytekTextView backText;
	private IflytekTextView titleText;

	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayout createLayout;
	private IflytekTextView createText;

	/**
	 * Created in initData and registered with the base class. Its callbacks arrive through the
	 * CategoryView methods below.
	 */
	MyGroupPresenter presenter;

	private MyGroupListAdapter adapter;
	/**
	 * Flattened rows handed to the adapter by reference. refreshItems clears and refills this same
	 * list, then calls notifyDataSetChanged, so the list must never be replaced.
	 */
	ArrayList<FlaggedListItem> listItems;

	/**
	 * Raw category data from the last load. It is sorted in place and mutated by expand toggles
	 * and local deletes.
	 */
	private ArrayList<CategoryInfo> categories = new ArrayList<>();
	/**
	 * Holds the long-press menu's only option. selected() matches the chosen text against the same
	 * literal, so the two must stay equal.
	 */
	ArrayList<String> menuOptions = new ArrayList<>();

	/**
	 * Set by any local delete or external change event, and reported to the caller in
	 * finishWithResult.
	 */
	private boolean dataChanged = false;
	/**
	 * Time of the last accepted click, used by onClick to drop taps less than 500 ms apart.
	 */
	private long lastClickTime = 0;

	public static void start(Context context) {
		Intent intent = new Intent(context, MyGroupActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard avoids a second registration. onDestroy unregisters with the matching check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public int layoutId() {
		return R.layout.teac_act_my_group;
	}

	@Override
	public void initData() {
		presenter = new MyGroupPresenter(this);
		addPresenter(presenter);
	}

	@Override
	public void initView() {
		initBackTitle();

		emptyLayout = (LinearLayout) $(R.id.teac_common_empty_pager);
		emptyLayout.setOnClickListener(this);
		emptyImage = (ImageView) $(R.id.tcep_iv_photo);
		emptyText = (TextView) $(R.id.tcep_tv_content);

		refreshLayout = (SmartRefreshLayout) $(R.id.srl_my_group);
		recyclerView = (RecyclerView) $(R.id.rv_my_group);
		createLayout = (LinearLayout) $(R.id.lly_new_create);
		createText = (IflytekTextView) $(R.id.itv_new_create);

		createLayout.setOnClickListener(this);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
		refreshLayout.setOnRefreshListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		listItems = new ArrayList<>();
		menuOptions.add("删除分组");
		adapter = new MyGroupListAdapter(this, listItems);
		adapter.setOnClickMyGroupTypeListener(new MyGroupListAdapter.OnClickMyGroupTypeListener() {
			@Override
			public void OnClickItem(int position) {
				// The header row keeps its CategoryInfo, so toggling the flag there and rebuilding
				// shows or hides that category's group rows.
				FlaggedListItem tmp1 = listItems.get(position);
				CategoryInfo group = (CategoryInfo) tmp1.getData();
				group.setExpand(!group.isExpand());
				refreshItems();
			}
		});
		adapter.setOnClickMyGroupItemListener(new MyGroupListAdapter.OnClickMyGroupItemListener() {
			@Override
			public void OnClickItem(int position) {
				FlaggedListItem tmp = listItems.get(position);
				final GroupInfo info = (GroupInfo) tmp.getData();
				GroupDetailActivity.start(MyGroupActivity.this, info);
			}

			@Override
			public void OnLongClickItem(int position) {
				FlaggedListItem tmp = listItems.get(position);
				final GroupInfo info = (GroupInfo) tmp.getData();
				// Long-press path: bottom menu, then confirm dialog, then showProgress and
				// deleteGroup. hideProgress is called later by showMessage on success or
				// showWarning on failure.
				CommonBottomDialog.showItemListDialog(MyGroupActivity.this, menuOptions, new CommonBottomDialog.SelectedListener() {
					@Override
					public void cancel() {

					}

					@Override
					public void selected(String str) {
						if (str.equals("删除分组")) {
							DialogHelper.showDefaultDialog(MyGroupActivity.this,
									"删除提示",
									"删除后将无法恢复，确定删除分组？",
									"取消",
									"确定",
									new DialogHelper.DefaultDialogListener() {
										@Override
										public void leftButtonListener() {

										}

										@Override
										public void rightButtonListener() {
											showProgress();
											presenter.deleteGroup(UserManager.INSTANCE.getToken(), info.getGroupId());
										}
									});
						}
					}
				});
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// Starts the first load. autoRefresh triggers onRefresh, which calls the presenter.
		refreshLayout.autoRefresh();
	}

	private void initBackTitle() {
		backLayout = (LinearLayout) $(R.id.ib_lly_left);
		backText = (IflytekTextView) $(R.id.ib_itv_back);
		backText.setVisibility(View.VISIBLE);
		titleText = (IflytekTextView) $(R.id.ib_itv_title);
		titleText.setText("我的分组");

		backText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long currentClickTime = System.currentTimeMillis();
		// Debounce: a click within 500 ms of the last accepted one is ignored and does not update
		// lastClickTime.
		if ((currentClickTime - lastClickTime) < 500) {
			return;
		}
		lastClickTime = currentClickTime;

		if (v.getId() == R.id.ib_itv_back) {
			onBackPressed();
		}
		else if (v.getId() == R.id.lly_new_create){
			// Counts every group across all categories so creation is refused at 100 or more. For
			// example, categories holding 60 and 40 groups give 100, which shows the limit toast.
			int groupNumber = 0;
			for (CategoryInfo category : categories) {
				ArrayList<GroupInfo> infos = category.getGroupInfos();
				if (infos != null && infos.size() > 0) {
					for (GroupInfo groupInfo : infos) {
						groupNumber++;
					}
				}
			}
			if (groupNumber < 100) {
				NewCreateGroupActivity.start(MyGroupActivity.this);
			}
			else {
				ToastHelper.showToast(MyGroupActivity.this, "分组数量最大100个");
			}
		}
		else if (v.getId() == R.id.teac_common_empty_pager) {
			// Tapping the empty or error page retries the load.
			refreshLayout.autoRefresh();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always leaves through finishWithResult, so the caller gets the dataChanged flag.
		finishWithResult();
	}

	/**
	 * Rebuilds the flat rows. A category header gets viewType 1, its number is the category index
	 * and its position is the absolute row. Each group row of an expanded category gets viewType
	 * 2, its number is its index within the category and its position is the absolute row.
	 * Example: category A expanded with 2 groups, then B collapsed, gives A(0,0), g(0,1), g(1,2),
	 * B(1,3).
	 */
	public void refreshItems(){
		// 对分组列表的原始数据进行排序
		Collections.sort(categories, new CategoryComparator());

		// 重新构造数据列表
		listItems.clear();
		int tmpNumber = 0;
		int tmpPosition = 0;
		for (CategoryInfo category : categories) {
			FlaggedListItem<CategoryInfo> tmp = new FlaggedListItem<>();

			tmp.setViewType(1);
			tmp.setNumber(tmpNumber);
			tmpNumber ++;
			tmp.setPosition(tmpPosition);
			tmpPosition ++;
			listItems.add(tmp);
			if (category.isExpand()) {
				ArrayList<GroupInfo> infos = category.getGroupInfos();
				if (infos != null && infos.size() > 0) {
					int tmpAddNumber = 0;
					for (GroupInfo groupInfo : infos) {
						FlaggedListItem<GroupInfo> item = new FlaggedListItem<>();
						item.setViewType(2);
						item.setNumber(tmpAddNumber);
						tmpAddNumber ++;
						item.setPosition(tmpPosition);
						tmpPosition ++;
						item.setData(groupInfo);
						listItems.add(item);
					}
				}
				else {
					// An expanded category with no groups is forced closed, so its header reports
					// expand=false.
					category.setExpand(false);
				}
			}

			// The header's expand flag and data are set after the children are added, so the flag
			// reflects the collapse above.
			tmp.setExpand(category.isExpand());
			tmp.setData(category);
		}

		adapter.notifyDataSetChanged();
	}

	// 分组列表显示处理
	@Override
	public void showCategories(ArrayList<CategoryInfo> categories) {
		this.categories.clear();
		this.categories.addAll(categories);
		// With no categories, the list is hidden and the empty page shown. refreshItems below
		// still runs and leaves the rows empty.
		if (this.categories.size() <= 0) {
			refreshLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
			emptyText.setText("还没有创建分组哦，\n创建分组后可以按照分组布置练习哦~");
		}
		else {
			// Expands the first category as received. refreshItems then sorts, so that category
			// may not end up at the top.
			this.categories.get(0).setExpand(true);
		}

		refreshItems();
		// Stops the pull-to-refresh animation once the data, or the empty state, is shown.
		refreshLayout.finishRefresh();
	}

	@Override
	public void showError(ApiException e) {
		// Clears the old data so the rebuild below produces no rows behind the error page.
		categories.clear();
		Log.d(TAG, "获取我的分组失败：" + e.toString());
		// Each recognised error code picks its own image and message. Any other code falls through
		// to the generic load-failure page.
		if (e.getCode() == -1002) {
			refreshLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, emptyImage);
			emptyText.setText("无法连接至网络哦～");
		}
		else if (e.getCode() == 3088) {
			refreshLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
			emptyText.setText("您无授课班级，\n暂不支持管理分组~");
		}
		else {
			refreshLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, emptyImage);
			emptyText.setText("加载失败，请稍后重试～");
		}

		refreshItems();
		refreshLayout.finishRefresh();
	}

	// 删除分组后更新数据和视图
	@Override
	public void showMessage(String message) {
		// Treats the message as the deleted group's id. The first matching group in each category
		// is removed from local data, with no reload.
		dataChanged = true;

		hideProgress();
		for (CategoryInfo category : categories) {
			ArrayList<GroupInfo> infos = category.getGroupInfos();
			if (infos != null && infos.size() > 0) {
				for (GroupInfo groupInfo : infos) {
					if (groupInfo.getGroupId().equals(message)) {
						// Removing while iterating is followed at once by break, so the for-each
						// iterator is not advanced after the change.
						infos.remove(groupInfo);
						break;
					}
				}
			}
		}

		refreshItems();
	}

	@Override
	public void showWarning(String warning) {
		hideProgress();
		// Concatenating with an empty string turns a null warning into the text "null" instead of
		// failing.
		ToastHelper.showToast(this, "" + warning);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Switches from any empty or error page back to the list before the request. The response
		// restores whichever view applies.
		emptyLayout.setVisibility(View.GONE);
		this.refreshLayout.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		presenter.getMyGroups(UserManager.INSTANCE.getToken());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEventCreateGroupSuccess(BlankSignal event) {
		// A change made elsewhere marks the data as changed and reloads the whole list through
		// onRefresh.
		if (event != null) {
			dataChanged = true;
			refreshLayout.autoRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEventChangerGroupNameSuccess(StringPair event) {
		if (event != null) {
			dataChanged = true;
			refreshLayout.autoRefresh();
		}
	}

	/**
	 * Like the other event handlers, this one sets dataChanged and reloads.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEventAddGroupStudentSuccess(IntHolder event) {
		if (event != null) {
			dataChanged = true;
			refreshLayout.autoRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEventDeleteGroupStudentSuccess(IntBox event) {
		if (event != null) {
			dataChanged = true;
			refreshLayout.autoRefresh();
		}
	}

	public void finishWithResult() {
		Intent intent = new Intent();
		// The caller reads this boolean under "INTENT_KEY_ISREFRESHDATA" to decide whether to
		// reload its own data.
		intent.putExtra("INTENT_KEY_ISREFRESHDATA", dataChanged);
		setResult(RESULT_OK, intent);
		finish();
	}

	class CategoryComparator implements Comparator<CategoryInfo> {
		@Override
		public int compare(CategoryInfo a, CategoryInfo b) {
			String name = b.getCategoryId();
			String name2 = a.getCategoryId();
			// A Chinese-locale Collator orders the id strings by collation rules rather than by
			// raw char values.
			Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
			if (myCollator.compare(name, name2) < 0) {
				return -1;
			}else if (myCollator.compare(name, name2) > 0) {
				return 1;
			}else {
				return 0;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
