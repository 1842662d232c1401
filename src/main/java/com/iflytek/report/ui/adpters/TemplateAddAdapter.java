/*
 * Edits a per-category count used to build a template. Each row has a name, minus and plus
 * buttons, and an EditText. The buttons only rewrite the EditText text. A TextWatcher attached on
 * each bind turns that text into the item's categoryCount, limited to 0..100, and sets the minus
 * and plus icon alpha to 0.5 at a limit and 1.0 otherwise. The alphas are stored on the item so
 * the next bind restores them. getTotalCount and getSelectedTemplate read the counts back from the
 * items.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.CategoryTemplateEntity;

import java.util.ArrayList;

public class TemplateAddAdapter extends RecyclerListAdapter<CategoryTemplateEntity, RecyclerView.ViewHolder> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_adapter_phone_add_template_item_pad;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final CategoryTemplateEntity item, int position) {
        View contentView = holder.itemView;
        TextView categoryName = (TextView) contentView.findViewById(R.id.category_name);
        final View btnMinus = contentView.findViewById(R.id.btn_minus);
        final View btnAdd = contentView.findViewById(R.id.btn_add);
        final EditText editCount = (EditText) contentView.findViewById(R.id.edit_count);
        final View imgMinus = contentView.findViewById(R.id.img_minus);
        final View imgAdd = contentView.findViewById(R.id.img_add);
        categoryName.setText(item.getCategoryName());

        // Writes count minus one, never below 0; the watcher then stores the new value into the
        // item.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = item.getCategoryCount();
                if (count > 0) {
                    --count;
                }
                editCount.setText(String.valueOf(count));
            }
        });
        // Writes count plus one without a cap here; the watcher limits it, so from 100 the text
        // becomes "101" and is then rewritten to "100".
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = item.getCategoryCount() + 1;
                editCount.setText(String.valueOf(count));
            }
        });
        // A recycled EditText keeps its previous watcher in its tag. Removing it before setText
        // stops the new text from being written into the previous item's count.
        if (editCount.getTag() instanceof TextWatcher) {
            editCount.removeTextChangedListener((TextWatcher)editCount.getTag());
        }
        editCount.setText(String.valueOf(item.getCategoryCount()));
        imgMinus.setAlpha(item.getMinusAlpha());
        imgAdd.setAlpha(item.getAddAlpha());
        // Puts the caret after the last digit.
        editCount.setSelection(editCount.getText().length());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // strip a leading zero
                if (s.length() > 1 && s.toString().startsWith("0")) {
                    editCount.setText(s.subSequence(1, s.length()));
                    editCount.setSelection(editCount.getText().length());
                }
                // cap the input at 100
                if (s.length() > 1 && Integer.parseInt(s.toString()) > 100) {
                    editCount.setText("100");
                    editCount.setSelection(editCount.getText().length());
                }
                // Reads the text back from the view rather than s, so the value left after the
                // rewrites above is the one stored; text that does not parse counts as 0.
                String str = editCount.getText().toString().trim();
                int parseInt = 0;
                if (!TextUtils.isEmpty(str)) {
                    try {
                        parseInt = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        parseInt = 0;
                    }
                }
                item.setCategoryCount(parseInt);
                imgMinus.setAlpha(item.getMinusAlpha());
                imgAdd.setAlpha(item.getAddAlpha());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field sets the count to 0 and dims only the minus icon; the plus alpha
                // is left as it was.
                if (TextUtils.isEmpty(s)) {
                    item.setCategoryCount(0);
                    imgMinus.setAlpha(0.5f);
                    item.setMinusAlpha(0.5f);
                    return;
                }
                // Limits the count again, for text that reached 100+ without passing through the
                // multi-digit rewrite above.
                int count = Integer.parseInt(s.toString());
                if (count > 100) {
                    count = 100;
                }
                item.setCategoryCount(count);
                // dim the minus/add buttons at the limits
                if (item.getCategoryCount() <= 0) {
                    imgMinus.setAlpha(0.5f);
                    imgAdd.setAlpha(1.0f);
                    item.setMinusAlpha(0.5f);
                    item.setAddAlpha(1.0f);
                } else if (item.getCategoryCount() >= 100) {
                    imgMinus.setAlpha(1.0f);
                    imgAdd.setAlpha(0.5f);
                    item.setMinusAlpha(1.0f);
                    item.setAddAlpha(0.5f);
                } else {
                    imgMinus.setAlpha(1.0f);
                    imgAdd.setAlpha(1.0f);
                    item.setMinusAlpha(1.0f);
                    item.setAddAlpha(1.0f);
                }
            }
        };
        editCount.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this EditText can remove this watcher first.
        editCount.setTag(textWatcher);
    }

    /**
     * 获得所有的总数
     */
    public int getTotalCount() {
        // Adds up every item's count, for example 3 + 0 + 5 = 8; an empty list gives 0.
        int result = 0;
        if (getItemCount() > 0) {
            for (CategoryTemplateEntity item : getItems()) {
                result += item.getCategoryCount();
            }
        }
        return result;
    }

    /**
     * Builds one detail per category whose count is above 0, in list order. It returns null when
     * the list is empty or every count is 0; for example, counts [2, 0, 1] give two details with a
     * total of 3.
     */
    public TemplateBean.HistoryDetailBean getSelectedTemplate() {
        if (getItemCount() > 0) {
            TemplateBean.HistoryDetailBean result = new TemplateBean.HistoryDetailBean();
            ArrayList<TemplateBean.HistoryDetailBean.TemplateDetailBean> details = new ArrayList<>();
            result.setTemplateDetail(details);
            int totalCount = 0;
            for (CategoryTemplateEntity item : getItems()) {
                int categoryCount = item.getCategoryCount();
                totalCount += categoryCount;
                if (categoryCount > 0) {
                    TemplateBean.HistoryDetailBean.TemplateDetailBean detailBean =
                      new TemplateBean.HistoryDetailBean.TemplateDetailBean();
                    detailBean.setCategoryCode(item.getCategoryCode());
                    detailBean.setCategoryName(item.getCategoryName());
                    detailBean.setCategoryCount(categoryCount);
                    details.add(detailBean);
                }
            }
            return 0 < totalCount ? result : null;
        }
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class AdapterOnlyViewHolder extends RecyclerView.ViewHolder {
        final TemplateAddAdapter adapter;

        AdapterOnlyViewHolder(TemplateAddAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    private static class MinusClickListener implements View.OnClickListener {
        final TemplateAddAdapter adapter;
        final CategoryTemplateEntity entity;
        final EditText editCount;

        MinusClickListener(TemplateAddAdapter adapter, CategoryTemplateEntity entity, EditText editCount) {
            this.adapter = adapter;
            this.entity = entity;
            this.editCount = editCount;
        }

        @Override
        public void onClick(View v) {
            int categoryCount = this.entity.getCategoryCount();
            if (categoryCount > 0) {
                categoryCount--;
                this.editCount.setText(String.valueOf(categoryCount));
                this.editCount.setSelection(this.editCount.getText().length());
            }
        }
    }

    private static class AddClickListener implements View.OnClickListener {
        final TemplateAddAdapter adapter;
        final CategoryTemplateEntity entity;
        final EditText editCount;

        AddClickListener(TemplateAddAdapter adapter, CategoryTemplateEntity entity, EditText editCount) {
            this.adapter = adapter;
            this.entity = entity;
            this.editCount = editCount;
        }

        @Override
        public void onClick(View v) {
            int categoryCount = this.entity.getCategoryCount();
            if (categoryCount < 100) {
                categoryCount++;
                this.editCount.setText(String.valueOf(categoryCount));
                this.editCount.setSelection(this.editCount.getText().length());
            }
        }
    }
}
