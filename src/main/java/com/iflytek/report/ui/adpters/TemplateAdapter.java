/*
 * Lists report templates in a RecyclerView with two kinds of row, content rows for templates and
 * an add row, chosen from each entity's item type. Open and checked state live on the
 * TemplateEntity objects. Each click flips that state and then calls notifyDataSetChanged, so
 * every row rebinds from it. Selection is single, and the add and delete actions go out to a
 * TemplateListener. removeTemplate and removeItem edit the list here, and getCheckedCountsJson
 * turns the details of the checked templates into a JSON object.
 */
package com.iflytek.report.ui.adpters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean.HistoryDetailBean.TemplateDetailBean;
import com.iflytek.report.model.entity.TemplateEntity;
import com.iflytek.report.ui.interaction.TemplateListener;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.StateView;
import com.iflytek.report.ui.widget.TemplateDetailView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TemplateEntity> list;
    /**
     * Receives add and delete requests. It may stay null, and every use checks it first.
     */
    TemplateListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Only CONTENT_TYPE and OTHER_TYPE are handled. The type comes from getItemViewType, which
        // reads the entity's getItemType.
        if (viewType == TemplateEntity.CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_adapter_phone_template, parent, false);
            viewHolder = new TemplateContentHolder(view);
        } else if (viewType == TemplateEntity.OTHER_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_adapter_phone_add_template, parent, false);
            viewHolder = new TemplateAddHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemCount() > 0) {
            final TemplateEntity entity = list.get(position);
            if (holder instanceof TemplateContentHolder) {
                final TemplateContentHolder templateContentHolder = (TemplateContentHolder) holder;
                // The label number is one-based: position 0 shows 1 and position 2 shows 3.
                templateContentHolder.mTemplateName.setText(String.format(Locale.CHINA, "模版%s", position + 1));
                List<TemplateDetailBean> templateDetails = entity.getTemplateDetail();
                // An open entity shows every detail with a shrink control. A closed entity is cut
                // down by setTemplatesLimited with a limit of 2 and shows an expand control.
                if (entity.isOpen()) {
                    templateContentHolder.mTemplateView.setTemplates(templateDetails);
                    templateContentHolder.mExpandStateView.setState(ExpandStateView.STATE_SHRINK);
                } else {
                    templateContentHolder.mTemplateView.setTemplatesLimited(templateDetails, 2);
                    templateContentHolder.mExpandStateView.setState(ExpandStateView.STATE_EXPAND);
                }
                int spanCount = templateContentHolder.mTemplateView.getGridSpanCount();
                // The expand control is hidden when there are fewer than spanCount * 2 details.
                // With spanCount = 3, five details hide it and six show it.
                templateContentHolder.mExpandStateView.setVisibility(templateDetails == null || templateDetails.size() < spanCount * 2 ? View.GONE : View.VISIBLE);
                // Toggling open on the entity and redrawing the whole list lets the next bind take
                // the other branch above.
                templateContentHolder.mExpandStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.setOpen(!entity.isOpen());
                        notifyDataSetChanged();
                    }
                });

                templateContentHolder.mTemplateItem.setSelected(entity.isChecked());
                // STATE_SELECTED marks the checked template; STATE_NORMAL marks the others.
                templateContentHolder.mStateView.setState(entity.isChecked() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
                // A click anywhere on the item makes this the only checked template and redraws
                // the selected look of every row.
                templateContentHolder.mTemplateItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPosition(position);
                        notifyDataSetChanged();
                    }
                });
                // One listener serves both the state view and its surrounding frame, so either one
                // sends the same delete request. The captured position stays current because every
                // list change here rebinds all rows. A checked template is never offered for
                // deletion.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!entity.isChecked() && TemplateAdapter.this.listener != null) {
                            TemplateAdapter.this.listener.delTemplate(entity.getTemplateId(), position);
                        }
                    }
                };
                templateContentHolder.mStateView.setOnClickListener(listener);
                templateContentHolder.mStateViewFl.setOnClickListener(listener);
            } else if (holder instanceof TemplateAddHolder) {
                TemplateAddHolder templateAddHolder = (TemplateAddHolder) holder;
                templateAddHolder.mAddTemplate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addTemplate();
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks exactly one entity by clearing every flag first. It does not redraw, so callers
     * follow it with notifyDataSetChanged, and position must be a valid index.
     */
    public void selectPosition(int position) {
        if (getItemCount() > 0) {
            for (TemplateEntity entity : list) {
                entity.setChecked(false);
            }
            list.get(position).setChecked(true);
        }
    }

    /**
     * Removes only the first entity whose id equals id and then redraws; TextUtils.equals makes
     * two nulls match. Later duplicates stay, and with no match the list and view are left
     * unchanged.
     */
    public void removeTemplate(String id) {
        if (getItemCount() > 0) {
            ListIterator<TemplateEntity> iterator = getList().listIterator();
            while (iterator.hasNext()) {
                TemplateEntity next = iterator.next();
                if (next != null && TextUtils.equals(id, next.getTemplateId())) {
                    iterator.remove();
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Ignored when position is not below the item count, for example position 3 in a three-item
     * list.
     */
    public void removeItem(int position) {
        if (getItemCount() > 0 && getItemCount() > position) {
            getList().remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this only for positions below getItemCount, so list is non-null here.
        return list.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list by reference, and getList hands back the same object.
     */
    public void setList(ArrayList<TemplateEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<TemplateEntity> getList() {
        return list;
    }

    /**
     * Walks every checked entity and maps each detail's category code to its category count in
     * insertion order, skipping an entity whose details are null. A code seen again keeps its
     * first place but takes the later count. For example, two details with codes A and B give a
     * JSON object keyed A then B. The list must be set before this is called.
     */
    public String getCheckedCountsJson() {
        LinkedHashMap map = new LinkedHashMap<>();
        for (TemplateEntity entity : getList()) {
            if (entity != null && entity.isChecked()) {
                List<TemplateDetailBean> detailBeans = entity.getTemplateDetail();
                if (detailBeans == null) {
                    continue;
                }
                for (TemplateDetailBean detailBean : detailBeans) {
                    if (detailBean != null) {
                        map.put(detailBean.getCategoryCode(), detailBean.getCategoryCount());
                    }
                }
            }
        }
        return new Gson().toJson(map);
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    /**
     * Row views are looked up once per holder, so each bind only sets state.
     */
    static class TemplateContentHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mTemplateItem;
        private final TextView mTemplateName;
        private final TemplateDetailView mTemplateView;
        private final ExpandStateView mExpandStateView;
        private final StateView mStateView;
        private final FrameLayout mStateViewFl;

        public TemplateContentHolder(View itemView) {
            super(itemView);
            mTemplateItem = itemView.findViewById(R.id.template_item);
            mTemplateName = itemView.findViewById(R.id.template_name);
            mTemplateView = itemView.findViewById(R.id.template_detail);
            mExpandStateView = itemView.findViewById(R.id.expand_btn);
            mStateView = itemView.findViewById(R.id.template_state);
            mStateViewFl = itemView.findViewById(R.id.template_state_fl);
        }
    }

    static class TemplateAddHolder extends RecyclerView.ViewHolder {
        private final View mAddTemplate;

        public TemplateAddHolder(View itemView) {
            super(itemView);
            mAddTemplate = itemView.findViewById(R.id.add_template_btn);
        }
    }
}
