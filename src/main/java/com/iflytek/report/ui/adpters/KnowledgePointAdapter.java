/*
 * Lists weak knowledge points with their class, grade and area rates. Class rates below 70 are
 * shown in red. Each row's StateView toggle writes the selected flag back to its WeakSpotInfo and
 * reports the change through OnPointStateListener. deselectPoint clears one point by knowledge id
 * from outside and rebinds only that row.
 */
package com.iflytek.report.ui.adpters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.WeakSpotInfo;
import com.iflytek.report.ui.widget.StateView;

/**
 * 知识点列表
 */
public class KnowledgePointAdapter extends RecyclerListAdapter {
  /**
   * Read only during binding, so a change applies when rows are next bound.
   */
  private boolean editable = false;
  /**
   * The type "03" hides the selection control on every row.
   */
  private String examType;

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View itemView) {
    return createHolder(itemView);
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder vh, Object o, int position) {
    bindInfo((MasterViewHolder) vh, (WeakSpotInfo) o, position);
  }

  /**
   * Stores the exam type, which decides at each bind whether rows show the selection control.
   */
  public KnowledgePointAdapter(String examType) {
    super();
    this.examType = examType;
  }



  protected MasterViewHolder createHolder(View itemView) {
    return new MasterViewHolder(itemView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.adapter_point_master_item;
  }

  protected void bindInfo(MasterViewHolder holder, final WeakSpotInfo info, int position) {
    holder.mPointName.setText(info.getKnowledgeName());
    holder.mClassRate.setText(info.getClassRate());
    holder.mGradeRate.setText(info.getGradeRate());
    holder.mAreaRate.setText(info.getAreaRate());
    // STATE_SELECTED means selected and STATE_NORMAL means not selected. The listener below maps
    // STATE_SELECTED back to selected.
    holder.mPointState.setState(info.isSelected() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
    holder.mPointState.setVisibility(editable ? View.VISIBLE : View.GONE);

    // Strips "%" before parsing, e.g. "65%" gives 65, which is below 70 and shows red. "85.5%"
    // shows the normal colors. A rate that does not parse, including null, leaves 0 and so also
    // shows red.
    String classRate = info.getClassRate();
    float rateNumber = 0;
    try {
      rateNumber = Float.parseFloat(classRate.replace("%", ""));
    }catch (Exception e){
      e.printStackTrace();
    }
    holder.mPointName.setTextColor(Color.parseColor(rateNumber < 70f?"#FF6A69":"#212426"));
    holder.mClassRate.setTextColor(Color.parseColor(rateNumber < 70f?"#FF6A69":"#5C5E5F"));

    // Set again on every bind so that the listener updates the WeakSpotInfo now shown in this
    // reused row.
    holder.mPointState.setOnStateChangeListener(new StateView.OnStateChangeListener() {
      @Override public void onChange(StateView view, int status) {
        info.setSelected(status == StateView.STATE_SELECTED);
        if (onPointStateListener != null) {
          onPointStateListener.onPointState(info);
        }
      }
    });
    holder.mPointState.setVisibility(TextUtils.equals(examType, "03") ? View.GONE : View.VISIBLE);
  }



  //取消选中状态
  public void deselectPoint(String knowledgeId) {
    // Changes only the first item whose id matches and rebinds that single row. If no item
    // matches, nothing happens.
    if (getItemCount() > 0) {
      for (Object o : getItems()) {
        WeakSpotInfo info = (WeakSpotInfo) o;
        if (info != null && TextUtils.equals(info.getKnowledgeId(), knowledgeId)) {
          info.setSelected(false);
          notifyItemChanged(getItems().indexOf(info));
          break;
        }
      }
    }
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  class MasterViewHolder extends RecyclerView.ViewHolder {
    private final TextView mPointName;
    private final TextView mClassRate;
    private final TextView mGradeRate;
    private final TextView mAreaRate;
    private final StateView mPointState;

    public MasterViewHolder(View itemView) {
      super(itemView);
      mPointName = (TextView) itemView.findViewById(R.id.tv_point_name);
      mClassRate = (TextView) itemView.findViewById(R.id.tv_class_rate);
      mGradeRate = (TextView) itemView.findViewById(R.id.tv_grade_rate);
      mAreaRate = (TextView) itemView.findViewById(R.id.tv_area_rate);
      mPointState = (StateView) itemView.findViewById(R.id.point_state);
    }
  }

  public void setOnPointStateListener(OnPointStateListener onPointStateListener) {
    this.onPointStateListener = onPointStateListener;
  }

  /**
   * May be null, and then toggling only updates the item's selected flag.
   */
  OnPointStateListener onPointStateListener;

  public interface OnPointStateListener {
    void onPointState(WeakSpotInfo info);
  }
}
