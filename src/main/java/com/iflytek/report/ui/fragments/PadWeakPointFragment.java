/*
 * Tablet weak-point practice setup: a flow of chosen knowledge points ending in a "+增加知识点" entry,
 * and a flow of practice templates whose last item is an entry for adding one. Preset templates
 * picked in AddTemplateDialog are added locally, while custom ones are first sent through
 * operateTemplate and added when AddTemplateHandler reports success. Removing a knowledge point
 * sends message 20002 to PadKnowledgePointDetailFragment so its selection drops the same id.
 * updateCountText keeps the point count and the generate button in line with both lists.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.CategoryTemplateEntity;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.entity.TemplateEntity;
import com.iflytek.report.ui.adpters.TemplateFlowAdapter;
import com.iflytek.report.ui.dialog.AddTemplateDialog;
import com.iflytek.report.ui.interaction.TemplateListener;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;
import com.iflytek.report.ui.widget.flowlayout.TagFlowLayout;
import com.iflytek.report.utils.SpanColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平板 薄弱点专练Fragment
 */
public class PadWeakPointFragment extends WeakPointFragment {
    /**
     * Section id copied from the entity and sent with custom template requests.
     */
    private String sectionId2;
    TemplateFlowAdapter templateAdapter;

    /**
     * The given list itself is changed and stored, with the add entry appended as its last
     * element.
     */
    public static PadWeakPointFragment newInstance5(ReportEntity entity, ArrayList<KnowledgeEntity> knowledge) {
        Bundle args = new Bundle();
        args.putParcelable("key_entity", entity);
        args.putParcelableArrayList("key_knowledge_entity", appendAddKnowledgeEntry(knowledge));
        PadWeakPointFragment fragment = new PadWeakPointFragment();
        fragment.setArguments(args);
        return fragment;
    }
    //额外添加一个->"增加知识点"入口
    private static ArrayList<KnowledgeEntity> appendAddKnowledgeEntry(ArrayList<KnowledgeEntity> knowledge) {
        // Example: [A, B] becomes [A, B, +增加知识点] with A and B typed CONTENT_TYPE and the entry
        // OTHER_TYPE; null becomes a list holding only the entry. Because the entry is last,
        // counts elsewhere subtract one.
        if (knowledge == null) {
            knowledge = new ArrayList<>();
        }
        for (KnowledgeEntity entity : knowledge) {
            entity.setType(KnowledgeEntity.CONTENT_TYPE);
        }
        KnowledgeEntity add = new KnowledgeEntity();
        add.setType(KnowledgeEntity.OTHER_TYPE);
        add.setKnowledgeName("+增加知识点");
        knowledge.add(add);
        return knowledge;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Reads reportEntity only after super.initArguments has run; without an entity sectionId2
        // stays null.
        if (reportEntity != null) {
            sectionId2 = reportEntity.getSectionId();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_weak_point_pad;
    }

    @Override
    protected void initViews() {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        generateButton = rootView.findViewById(R.id.generate_btn);
        pointCountView = (TextView) rootView.findViewById(R.id.point_count);
        // If no templates have been shown yet, templateAdapter is null and updateCountText
        // disables the generate button.
        updateCountText();
        TagFlowLayout pointLayout = (TagFlowLayout) rootView.findViewById(R.id.point_flow_layout);
        pointLayout.setAdapter(new KnowledgeTagAdapter(this, knowledgeEntities));
    }

    @Override
    protected void showTemplates(ArrayList<TemplateEntity> templates) {
        TagFlowLayout tagFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.flow_template);
        // Each call builds a new adapter, replacing the previous one and any templates added to
        // it.
        templateAdapter = new TemplateFlowAdapter(templates);
        tagFlowLayout.setAdapter(templateAdapter);
        //监听数量变化
        templateAdapter.setChangeListener(new TemplateChangeListener(this));
    }


