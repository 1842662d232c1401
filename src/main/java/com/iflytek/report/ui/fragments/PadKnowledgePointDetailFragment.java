/*
 * Tablet version of the knowledge-point detail screen, using PadKnowledgePointAdapter and its own
 * map padSelectedSpots keyed by PadWeakSpotInfo id in place of the inherited adapter and
 * selectedSpots. refreshKnowledgePoints asks for the knowledge situation, and PadWeakSpotsCallback
 * assigns alternating item types, applies the half-year default selection and fills the adapter.
 * SelectedSpotsListener and message 20002 keep padSelectedSpots current, and the goto button turns
 * the selection into KnowledgeEntity objects for WeakPointActivity.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.iflytek.app.framework.core.network.DataCallback;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.PadWeakSpotInfo;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.activities.WeakPointActivity;
import com.iflytek.report.ui.adpters.PadKnowledgePointAdapter;
import com.iflytek.report.ui.widget.PointHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Pad知识点诊断详情页面.
 * 两套UI,逻辑不同,分别处理.
 */
public class PadKnowledgePointDetailFragment extends KnowledgePointDetailFragment {

  /**
   * Takes the place of the inherited adapter, which this initViews never creates; every override
   * here that touches the list uses padAdapter.
   */
  PadKnowledgePointAdapter padAdapter;
  View padHeaderView;

  public static PadKnowledgePointDetailFragment newInstance4(ReportEntity entity) {
    Bundle args = new Bundle();
    args.putParcelable(KEY_ENTITY, entity);
    PadKnowledgePointDetailFragment fragment = new PadKnowledgePointDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_knowledge_point_pad;
  }

  /**
   * Insertion order here is the order of knowledge points passed to WeakPointActivity.
   */
  LinkedHashMap<String, PadWeakSpotInfo> padSelectedSpots = new LinkedHashMap<>();

  private TextView examNumView;

  @Override
  public void initViews() {

    TextView mClassName = (TextView) rootView.findViewById(R.id.class_name);
    TextView mTvClassName = (TextView) rootView.findViewById(R.id.tv_class_name);
    padHeaderView = rootView.findViewById(R.id.point_header_view);

    if (reportEntity != null && !TextUtils.isEmpty(reportEntity.getClassName())) {
      mClassName.setText(reportEntity.getClassName());
      mTvClassName.setText(reportEntity.getClassName());
    }
    gotoButton = (TextView) rootView.findViewById(R.id.goto_btn);
    examNumView = (TextView) rootView.findViewById(R.id.exam_num);
    promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    headerView = (PointHeaderView) rootView.findViewById(R.id.point_header);

    // Section "03" hides the exam count here and, in updateButton, the goto button.
    examNumView.setVisibility(TextUtils.equals(sectionId, "03") ? View.GONE : View.VISIBLE);
    padAdapter = new PadKnowledgePointAdapter(sectionId);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(padAdapter);
    // bindPromptView is inherited and needs promptView assigned above.
    bindPromptView();
  }

  @Override
  protected void bindListeners() {
    gotoButton.setOnClickListener(new WeakPointLaunchClickListener(this));
    padAdapter.setPointStateListener(new SelectedSpotsListener(this));
    // registerDataListener needs headerView from initViews, so initViews must run first.
    registerDataListener();
  }


  @Override
  protected void updateButton() {
    if (padSelectedSpots.size() == 0) {
      gotoButton.setText("针对知识点进行薄弱点专练");
    } else {
      gotoButton.setText(String.format(Locale.CHINA, "针对%d个知识点进行薄弱点专练", padSelectedSpots.size()));
    }
    gotoButton.setEnabled(padSelectedSpots.size() > 0);
    gotoButton.setVisibility(TextUtils.equals(sectionId, "03") ? View.GONE : View.VISIBLE);
  }

  @Override
  public void refreshKnowledgePoints() {
    // Same loading flow as the parent, but asks for the knowledge situation and delivers
    // PadWeakSpotInfo items to PadWeakSpotsCallback.
    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    ReportManager.getInstance()
        .getReportService()
        .getKnowledgeSituation(getContext(), subjectId, timeId, classId, sectionId,
            new PadWeakSpotsCallback(this, promptView));
  }

