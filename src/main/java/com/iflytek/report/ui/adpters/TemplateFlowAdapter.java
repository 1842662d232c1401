/*
 * Feeds a FlowLayout with template cards, plus entries of OTHER_TYPE that act as an add-template
 * tile. getView inflates a layout by item type and binds it: content cards show a name derived
 * from their position, the category details and a checked mark. Taps go to select, delete and add
 * listener objects built with this adapter. selectItem keeps one template checked, the removal
 * methods drop entries and call notifyDataChanged, and buildTemplateDetailJson merges the checked
 * templates' details into one JSON object keyed by category code.
 */
package com.iflytek.report.ui.adpters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.TemplateEntity;
import com.iflytek.report.ui.interaction.TemplateListener;
import com.iflytek.report.ui.widget.StateView;
import com.iflytek.report.ui.widget.TemplateDetailView;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public class TemplateFlowAdapter extends TagAdapter<TemplateEntity> {
    public TemplateFlowAdapter(List<TemplateEntity> brands) {
        super(brands);
    }

    @Override
    public View getView(FlowLayout parent, int position, TemplateEntity item) {
        return createView(parent, position, item);
    }

    public View createView(FlowLayout parent, int position, TemplateEntity item) {
        View layout = null;

        // Any item type other than the two handled returns a null view.
        int itemType = getItemTypeAt(position);
        if (itemType == TemplateEntity.OTHER_TYPE) {
            layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_flow_adapter_template_add_item, parent, false);
        } else if (itemType == TemplateEntity.CONTENT_TYPE) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_flow_adapter_template_item, parent, false);
        }
        if (layout != null) {
            bindItemView(layout, item, position);
        }
        return layout;
    }

    private int getItemTypeAt(int position) {
        TemplateEntity item = getData().get(position);
        return item.getItemType();
    }

    private void bindItemView(View itemCategoryView, final TemplateEntity entity, final int position) {
        if (entity.getItemType() == TemplateEntity.CONTENT_TYPE) {
            LinearLayout templateItem = (LinearLayout) itemCategoryView.findViewById(R.id.template_item);
            StateView templateState = (StateView) itemCategoryView.findViewById(R.id.template_state);
            FrameLayout templateStateFrame = (FrameLayout) itemCategoryView.findViewById(R.id.template_state_fl);
            TextView templateName = (TextView) itemCategoryView.findViewById(R.id.template_name);
            TemplateDetailView templateDetail = (TemplateDetailView) itemCategoryView.findViewById(R.id.template_detail);
            templateDetail.setTemplates(entity.getTemplateDetail());
            // The name comes from the position, so position 0 shows "模版1" (template 1), and names
            // renumber after a removal.
            templateName.setText(String.format(Locale.CHINA, "模版%d", position + 1));
            templateDetail.setTemplates(entity.getTemplateDetail());
            templateItem.setSelected(entity.isChecked());

            // STATE_SELECTED: checked, STATE_NORMAL: unchecked
            templateState.setState(entity.isChecked() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
            // The state icon and its frame delete the template; tapping the card body selects it.
            View.OnClickListener onClickListener = new DeleteTemplateClickListener(this, entity, position);
            templateState.setOnClickListener(onClickListener);
            templateStateFrame.setOnClickListener(onClickListener);
            templateItem.setOnClickListener(new SelectItemClickListener(this, position));
        } else if (entity.getItemType() == TemplateEntity.OTHER_TYPE) {
            LinearLayout templateItem = (LinearLayout) itemCategoryView.findViewById(R.id.template_item);
            // The add tile carries only a click listener built with this adapter.
            templateItem.setOnClickListener(new AddTemplateClickListener(this));
        }
    }

    /**
     * Unchecks every template and then checks the one at index, which must be within the list. It
     * does not call notifyDataChanged.
     */
    public void selectItem(int index) {
        if (getCount() > 0) {
            for (TemplateEntity item : getData()) {
                item.setChecked(false);
            }
            TemplateEntity entity = getData().get(index);
            entity.setChecked(true);
        }
    }

    /**
     * Removes only the first entry whose id matches templateId, compared with TextUtils.equals so
     * that null matches null, then notifies and stops. With no match, neither the data nor the
     * view changes.
     */
    public void removeTemplate(String templateId) {
        if (getCount() > 0) {
            ListIterator<TemplateEntity> iterator = getData().listIterator();
            while (iterator.hasNext()) {
                TemplateEntity next = iterator.next();
                if (next != null && TextUtils.equals(templateId, next.getTemplateId())) {
                    iterator.remove();
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Positions at or beyond the current count are ignored.
     */
    public void removeItemAt(int position) {
        if (getCount() > 0 && getCount() > position) {
            getData().remove(position);
            notifyDataChanged();
        }
    }

    /**
     * LinkedHashMap keeps codes in first-seen order, and a code that appears in several checked
     * templates keeps the last count. For example, checked A {c1: 2} and B {c1: 5, c2: 1} give
     * {"c1":5,"c2":1}, and nothing checked gives "{}".
     */
    public String buildTemplateDetailJson() {
        Map<Object, Integer> result = new LinkedHashMap<>();
        for (TemplateEntity item : getData()) {
            if (item != null && item.isChecked()) {
                List<TemplateBean.HistoryDetailBean.TemplateDetailBean> templateDetail = item.getTemplateDetail();
                if (templateDetail == null) {
                    continue;
                }
                for (TemplateBean.HistoryDetailBean.TemplateDetailBean detailBean : templateDetail) {
                    if (detailBean != null) {
                        result.put(detailBean.getCategoryCode(), detailBean.getCategoryCount());
                    }
                }
            }
        }
        return new Gson().toJson(result);
    }

    TemplateListener templateListener;

    /**
     * Stores the listener in the package-visible field so other classes in this package can reach
     * it.
     */
    public void setChangeListener(TemplateListener listener) {
        templateListener = listener;
    }
}