    void addTemplateEntry(TemplateBean.HistoryDetailBean template) {
        // Nothing is added when there is no adapter or it is empty, since the insert position
        // relies on the trailing entry item.
        if (templateAdapter != null && templateAdapter.getCount() > 0) {
            List<TemplateEntity> data = templateAdapter.getData();
            TemplateEntity entity = new TemplateEntity();
            entity.setItemType(TemplateEntity.CONTENT_TYPE);
            entity.setTemplateId(template.getTemplateId());
            entity.setTemplateDetail(template.getTemplateDetail());
            // The new template starts checked only when the list held just the entry: with one
            // item it goes to index 0 checked; with three it goes to index 2 unchecked, and
            // selectItem is then applied to it either way.
            boolean ifSelectedOne = data.size() == 1;
            entity.setChecked(ifSelectedOne);
            //插入到末尾的入口项之前
            data.add(data.size() - 1, entity);
            templateAdapter.selectItem(data.indexOf(entity));
            templateAdapter.notifyDataChanged();
            updateCountText();
            scrollToBottom();
        }
    }

    @Override
    protected void updateCountText() {
        List<TemplateEntity> data = null;
        if (templateAdapter != null) {
            data = templateAdapter.getData();
        }
        // Both lists must hold more than their trailing entry: [A, entry] with [T, entry] enables
        // the button, while [entry] in either disables it. The count shown is the knowledge size
        // minus the entry, so [A, B, entry] shows 2.
        generateButton.setEnabled(knowledgeEntities.size() > 1 && data != null && data.size() > 1);
        pointCountView.setText(SpanColorUtils.colorSpannable("（已选择", "#606D75")
                .append(SpanColorUtils.colorSpannable("" + (knowledgeEntities.size() - 1), "#3FC1C6"))
                .append(SpanColorUtils.colorSpannable("个知识点）", "#606D75")));
    }

    @Override
    protected void removeTemplate(String templateId) {
        templateAdapter.removeTemplate(templateId);
    }

    @Override
    public String getSelectedTemplateIds() {
        return templateAdapter.buildTemplateDetailJson();
    }

    @Override
    public String getKnowledgeIdsJson() {
        // Only CONTENT_TYPE entries are kept, so the add entry is left out: [A, B, entry] gives a
        // JSON array of A's and B's ids.
        ArrayList<String> ids = new ArrayList<>();
        for (KnowledgeEntity entity : knowledgeEntities) {
            if (entity.getType() == KnowledgeEntity.CONTENT_TYPE) {
                ids.add(entity.getKnowledgeId());
            }
        }
        return new Gson().toJson(ids);
    }

    @Override
    protected void bindListeners() {
        // 选择模板后开始组卷
        generateButton.setOnClickListener(new GenerateClickListener(this));
    }

    //选完模板后,走请求路径
    void requestTemplateGeneration(final TemplateBean.HistoryDetailBean history) {
        // Shows loading until AddTemplateHandler answers; the template detail is sent as JSON and
        // the handler keeps the template to add afterwards.
        showLoading();
        Gson gson = new Gson();
        ReportManager.getInstance()
                .getReportService()
                .operateTemplate(getContext(), subjectId, sectionId2, classId, null,
                        gson.toJson(history.getTemplateDetail()), "0",
                        new AddTemplateHandler(this, history));
    }

    /**
     * Only category code and name are copied for the dialog; a null list gives an empty result and
     * null items are skipped.
     */
    ArrayList<CategoryTemplateEntity> buildDialogTemplates(List<TemplateBean.CategoryTemplateBean> templates) {
        ArrayList<CategoryTemplateEntity> entities = new ArrayList<>();
        if (templates != null) {
            for (TemplateBean.CategoryTemplateBean templateBean : templates) {
                if (templateBean == null) {
                    continue;
                }
                CategoryTemplateEntity categoryTemplateEntity = new CategoryTemplateEntity();
                categoryTemplateEntity.setCategoryCode(templateBean.getCategoryCode());
                categoryTemplateEntity.setCategoryName(templateBean.getCategoryName());
                entities.add(categoryTemplateEntity);
            }
        }
        return entities;
    }

    @Override
    protected void sendKnowledgeMessage(KnowledgeEntity entity) {
        // what 20002 with the knowledge id in obj is what
        // PadKnowledgePointDetailFragment.onMessage handles to drop that point.
        Message message = new Message();
        message.obj = entity.getKnowledgeId();
        message.what = 20002;
        getAppEngine().dispatchMessageToClass(PadKnowledgePointDetailFragment.class, message);
    }

    private static class KnowledgeTagAdapter extends TagAdapter<KnowledgeEntity> {
        final PadWeakPointFragment fragment;

