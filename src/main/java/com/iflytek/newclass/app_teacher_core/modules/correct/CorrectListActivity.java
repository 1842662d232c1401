/*
 * Shows one class at a time of a homework's students, grouped under collapsible correction-status
 * titles, and opens the correcting screen for the chosen students. start checks the class list and
 * packs the homework id, numeric subject, end time and classes into the intent. initData unpacks
 * them and selects the first class, and initView sets up the grid and makes the first load. The
 * presenter answers through showCorrectList, which replaces items, the list the adapter mirrors.
 * Collapsing a title moves that status's student rows into one of four buckets, and expanding
 * splices them back in after the title; EventBus events trigger reloads.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.spinnerView.TeacherCoreSpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.modules.checkhome.event.SetRedoEvent;
import com.iflytek.module_mark_homework.modules.correct.event.SetRateEvent;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.PositionCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.TitleCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.adapter.CorrectListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectItemModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectListBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.HomeworkListByStuPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectListView;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorrectListActivity extends BaseMvpActivity implements PositionCallback, TitleCallback,
        CorrectListView {
    /**
     * Intent keys written by start and read back in initData; both sides must use the same
     * constants.
     */
    private static final String EXTRA_HOMEWORK_ID = "EXTRA_HOMEWORK_ID";
    private static final String EXTRA_CLASSES = "EXTRA_CLASSES";
    private static final String EXTRA_HOMEWORK_TYPE = "EXTRA_HOMEWORK_TYPE";
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";

    private EasyRecyclerView recyclerView;

    private LinearLayout rightLayout;

    private TextView endTimeView;
    private TeacherCoreSpinnerView classSpinner;

    CorrectListAdapter adapter;
    private HomeworkListByStuPresenter presenter;

    /**
     * Class list from the intent; spinner positions index into it, and classId holds the id of the
     * class currently loaded.
     */
    List<ClassModel> classes;
    String homeworkId;
    String classId;
    /**
     * Parsed from the subject string in start, default 1 if absent; sent with every log event and
     * to CorrectActivity.
     */
    int homeworkType;

    private long endTime;

    @SuppressWarnings("unchecked")
    private List<CorrectListBaseModel> items = new ArrayList();
    /**
     * One bucket per correctStatus 1 to 4, holding the student rows of a collapsed section until
     * it is expanded again; all four are emptied on each reload.
     */
    private List<CorrectListBaseModel> status1Items = new ArrayList();
    private List<CorrectListBaseModel> status2Items = new ArrayList();
    private List<CorrectListBaseModel> status3Items = new ArrayList();
    private List<CorrectListBaseModel> status4Items = new ArrayList();

    /**
     * An empty class list only shows a toast and starts nothing, which is what lets initData read
     * classes.get(0). subject must be a decimal integer string, or Integer.valueOf throws
     * NumberFormatException.
     */
    public static void start(Context context, String homeworkId, ArrayList<ClassModel> classes, String subject, long endTime) {
        if (CommonUtils.isEmpty(classes))
            ToastHelper.showCommonToast(context, "班级列表为空");
        else {
            Intent intent = new Intent(context, CorrectListActivity.class);
            intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
            intent.putExtra(EXTRA_HOMEWORK_TYPE, Integer.valueOf(subject));
            intent.putExtra(EXTRA_END_TIME, endTime);
            intent.putParcelableArrayListExtra(EXTRA_CLASSES, classes);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_correct_list;
    }

    @Override
    public void initData() {
        // The presenter and the ids read below must be set before initView calls loadData.
        this.presenter = new HomeworkListByStuPresenter(this);

        Intent intent = getIntent();
        endTime = intent.getLongExtra(EXTRA_END_TIME, 0L);
        classes = intent.getParcelableArrayListExtra(EXTRA_CLASSES);
        homeworkType = intent.getIntExtra(EXTRA_HOMEWORK_TYPE, 1);
        // The first class is selected initially; start has already refused an empty list.
        classId = classes.get(0).getId();
        homeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);

        // The activity is passed as context and as the position and title callbacks, so row and
        // title taps come back to onItemClick and onTitleClick.
        adapter = new CorrectListAdapter(this, this, this);

        logEvent("1005");
    }

    /**
     * The event id is the module id with the event code appended, so logEvent("1005") logs event
     * "10041005" under module "1004", tagged with homework type and id.
     */
    final void logEvent(String event) {
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1004")
                .setEventId("1004" + event)
                .addInfo("hwtype", homeworkType + "")
                .addInfo("hm_id", homeworkId)
                .build());
    }

    @Override
    public void initEvent() {
        super.initEvent();

        classSpinner.setOnItemSelectedListener(new TeacherCoreSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Switching class changes classId first so the reload fetches the new class; the
                // buckets are reset when the result arrives.
                classId = classes.get(position).getId();
                loadData();
            }
        });

        $(R.id.btn_correct_right_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers status-1 students from the shown rows and opens CorrectActivity with
                // start index -1; with none, only a toast appears.
                ArrayList<CorrectItemModel> status1Items = getStatus1Items();

                if (!CommonUtils.isEmpty(status1Items)) {
                    logEvent("1007");
                    CorrectActivity.start(CorrectListActivity.this, homeworkId, status1Items, -1, homeworkType, classId);
                } else
                    showToast("暂无可批改的学生");
            }
        });
    }

    @Override
    public void initView() {
        setTitle("批改");
        recyclerView = (EasyRecyclerView) $(R.id.recycler);
        rightLayout = (LinearLayout) $(R.id.ib_lly_right);
        endTimeView = (TextView) $(R.id.tv_end_time);
        endTimeView.setText(CommonUtils.getDateTime2(endTime));

        classSpinner = (TeacherCoreSpinnerView) $(R.id.tv_className);
        classSpinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fills the spinner from the same list whose first entry gave the initial classId.
        classSpinner.setDatas(classes);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Items of view type 4 take one grid cell, everything else spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before any data arrives every position gets the full width of 3, so getViewType
                // is never asked about an empty adapter.
                if (!CommonUtils.isEmpty(adapter.getAllData())) {
                    if (adapter.getViewType(position) == 4)
                        return 1;
                }
                return 3;
            }
        });

        recyclerView.setAdapter(adapter);

        // First load; later loads come from the spinner and the EventBus handlers.
        loadData();
    }

    /**
     * Requests the rows for the current homework and class; the presenter replies with
     * showCorrectList or showError.
     */
    final void loadData() {
        presenter.loadHomeworkList(homeworkId, classId);
    }

    // Expands or collapses the section under the clicked title
    @Override
    public void onTitleClick(CorrectTitleModel titleModel) {

        // Visibility is flipped first, and the branch below acts on the new state.
        titleModel.isVisible = !titleModel.isVisible;

        // Insertion point just after the title; a title at position 2 gets its rows spliced in
        // from position 3.
        int index = items.indexOf(titleModel) + 1;


        if (titleModel.isVisible)
            switch (titleModel.correctStatus) {
                case 1:
                    // The bucket is not cleared here; collectByStatus empties and refills it on
                    // the next collapse.
                    items.addAll(index, status1Items);
                    break;
                case 2:
                    items.addAll(index, status2Items);

                    break;
                case 3:
                    items.addAll(index, status3Items);
                    break;
                case 4:
                    items.addAll(index, status4Items);
                    break;
            }
        else
            switch (titleModel.correctStatus) {
                case 1:
                    collectByStatus(status1Items, titleModel.correctStatus);
                    break;
                case 2:
                    collectByStatus(status2Items, titleModel.correctStatus);
                    break;
                case 3:
                    collectByStatus(status3Items, titleModel.correctStatus);
                    break;
                case 4:
                    collectByStatus(status4Items, titleModel.correctStatus);
                    break;
            }

        // The adapter is rebuilt from items so adapter positions equal indexes into items, which
        // onItemClick relies on.
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();

    }

    // Moves the items with the given status out of the shown list into the given bucket
    private void collectByStatus(List<CorrectListBaseModel> items, @CorrectListBaseModel.CORRECT_STATUS int status) {
        // The parameter shadows the field: items here is the bucket and this.items is the shown
        // list. Clearing first keeps repeated collapses from duplicating rows.
        items.clear();

        for (Iterator<CorrectListBaseModel> iterator = this.items.iterator();
             iterator.hasNext(); ) {
            CorrectListBaseModel next = iterator.next();
            if (next instanceof CorrectItemModel) {
                CorrectItemModel correctItemModel = (CorrectItemModel) next;
                if (correctItemModel.mCorrectStatus == status) {
                    items.add(next);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the shown list.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the status-1 student rows currently in items, in display order; rows sitting in a
     * collapsed bucket are not included.
     */
    final ArrayList<CorrectItemModel> getStatus1Items() {
        ArrayList<CorrectItemModel> correctItemModels = new ArrayList<>();

        for (CorrectListBaseModel model : items) {
            if (model instanceof CorrectItemModel) {
                if (((CorrectItemModel) model).mCorrectStatus == 1) {
                    correctItemModels.add((CorrectItemModel) model);
                }
            }
        }
        return correctItemModels;
    }

    /**
     * Same as getStatus1Items but for status 2; onItemClick passes this list to CorrectActivity.
     */
    private ArrayList<CorrectItemModel> getStatus2Items() {
        ArrayList<CorrectItemModel> correctItemModels = new ArrayList<>();

        for (CorrectListBaseModel model : items) {
            if (model instanceof CorrectItemModel) {
                if (((CorrectItemModel) model).mCorrectStatus == 2) {
                    correctItemModels.add((CorrectItemModel) model);
                }
            }
        }
        return correctItemModels;
    }

    @Override
    public void showCorrectList(List<CorrectListBaseModel> correctItemModelList) {
        // Buckets are emptied because they hold rows from the previous result.
        status3Items.clear();
        status2Items.clear();
        status1Items.clear();
        status4Items.clear();
        adapter.clear();
        // items now refers to the presenter's list itself, so later expand and collapse steps edit
        // that list in place.
        items = correctItemModelList;
        adapter.addAll(items);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onItemClick(int position) {
        logEvent("1006");

        // position indexes items directly, which holds because the adapter is always filled from
        // items.
        CorrectListBaseModel correctListBaseModel = items.get(position);
        if (correctListBaseModel instanceof CorrectItemModel) {
            if (((CorrectItemModel) correctListBaseModel).mCorrectStatus == 2) {
                // A collapsed status-1 section keeps its items in the status-1 bucket.
                int status1Count = getStatus1Items().size();
                if (status1Count == 0)
                    status1Count = status1Items.size();
                // The start index is shifted past the status-1 students: mRealIndex 5 with three
                // status-1 students gives index 2 in the status-2 list.
                CorrectActivity.start(this, homeworkId, getStatus2Items(), correctListBaseModel.mRealIndex - status1Count, homeworkType, classId);
            } else
                CorrectActivity.start(this, homeworkId, getStatus1Items(), correctListBaseModel.mRealIndex, homeworkType, classId);
        } else
            showToast("暂不支持该操作");

    }

    /**
     * Each of these three handlers reloads the list on the main thread after the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(CorrectEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSetRedoEvent(SetRedoEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSetRateEvent(SetRateEvent event) {
        loadData();
    }

    /**
     * Also receives every CorrectEvent, alongside subscribeEvent. It uses EventBus's default
     * posting-thread mode and updates the submit status of status-1 rows whose stu_hw_id matches,
     * then redraws.
     */
    @Subscribe
    public void subscribeCorrectEvent(CorrectEvent event) {
        ArrayList<CorrectItemModel> status1Items = getStatus1Items();
        if (!CommonUtils.isEmpty(status1Items)) {
            for (CorrectItemModel correctItemModel : status1Items) {
                if (correctItemModel.mCorrectStudentEntity.stu_hw_id.equals(event.stu_hw_id)) {
                    correctItemModel.mSubmitStatus = event.submit_status;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the activity from being registered twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops the bus from delivering events to, and keeping a
        // reference to, a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
