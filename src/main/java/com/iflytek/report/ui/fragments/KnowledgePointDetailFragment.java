/*
 * Shows the weak knowledge points of a class for a subject, section and time range, and lets the
 * user pick points for weak-point practice. Loading first asks for the user's teaching info, and
 * refreshKnowledgePoints fetches the weak spots for the current filters. applyWeakSpots merges
 * fetched items with the selection kept in selectedSpots before handing them to the adapter.
 * Message 20002 removes a point from that selection, and each selection change ends in
 * updateButton.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.GradeClassBean;
import com.iflytek.report.model.WeakSpotInfo;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.adpters.KnowledgePointAdapter;
import com.iflytek.report.ui.widget.PointHeaderView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 知识点详情
 */
public class KnowledgePointDetailFragment extends LoadingBaseFragment {
  protected TextView gotoButton;
  protected boolean showSelection;
  /**
   * Selected points keyed by knowledge id; insertion order is kept, and putting an id again
   * replaces its value without changing the count.
   */
  LinkedHashMap<String, WeakSpotInfo> selectedSpots = new LinkedHashMap<>();
  protected ReportEntity reportEntity;
  protected String timeId;
  protected String classId;
  protected String subjectId;
  protected String sectionId;
  KnowledgePointAdapter adapter;
  public RecyclerView recyclerView;
  public ExceptionalSituationPromptView promptView;
  public static final String KEY_ENTITY = "key_entity";

  public PointHeaderView headerView;
  View headRecycleView;

  public static KnowledgePointDetailFragment newInstance(ReportEntity entity) {
    Bundle args = new Bundle();
    args.putParcelable(KEY_ENTITY, entity);
    KnowledgePointDetailFragment fragment = new KnowledgePointDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initArguments(Bundle bundle) {
    // With no entity in the arguments the four filter ids stay null and later requests carry
    // nulls.
    reportEntity = bundle.getParcelable(KEY_ENTITY);
    if(reportEntity != null) {
      subjectId = reportEntity.getSubjectId();
      timeId = reportEntity.getTimeId();
      classId = reportEntity.getClassId();
      sectionId = reportEntity.getSectionId();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_knowledge_point;
  }

  @Override
  protected void onLoadData() {
    fetchKnowledgePoints();
  }

  @Override
  protected void bindListeners() {
    // 知识点点击监听器
    adapter.setOnPointStateListener(new PointStateListener(this));
    // 跳转按钮点击监听
    gotoButton.setOnClickListener(new WeakPointClickListener(this));
    registerDataListener();
  }

  /**
   * Example: three selected points give the text 针对3个知识点进行薄弱点专练 and an enabled button; none gives
   * the plain text and a disabled button.
   */
  protected void updateButton() {
    if (selectedSpots.size() == 0) {
      gotoButton.setText("针对知识点进行薄弱点专练");
    } else {
      gotoButton.setText(String.format(Locale.CHINA, "针对%d个知识点进行薄弱点专练", selectedSpots.size()));
    }
    gotoButton.setEnabled(selectedSpots.size() > 0);
    // Section "03" hides the button whatever the selection.
    gotoButton.setVisibility(TextUtils.equals(sectionId, "03")?View.GONE:View.VISIBLE);


  }

  protected void registerDataListener() {
    headerView.setOnTimeListener(new TimeChangeListener(this));
  }

  @Override
  public void initViews() {
    TextView mClassName = (TextView) rootView.findViewById(R.id.class_name);
    if (reportEntity != null && !TextUtils.isEmpty(reportEntity.getClassName())) {
      mClassName.setText(reportEntity.getClassName());
    }
    headRecycleView = rootView.findViewById(R.id.head_recycle);

    promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);

    gotoButton = (TextView) rootView.findViewById(R.id.goto_btn);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    headerView = (PointHeaderView) rootView.findViewById(R.id.point_header);
    // bindListeners uses adapter and gotoButton set here, so it must run after initViews.
    adapter = new KnowledgePointAdapter(sectionId);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
    bindPromptView();
  }


  protected void bindPromptView() {
    promptView.setOnPromptClickListener(new PromptRetryListener(this));
  }

  private void fetchKnowledgePoints() {
    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    ReportManager.getInstance()
        .getReportService()
        .getUserTeachInfo(getContext(), subjectId, new GradeClassCallback(this, rootView));
  }

  /**
   * Shows the loading prompt, then requests weak spots filtered by subject, time range, class and
   * section; WeakSpotCallback receives the result.
   */
  public void refreshKnowledgePoints() {
    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    ReportManager.getInstance()
        .getReportService()
        .getWeakSpot(getContext(), subjectId, timeId, classId, sectionId, new WeakSpotCallback(this, promptView));
  }

  /**
   * 是否包含当前班级
   */
  boolean containsCurrentClass(ArrayList<GradeClassBean> resultEntity) {
    // Returns true at the first grade holding a class whose id equals classId; the labeled break
    // leaves both loops at that match. Null grades and classes are skipped, and an empty list
    // gives false.
    boolean flag = false;
    outer:
    for (GradeClassBean gradeBean : resultEntity) {
      if (gradeBean == null) {
        continue;
      }
      List<GradeClassBean.ClassesBean> classes = gradeBean.getClasses();
      for (GradeClassBean.ClassesBean classBean : classes) {
        if (classBean == null) {
          continue;
        }
        if (TextUtils.equals(classBean.getClassId(), classId)) {
          flag = true;
          break outer;
        }
      }
    }
    return flag;
  }

  protected boolean halfYearApplied = false;

  /**
   * On the first load with timeId "halfYear" the first five positions are pre-selected: with eight
   * items, items 0 to 4 are marked and put in selectedSpots, so the button reads 针对5个知识点进行薄弱点专练.
   * halfYearApplied is set only after the loop so all five are taken in one pass; later loads only
   * re-mark ids already in selectedSpots. indexOf returns the first equal item, and null entries
   * still take up positions.
   */
  void applyWeakSpots(ArrayList<WeakSpotInfo> resultEntity) {
    for (WeakSpotInfo entity : resultEntity) {
      if (entity == null) {
        continue;
      }
      if (!halfYearApplied && TextUtils.equals(timeId, "halfYear")) {
        if (resultEntity.indexOf(entity) < 5) {
          entity.setSelected(true);
          selectedSpots.put(entity.getKnowledgeId(), entity);
        }
      }
      if (selectedSpots.keySet().contains(entity.getKnowledgeId())) {
        entity.setSelected(true);
      }
    }
    if (!halfYearApplied && TextUtils.equals(timeId, "halfYear")) {
      halfYearApplied = true;
    }
    adapter.setEditable(showSelection);
    adapter.setItems(resultEntity);
    updateButton();
  }

  @Override
  public boolean onMessage(Message message) {
    // Message 20002 carries a knowledge id in obj, which is dropped from the selection and
    // unmarked in the adapter; an empty id is ignored and false is returned in every case.
    if (message.what == 20002) {
      String id = (String) message.obj;
      if (!TextUtils.isEmpty(id)) {
        selectedSpots.remove(id);
        adapter.deselectPoint(id);
        updateButton();
      }
    }
    return false;
  }
}