        /**
         * Chooses the layout by item type: CONTENT_TYPE items get a delete button, OTHER_TYPE the
         * add entry; any other type returns a null view.
         */
        @Override
        public View getView(FlowLayout parent, final int position, final KnowledgeEntity item) {
            View view = null;
            if(item.getType() == KnowledgeEntity.CONTENT_TYPE){
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.flow_layout_weak_point_item_pad, parent, false);
                TextView content = (TextView) view.findViewById(R.id.tv_txt);
                View deleteButton = view.findViewById(R.id.delete_point);

                content.setText(item.getKnowledgeName());
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read before notifyRemoveChanged so the removed entity can
                        // still be sent afterwards; position is the one captured when this view
                        // was built.
                        KnowledgeEntity removed = getData().get(position);
                        notifyRemoveChanged(position);

                        fragment.updateCountText();
                        fragment.sendKnowledgeMessage(removed);
                    }
                });

            } else if(item.getType() == KnowledgeEntity.OTHER_TYPE){

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.flow_layout_weak_point_item_add_pad, parent, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_txt);
                tv.setText(item.getKnowledgeName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add entry finishes the host activity; the null check covers a
                        // fragment no longer attached.
                        FragmentActivity activity = fragment.getActivity();
                        if(activity != null){
                            activity.finish();
                        }
                    }
                });
            }
            return view;
        }

        KnowledgeTagAdapter(PadWeakPointFragment fragment, List data) {
            super(data);
            this.fragment = fragment;
        }
    }

    private static class TemplateChangeListener implements TemplateListener {
        final PadWeakPointFragment fragment;

        TemplateChangeListener( PadWeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void addTemplate() {
            // The count includes the trailing entry, so 21 items means 20 templates and no more
            // may be added; at 20 items the dialog opens.
            if (this.fragment.templateAdapter.getCount() >= 21) {
                CustomToast.showShort(this.fragment.getContext(), "最多同时存在20个练习模板哦");
            } else {
                (new AddTemplateDialog(this.fragment.getContext())).setTemplates(this.fragment.buildDialogTemplates(this.fragment.categories)).setOnAddTemplateListener(new AddTemplateDialog.OnAddTemplateListener() {
                    @Override
                    public void OnAddTemplate(TemplateBean.HistoryDetailBean historyDetailBean, boolean isCustom) {
                        // Custom templates go to the server first; preset ones are added locally
                        // at once.
                        if (isCustom) {
                            TemplateChangeListener.this.fragment.requestTemplateGeneration(historyDetailBean);
                        } else {
                            TemplateChangeListener.this.fragment.addTemplateEntry(historyDetailBean);
                        }

                    }
                }).show();
            }

        }

        @Override
        public void delTemplate(final String templateId, final int position) {
            MessageBox.showConfirm(this.fragment.getContext(), "是否确定删除模板？", null, new MessageBox.MessageBoxHandler() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    // A template without id exists only in this list and is removed by position;
                    // one with an id goes through deleteTemplate.
                    if (TextUtils.isEmpty(templateId)) {
                        TemplateChangeListener.this.fragment.templateAdapter.removeItemAt(position);
                    } else {
                        TemplateChangeListener.this.fragment.deleteTemplate(templateId);
                    }

                }
            });
        }
    }

    private static class GenerateClickListener implements View.OnClickListener {
        final PadWeakPointFragment fragment;

        GenerateClickListener( PadWeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Generation is started by calling onResponseMessage directly with code 0 and an empty
            // JSON array.
            this.fragment.onResponseMessage(0, "[]", null);
        }
    }

    private static class AddTemplateHandler implements BaseResponseHandler.CommonHandler {
        final PadWeakPointFragment fragment;
        final TemplateBean.HistoryDetailBean newTemplate;

        AddTemplateHandler( PadWeakPointFragment fragment,  TemplateBean.HistoryDetailBean newTemplate) {
            this.fragment = fragment;
            this.newTemplate = newTemplate;
        }

        @Override
        public void onSuccess(Object result) {
            this.fragment.dismissLoading();
            // A non-empty result becomes the template's id, but the template is added even when
            // the result is empty. On failure only the loading is dismissed and nothing is added.
            if (StringUtils2.isNotEmpty(result)) {
                try {
                    this.newTemplate.setTemplateId(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.fragment.addTemplateEntry(this.newTemplate);
        }

        @Override
        public void onFailed(int code, String message) {
            this.fragment.dismissLoading();
        }
    }
}