  /**
   * Mirrors applyWeakSpots with PadWeakSpotInfo ids: on the first halfYear load positions 0 to 4
   * are selected, and the inherited halfYearApplied then stops later loads from adding defaults,
   * which only re-mark ids still in padSelectedSpots. showSelection decides whether the adapter
   * shows selection state.
   */
  void applyPadWeakSpots(ArrayList<PadWeakSpotInfo> resultEntity) {
    for (PadWeakSpotInfo entity : resultEntity) {
      if (entity == null) {
        continue;
      }
      if (!halfYearApplied && TextUtils.equals(timeId, "halfYear")) {
        if (resultEntity.indexOf(entity) < 5) {
          entity.setSelected(true);
          padSelectedSpots.put(entity.getId(), entity);
        }
      }
      if (padSelectedSpots.keySet().contains(entity.getId())) {
        entity.setSelected(true);
      }
    }
    if (!halfYearApplied && TextUtils.equals(timeId, "halfYear")) {
      halfYearApplied = true;
    }
    padAdapter.setStateVisible(showSelection);
    padAdapter.setItems(resultEntity);
    updateButton();
  }

  // 按位置交替设置条目类型
  ArrayList<PadWeakSpotInfo> assignItemTypes(ArrayList<PadWeakSpotInfo> resultEntity) {
    // Example: a list of three gives types 1, 2, 1. indexOf returns the first equal element, so an
    // item equal to an earlier one takes that earlier position's type; null items are skipped but
    // still count as positions.
    for (PadWeakSpotInfo weakSpotInfo : resultEntity) {
      if (weakSpotInfo != null) {
        weakSpotInfo.setItemType(resultEntity.indexOf(weakSpotInfo) % 2 == 0 ? 1 : 2);
      }
    }
    return resultEntity;
  }

  @Override
  public boolean onMessage(Message message) {
    // Same as the parent's handler but against padSelectedSpots and padAdapter, so a point removed
    // on the tablet practice screen is unselected here.
    if (message.what == 20002) {
      String id = (String) message.obj;
      if (!TextUtils.isEmpty(id)) {
        padSelectedSpots.remove(id);
        padAdapter.deselectById(id);
        updateButton();
      }
    }
    return false;
  }

  private static class WeakPointLaunchClickListener implements View.OnClickListener {
    final PadKnowledgePointDetailFragment fragment;

    WeakPointLaunchClickListener( PadKnowledgePointDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      // Each selected spot becomes a KnowledgeEntity with only id and name, in selection order;
      // with nothing selected updateButton has disabled the button.
      ArrayList<KnowledgeEntity> knowledges = new ArrayList();
      Iterator<PadWeakSpotInfo> iterator = this.fragment.padSelectedSpots.values().iterator();

      while(iterator.hasNext()) {
        PadWeakSpotInfo spot = iterator.next();
        KnowledgeEntity entity = new KnowledgeEntity();
        entity.setKnowledgeId(spot.getId());
        entity.setKnowledgeName(spot.getName());
        knowledges.add(entity);
      }

      WeakPointActivity.launch(this.fragment.getActivity(), this.fragment.reportEntity, knowledges);
    }
  }

  private static class SelectedSpotsListener implements PadKnowledgePointAdapter.OnPointStateListener {
    final PadKnowledgePointDetailFragment fragment;

    SelectedSpotsListener( PadKnowledgePointDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onPointState(PadWeakSpotInfo point) {
      // The map follows the point's current selected flag: true adds or replaces its id, false
      // removes it; then the button text and state are updated.
      if (point.isSelected()) {
        this.fragment.padSelectedSpots.put(point.getId(), point);
      } else {
        this.fragment.padSelectedSpots.remove(point.getId());
      }

      this.fragment.updateButton();
    }
  }

  private static class PadWeakSpotsCallback extends DataCallback<ArrayList<PadWeakSpotInfo>> {
    final PadKnowledgePointDetailFragment fragment;

    PadWeakSpotsCallback( PadKnowledgePointDetailFragment fragment, Object context) {
      super(context);
      this.fragment = fragment;
    }

    @Override
    public void onData(ArrayList<PadWeakSpotInfo> data) {
      // Hides the prompt and shows the header before filling the list; onEmpty and onError instead
      // clear the items and make the header INVISIBLE.
      this.fragment.promptView.hide();
      this.fragment.padHeaderView.setVisibility(View.VISIBLE);
      // Item types are assigned before the list is shown.
      this.fragment.applyPadWeakSpots(this.fragment.assignItemTypes(data));
    }

    @Override
    public void onEmpty() {
      this.fragment.padAdapter.clearItems();
      this.fragment.padHeaderView.setVisibility(View.INVISIBLE);
      this.fragment.promptView.showWithText("暂无数据", R.drawable.excepion_empty_message);
    }

    @Override
    public void onError(int code, String message) {
      this.fragment.padAdapter.clearItems();
      this.fragment.padHeaderView.setVisibility(View.INVISIBLE);
      this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }
  }
}
