/*
 * Shows a list of exam report menu names and passes row clicks to an OnItemClickListener with the
 * clicked position and menu entry. onCreateViewHolder hands the current listener to each new
 * holder, which keeps it. A listener set later therefore reaches only holders created after that.
 * onBindViewHolder gives the holder its menu entry for clicks to report.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.ExamReportMenu;

import java.util.List;

/**
 * 考试报告目录
 */
public class ExamReportMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  protected Context context;
  protected LayoutInflater inflater = null;
  private List<ExamReportMenu> menus = null;

  public ExamReportMenuAdapter(Context context, List<ExamReportMenu> menus) {
    super();

    this.context = context;
    inflater = LayoutInflater.from(this.context);
    this.menus = menus;
  }

  /**
   * Replaces the list and rebinds every row.
   */
  public void setMenus(List<ExamReportMenu> menus){
    this.menus = menus;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(R.layout.adapter_report_exam_report_menu_item, parent, false);
    return new ItemViewHolder(itemView, onItemClickListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ExamReportMenu menu = menus.get(position);
    ItemViewHolder itemHolder = (ItemViewHolder) holder;
    // The holder keeps the bound entry so that a click reports the menu currently shown, not one
    // looked up again.
    itemHolder.setIndexInfo(menu);

    TextView tvName = (TextView) itemHolder.titleItemView.findViewById(R.id.report_name_tv);
    tvName.setText(menu.getName());
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return menus == null?0: menus.size();
  }

  public interface OnItemClickListener {
    void onClick(int position, ExamReportMenu ERMenu);
  }

  public OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }


  /**
   * Its root view is the click target, and it keeps the listener it was created with.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder implements
    View.OnClickListener {

    private View titleItemView = null;
    private ExamReportMenu examReportMenu = null;
    private OnItemClickListener onItemClickListener;

    public ItemViewHolder(final View titleItemView,
      OnItemClickListener onItemClickListener) {
      super(titleItemView);
      this.onItemClickListener = onItemClickListener;
      this.titleItemView = titleItemView;
      titleItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

      // getAdapterPosition gives the row's current position at click time, which can differ from
      // the position it was bound at.
      onItemClickListener.onClick(getAdapterPosition(), examReportMenu);
    }

    public void setIndexInfo(ExamReportMenu examReportMenu) {
      this.examReportMenu = examReportMenu;
    }
  }

}
