/*
 * Shows a list of category rows, each with a count editor, plus a row with a selectable state, and
 * turns the edited counts into a history detail. onBindViewHolder picks the holder by each
 * entity's type. For count rows, the minus and add buttons only rewrite the EditText; a
 * TextWatcher attached afterwards clamps the text and writes the count and both icon alphas back
 * into the entity. The entity list is therefore the shared state that getTotalCount,
 * buildHistoryDetail and isLastSelected read.
 */
package com.iflytek.report.ui.adpters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.CategoryTemplateEntity;
import com.iflytek.report.ui.widget.StateView;

import java.util.ArrayList;

public class AddTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from setEntities, so the watchers and state listeners below change the
     * caller's entities directly; null is treated as an empty list.
     */
    private ArrayList<CategoryTemplateEntity> entities;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The type comes from getItemViewType, which returns the entity's own type.
        if (type == CategoryTemplateEntity.CONTENT_TYPE) {
            viewHolder = new AddTemplateContentHolder(inflater.inflate(R.layout.report_adapter_phone_add_template_item, viewGroup, false));
        } else if (type == CategoryTemplateEntity.OTHER_TYPE) {
            viewHolder = new AddTemplateSaveHolder(inflater.inflate(R.layout.report_adapter_phone_save_template_item, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemCount() > 0) {
            // Captured as final so the click listeners and the watcher created below keep writing
            // to this position's entity.
            final CategoryTemplateEntity entity = entities.get(i);
            if (viewHolder instanceof AddTemplateContentHolder) {
                final AddTemplateContentHolder contentHolder = (AddTemplateContentHolder) viewHolder;
                contentHolder.mCategoryName.setText(entity.getCategoryName());
                contentHolder.mMinusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count is read from the entity, not from the text field. Setting the
                        // text fires the watcher, which stores the new value, so the entity
                        // changes only through that watcher: a count of 3 becomes the text "2",
                        // and afterTextChanged saves 2.
                        int count = entity.getCategoryCount();
                        // Stops at 0; the add button below stops at 100, the same bounds the
                        // watcher enforces.
                        if (count > 0) {
                            count -= 1;
                            contentHolder.mEditCount.setText(String.valueOf(count));
                            contentHolder.mEditCount.setSelection(contentHolder.mEditCount.getText().length());
                        }
                    }
                });
                contentHolder.mAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int count = entity.getCategoryCount();
                        if (count < 100) {
                            count += 1;
                            contentHolder.mEditCount.setText(String.valueOf(count));
                            contentHolder.mEditCount.setSelection(contentHolder.mEditCount.getText().length());
                        }
                    }
                });

                // The previous watcher, saved in the tag, captured whichever entity this recycled
                // holder showed last; removing it before the setText below keeps that old entity
                // from receiving this row's count.
                if (contentHolder.mEditCount.getTag() instanceof TextWatcher) {
                    contentHolder.mEditCount.removeTextChangedListener((TextWatcher) contentHolder.mEditCount.getTag());
                }
                String count = String.valueOf(entity.getCategoryCount());
                // Set before the new watcher is added, so binding does not run the clamping and
                // alpha logic itself; the alphas saved on the entity are restored instead.
                contentHolder.mEditCount.setText(count);

                contentHolder.mImgMinus.setAlpha(entity.getMinusAlpha());
                contentHolder.mImgAdd.setAlpha(entity.getAddAlpha());

                contentHolder.mEditCount.setSelection(contentHolder.mEditCount.getText().length());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        // Setting text inside the watcher re-enters it with the new text. A
                        // leading zero is stripped when more digits follow, so typing "05" becomes
                        // "5".
                        if (sequence.length() > 1 && sequence.toString().startsWith("0")) {
                            contentHolder.mEditCount.setText(sequence.subSequence(1, sequence.length()));
                            contentHolder.mEditCount.setSelection(contentHolder.mEditCount.getText().length());
                        }
                        // Only text of two or more characters is parsed here; a value above 100,
                        // such as "250", is replaced by "100".
                        if (sequence.length() > 1) {
                            if (Integer.parseInt(sequence.toString()) > 100){
                                contentHolder.mEditCount.setText("100");
                                contentHolder.mEditCount.setSelection(contentHolder.mEditCount.getText().length());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable)) {
                            int count = Integer.parseInt(editable.toString());
                            entity.setCategoryCount(count > 100 ? 100 : count);
                            // Half alpha dims the icon that cannot move further: the minus icon at
                            // 0, the add icon at 100, and neither in between. The values are also
                            // saved on the entity so a later bind restores them.
                            if (entity.getCategoryCount() <= 0) {
                                contentHolder.mImgMinus.setAlpha(0.5f);
                                contentHolder.mImgAdd.setAlpha(1.0f);
                                entity.setMinusAlpha(0.5f);
                                entity.setAddAlpha(1.0f);
                            } else if (entity.getCategoryCount() >= 100) {
                                contentHolder.mImgMinus.setAlpha(1.0f);
                                contentHolder.mImgAdd.setAlpha(0.5f);
                                entity.setMinusAlpha(1.0f);
                                entity.setAddAlpha(0.5f);
                            } else {
                                contentHolder.mImgMinus.setAlpha(1.0f);
                                contentHolder.mImgAdd.setAlpha(1.0f);
                                entity.setMinusAlpha(1.0f);
                                entity.setAddAlpha(1.0f);
                            }
                        } else {
                            // Clearing the field counts as 0; only the minus icon is dimmed here,
                            // and the add alpha keeps its previous value.
                            entity.setCategoryCount(0);
                            contentHolder.mImgMinus.setAlpha(0.5f);
                            entity.setMinusAlpha(0.5f);
                        }
                    }
                };
                contentHolder.mEditCount.addTextChangedListener(textWatcher);
                // The tag keeps this watcher so the next bind of this holder can find and remove
                // it.
                contentHolder.mEditCount.setTag(textWatcher);
            } else if (viewHolder instanceof AddTemplateSaveHolder) {
                AddTemplateSaveHolder saveHolder = (AddTemplateSaveHolder) viewHolder;
                // STATE_SELECTED means selected, STATE_NORMAL means not selected
                saveHolder.mStateView.setState(entity.isSelected() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
                // Writes the selection back to the entity, where isLastSelected reads it.
                saveHolder.mStateView.setOnStateChangeListener(new StateView.OnStateChangeListener() {
                    @Override
                    public void onChange(StateView stateView, int state) {
                        entity.setSelected(state == StateView.STATE_SELECTED);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entity supplies its own view type, which onCreateViewHolder maps to a holder.
        return entities.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    public void setEntities(ArrayList<CategoryTemplateEntity> entities) {
        this.entities = entities;
        // Rebinds every row against the new list.
        notifyDataSetChanged();
    }

    /**
     * Sums the counts of all entities; returns 0 when the list is null or empty.
     */
    public int getTotalCount() {
        int count = 0;
        if (getItemCount() > 0) {
            for (CategoryTemplateEntity entity : entities) {
                count += entity.getCategoryCount();
            }
        }
        return count;
    }

    /**
     * Returns null when there are no entities or every count is 0. Otherwise it adds one detail
     * per entity with a positive count: counts 0, 3 and 2 give two details, for the second and
     * third entities, and a total of 5.
     */
    public TemplateBean.HistoryDetailBean buildHistoryDetail() {
        TemplateBean.HistoryDetailBean detailBean = null;
        if (getItemCount() > 0) {
            detailBean = new TemplateBean.HistoryDetailBean();
            ArrayList<TemplateBean.HistoryDetailBean.TemplateDetailBean> detailBeans = new ArrayList<>();
            detailBean.setTemplateDetail(detailBeans);
            int totalCount = 0;
            for (CategoryTemplateEntity entity : entities) {
                int count = entity.getCategoryCount();
                totalCount += count;
                if (count > 0) {
                    TemplateBean.HistoryDetailBean.TemplateDetailBean bean = new TemplateBean.HistoryDetailBean.TemplateDetailBean();
                    bean.setCategoryCode(entity.getCategoryCode());
                    bean.setCategoryName(entity.getCategoryName());
                    bean.setCategoryCount(count);
                    detailBeans.add(bean);
                }
            }
            if (totalCount <= 0) {
                detailBean = null;
            }
        }
        return detailBean;
    }

    /**
     * Reads only the final entity's selected flag; false when the list is null or empty.
     */
    public boolean isLastSelected() {
        boolean isSelected = false;
        if (getItemCount() > 0) {
            isSelected = entities.get(entities.size() - 1).isSelected();
        }
        return isSelected;
    }

    /**
     * Holds the views of one count row; the adapter reaches the count field and both icons
     * directly when binding.
     */
    static class AddTemplateContentHolder extends RecyclerView.ViewHolder {
        private final TextView mCategoryName;
        private final View mMinusBtn;
        private final View mAddBtn;
        final EditText mEditCount;
        final View mImgMinus;
        final View mImgAdd;

        public AddTemplateContentHolder(@NonNull View itemView) {
            super(itemView);

            mCategoryName = (TextView) itemView.findViewById(R.id.category_name);
            mMinusBtn = itemView.findViewById(R.id.btn_minus);
            mAddBtn = itemView.findViewById(R.id.btn_add);
            mEditCount = (EditText) itemView.findViewById(R.id.edit_count);
            mImgMinus = itemView.findViewById(R.id.img_minus);
            mImgAdd = itemView.findViewById(R.id.img_add);

        }
    }

    /**
     * Holds the StateView of the selectable row.
     */
    static class AddTemplateSaveHolder extends RecyclerView.ViewHolder {
        private final StateView mStateView;

        public AddTemplateSaveHolder(@NonNull View itemView) {
            super(itemView);

            mStateView = (StateView) itemView.findViewById(R.id.save_template_state);
        }
    }
}
