/*
 * Lets a teacher build weak-point practice from chosen knowledge points and saved practice
 * templates. Knowledge points from the arguments appear as tags; tapping one messages
 * KnowledgePointDetailFragment. onLoadData fetches templates. TemplateDetailCallback turns them
 * into list entries through onHistoryLoaded and keeps the categories for AddTemplateActivity. The
 * template list ends with a trailing add row. The generate button is on only when there is at
 * least one knowledge point and one real template. Generating goes through onResponseMessage to
 * the homework service; GenerateHomeworkHandler passes the reply to handleResultCode, which either
 * asks to confirm on 3003 or shows the paper on 200. Callbacks are static nested classes that hold
 * the fragment.
 */
package com.iflytek.report.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.PaperBean;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.entity.TemplateEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.activities.AddTemplateActivity;
import com.iflytek.report.ui.adpters.TemplateAdapter;
import com.iflytek.report.ui.interaction.TemplateListener;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;
import com.iflytek.report.ui.widget.flowlayout.TagFlowLayout;
import com.iflytek.report.utils.SpanColorUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * 弱点专项页面
 */
public class WeakPointFragment extends AbstractGroupQuestionFragment {

    protected static final String KNOWLEDGE_ENTITY_KEY = "key_knowledge_entity";
    /**
     * A String.contains check picks the paper mode: for example, subjectId "05" is found in the
     * text and gives MODE_EXPAND.
     */
    protected final String paperModeCodes = "02||05||06||13";
    /**
     * Starts empty, so count text and id JSON work even when no knowledge list is passed in.
     */
    protected ArrayList<KnowledgeEntity> knowledgeEntities = new ArrayList<>();

    protected TextView pointCountView;
    protected View generateButton;
    protected NestedScrollView scrollView;

    protected String classId;
    protected String gradeId;
    /**
     * Filled by TemplateDetailCallback and handed to AddTemplateActivity when a template is added.
     */
    protected List<TemplateBean.CategoryTemplateBean> categories;

    TemplateAdapter templateAdapter;


    public static WeakPointFragment newInstance(ReportEntity entity, ArrayList<KnowledgeEntity> knowledges) {
        final Bundle args = new Bundle();
        args.putParcelable("key_entity", entity);
        args.putParcelableArrayList(KNOWLEDGE_ENTITY_KEY, knowledges);
        WeakPointFragment fragment = new WeakPointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @CallSuper
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        paperMode = paperModeCodes.contains(subjectId) ? PaperMode.MODE_EXPAND : PaperMode.MODE_REDO;
        ArrayList<KnowledgeEntity> knowledges = bundle.getParcelableArrayList(KNOWLEDGE_ENTITY_KEY);
        // A missing list keeps the empty default instead of storing null.
        if (knowledges != null) knowledgeEntities = knowledges;
        if (reportEntity != null) {
            classId = reportEntity.getClassId();
            gradeId = reportEntity.getGradeId();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_weak_point;
    }


    @Override
    protected void bindListeners() {
        // 生成练习：用勾选的模板组卷
        generateButton.setOnClickListener(new GenerateClickListener(this));
        rootView.findViewById(R.id.add_point_btn).setOnClickListener(new View.OnClickListener() {
            // 添加知识点
            @Override
            public void onClick(View v) {
                // Adding points is done by finishing the activity and returning to the previous
                // screen.
                getActivity().finish();
            }
        });
    }


    @Override
    protected void initViews() {
        generateButton = rootView.findViewById(R.id.generate_btn);

        pointCountView = (TextView) rootView.findViewById(R.id.point_count);
        // Runs before templateAdapter exists, so the button starts disabled and the count shows
        // the initial number of knowledge points.
        updateCountText();

        scrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.point_flow_layout);
        final ArrayList<KnowledgeEntity> knowledges = knowledgeEntities;
        tagFlowLayout.setAdapter(new TagAdapter<KnowledgeEntity>(knowledges) {
            @Override
            public View getView(FlowLayout parent, int position, KnowledgeEntity t) {
                TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.report_view_btn_tag, parent, false);
                tag.setText(t.getKnowledgeName());
                return tag;
            }

            @Override
            public boolean setSelected(int position, KnowledgeEntity t) {
                // 知识点可以点 但是不可以有点击动画
                sendKnowledgeMessage(t);
                return false;
            }
        });


        RecyclerView templateRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_template);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        templateAdapter = new TemplateAdapter();
        templateRecyclerView.setLayoutManager(linearLayoutManager);
        templateRecyclerView.setAdapter(templateAdapter);
        // The adapter is empty until requestTemplates completes.
        templateAdapter.setListener(new TemplateActionListener(this));
    }


    @Override
    protected void onLoadData() {
        requestTemplates();
    }

    protected void sendKnowledgeMessage(KnowledgeEntity entity) {
        Message message = new Message();
        message.obj = entity.getKnowledgeId();
        // Sends the knowledge id under code 20002 to KnowledgePointDetailFragment through the app
        // engine.
        message.what = 20002;
        getAppEngine().dispatchMessageToClass(KnowledgePointDetailFragment.class, message);
    }


    protected void updateCountText() {
        ArrayList<TemplateEntity> templateEntities = null;
        if (templateAdapter != null) templateEntities = templateAdapter.getList();
        // The list's last entry is always the add row, so more than one entry means at least one
        // real template; for example, [A, add] enables the button and [add] alone does not.
        generateButton.setEnabled(knowledgeEntities.size() > 0 && templateEntities != null && templateEntities.size() > 1);
        // Builds "（已选择N个知识点）" with the count N in its own color.
        pointCountView.setText(SpanColorUtils.colorSpannable("（已选择", "#606D75")
                .append(SpanColorUtils.colorSpannable("" + knowledgeEntities.size(), "#3FC1C6"))
                .append(SpanColorUtils.colorSpannable("个知识点）", "#606D75")));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddTemplateActivity.REQUEST_ADD_TEMPLATE
                && resultCode == AddTemplateActivity.RESULT_ADD_TEMPLATE && data != null) {
            TemplateBean.HistoryDetailBean templateBean = (TemplateBean.HistoryDetailBean) data.getSerializableExtra(AddTemplateActivity.NEW_TEMPLATE_KEY);
            if (templateAdapter != null && templateAdapter.getItemCount() > 0) {
                ArrayList<TemplateEntity> templateEntities = templateAdapter.getList();
                TemplateEntity entity = new TemplateEntity();
                entity.setItemType(TemplateEntity.CONTENT_TYPE);
                entity.setTemplateId(templateBean.getTemplateId());
                entity.setTemplateDetail(templateBean.getTemplateDetail());
                // The new template is checked only when the list held nothing but the add row; for
                // example, the first template added to [add] starts checked.
                entity.setChecked(templateEntities.size() == 1);

                // Inserts just before the trailing add row, so [A, add] becomes [A, new, add].
                templateEntities.add(templateEntities.size() - 1, entity);
                // Selection is found by indexOf after the insert, then the count text is
                // refreshed, because the button state depends on the new size.
                templateAdapter.selectPosition(templateEntities.indexOf(entity));
                templateAdapter.notifyDataSetChanged();
                updateCountText();
                scrollToBottom();
            }
        }
    }

    protected void scrollToBottom() {
        if (scrollView != null)
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Posting defers the scroll until after the current UI work, and the target is
                    // the measured height of the scroll view's content child.
                    scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
                }
            });
    }

    private void requestTemplates() {
        showLoading();
        // Loading is shown here and closed by TemplateDetailCallback on data, empty or error.
        ReportManager.getInstance().getReportService().getTemplateDetail(getActivity(), subjectId, sectionId, classId, new TemplateDetailCallback(this, rootView));
    }

    void onHistoryLoaded(List<TemplateBean.HistoryDetailBean> detailBeanList) {
        ArrayList<TemplateEntity> templateEntities = new ArrayList<>();
        if (detailBeanList != null) {
            for (TemplateBean.HistoryDetailBean detailBean : detailBeanList) {
                if (detailBean != null) {
                    TemplateEntity entity = new TemplateEntity();
                    entity.setTemplateDetail(detailBean.getTemplateDetail());
                    entity.setTemplateId(detailBean.getTemplateId());
                    entity.setItemType(TemplateEntity.CONTENT_TYPE);
                    templateEntities.add(entity);
                }
            }
        }
        // Only the first real template starts checked; for example, two entries give [A checked,
        // B, add].
        if (templateEntities.size() > 0) templateEntities.get(0).setChecked(true);
        // 最后一个是添加模板项
        TemplateEntity entity = new TemplateEntity();
        // The add row is appended even when there is no history, so the list is never empty.
        entity.setItemType(TemplateEntity.OTHER_TYPE);
        templateEntities.add(entity);
        // 显示模板
        showTemplates(templateEntities);
    }

    protected void showTemplates(ArrayList<TemplateEntity> templateEntities) {
        templateAdapter.setList(templateEntities);
    }

    protected void deleteTemplate(final String templateId) {
        showLoading();
        // Sends the template id with the literal arguments "[]" and "1"; DeleteTemplateHandler
        // then drops the row from the adapter.
        ReportManager.getInstance().getReportService().operateTemplate(getActivity(), subjectId, sectionId, classId, templateId, "[]", "1", new DeleteTemplateHandler(this, templateId));
    }

    protected void removeTemplate(String templateId) {
        templateAdapter.removeTemplate(templateId);
    }

    @Override
    protected void onResponseMessage(int taskId, String taskType, String token) {
        // Overridden entry point for generation: the button calls it with 0 and "[]", and the 3003
        // confirm calls it again with 1 and the questions.
        showLoadingWithText("正在为您自动生成练习，请耐心等待。。。");
        ReportManager.getInstance().getReportService().productWeakHomework(getActivity(), subjectId, sectionId, gradeId, getKnowledgeIdsJson(), getSelectedTemplateIds(), taskId, taskType, new GenerateHomeworkHandler(this));
    }

    public String getSelectedTemplateIds() {
        // The adapter builds this JSON from the templates that are checked.
        return templateAdapter.getCheckedCountsJson();
    }

    public String getKnowledgeIdsJson() {
        ArrayList<String> ids = new ArrayList<>();
        for (KnowledgeEntity entity : knowledgeEntities) {
            ids.add(entity.getKnowledgeId());
        }
        // Converts the knowledge ids to a JSON array, for example ["k1","k2"]; an empty list gives
        // [].
        return new Gson().toJson(ids);
    }

    @Override
    protected void handleResultCode(int resultCode, String data) throws Exception {
        // 3003 carries a JSON array of question strings; its size goes into the confirm prompt,
        // e.g. 12 entries shows 12. Confirming re-sends the generate request with code 1 and the
        // questions found.
        if (resultCode == 3003) {
            if (!TextUtils.isEmpty(data)) {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                final ArrayList<String> questions = new Gson().fromJson(data, type);
                if (questions.size() > 0) {
                    String message = String.format(Locale.CHINA, "此模板下找到%s题，是否继续生成？", questions.size());
                    MessageBox.showConfirm(getActivity(), message, null, new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            //继续
                            onResponseMessage(1, new Gson().toJson(questions), "");
                        }
                    });
                } else {
                    CustomToast.showShort(getContext(), "此模板下未找到题目，请调整模板");
                }
            }
        } else if (resultCode == 200) { //生成Paper
            // serializeNulls affects only writing JSON, not this read; the parsed paper goes
            // straight to showPaper.
            Gson gson = new GsonBuilder().serializeNulls().create();
            PaperBean paper = gson.fromJson(data, PaperBean.class);
            showPaper(paper);
        }
    }

    private static class GenerateClickListener implements View.OnClickListener {
        GenerateClickListener(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // First generate request: task id 0, an empty JSON array and no token.
            fragment.onResponseMessage(0, "[]", null);
        }

        final WeakPointFragment fragment;
    }

    private static class FinishClickListener implements View.OnClickListener {
        FinishClickListener(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Finishes the host activity, but only when the fragment is still attached and
                // getActivity is not null.
                activity.finish();
            }
        }

        final WeakPointFragment fragment;
    }

    private static class KnowledgeTagAdapter extends TagAdapter<KnowledgeEntity> {
        KnowledgeTagAdapter(WeakPointFragment fragment, List list) {
            super(list);
            this.fragment = fragment;
        }

        @Override
        public View getView(FlowLayout parent, int position, KnowledgeEntity t) {
            // Each tag view holds the knowledge name and a delete control bound to its position.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flow_layout_weak_point_item, parent, false);
            TextView textView = (TextView) view
                    .findViewById(R.id.tv_txt);

            View delete = view.findViewById(R.id.delete_point);
            textView.setText(t.getKnowledgeName());
            delete.setOnClickListener(new DeleteTagClickListener(this, position));
            return view;
        }

        final WeakPointFragment fragment;

        private static class DeleteTagClickListener implements View.OnClickListener {
            DeleteTagClickListener(KnowledgeTagAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The entity is fetched before notifyRemoveChanged, so the later message still
                // carries the tapped point after the count text is refreshed.
                KnowledgeEntity entity = adapter.getData().get(position);
                adapter.notifyRemoveChanged(position);
                adapter.fragment.updateCountText();
                adapter.fragment.sendKnowledgeMessage(entity);
            }

            final KnowledgeTagAdapter adapter;
            final int position;
        }
    }

    private static class TemplateActionListener implements TemplateListener {
        TemplateActionListener(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void addTemplate() {
            int itemCount = fragment.templateAdapter.getItemCount();
            // The count includes the add row, so 21 items means 20 real templates, the stated
            // limit.
            if (itemCount >= 21) {
                CustomToast.showShort(fragment.getContext(),
                        "最多同时存在20个练习模板哦");
            } else {
                AddTemplateActivity.start(fragment, fragment.categories,fragment.reportEntity);
            }
        }

        @Override
        public void delTemplate(String templateId, int position) {
            // Deletion runs only after the user confirms; DeleteTemplateConfirmHandler decides
            // between local removal and a service call.
            MessageBox.showConfirm(fragment.getContext(), "是否确定删除模板？", null,
                    new DeleteTemplateConfirmHandler(this, templateId, position));
        }

        final WeakPointFragment fragment;

        private static class DeleteTemplateConfirmHandler extends MessageBox.MessageBoxHandler {
            DeleteTemplateConfirmHandler(TemplateActionListener templateListener, String templateId, int position) {
                this.templateListener = templateListener;
                this.templateId = templateId;
                this.position = position;
            }

            @Override
            public void commandHandler() {
                super.commandHandler();

                // A null or empty template id only removes the row from the adapter. Any other id goes on
                // to deletion.
                if(TextUtils.isEmpty(templateId))
                {
                    templateListener.fragment.templateAdapter.removeItem(position);
                    return;
                }
                templateListener.fragment.deleteTemplate(templateId);
            }

            final TemplateActionListener templateListener;
            final String templateId;
            final int position;
        }
    }

    private static class ScrollToBottomRunnable implements Runnable {
        ScrollToBottomRunnable(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Scrolls to the end with fullScroll instead of an explicit offset.
            fragment.scrollView.fullScroll(View.FOCUS_DOWN);
        }

        final WeakPointFragment fragment;
    }

    private static class TemplateDetailCallback extends DataCallback<TemplateBean> {
        TemplateDetailCallback(WeakPointFragment fragment, Object owner) {
            super(owner);
            this.fragment = fragment;
        }

        @Override
        public void onData(TemplateBean data) {
            // Every outcome ends the loading first, whatever the response.
            fragment.dismissLoading();
            fragment.onHistoryLoaded(data.getHistoryDetail());

            // Categories are stored after the list is shown, then the count text is refreshed so
            // the button reflects the loaded templates.
            fragment.categories = data.getCategoryTemplate();
            fragment.updateCountText();
        }

        @Override
        public void onEmpty() {
            super.onEmpty();
            // On empty or error, only loading is dismissed, so the template list stays unset and
            // the button stays disabled.
            fragment.dismissLoading();
        }

        @Override
        public void onError(int code, String msg) {
            fragment.dismissLoading();
        }

        final WeakPointFragment fragment;
    }

    private static class DeleteTemplateHandler implements BaseResponseHandler.CommonHandler {
        DeleteTemplateHandler(WeakPointFragment fragment, String templateId) {
            this.fragment = fragment;
            this.templateId = templateId;
        }

        @Override
        public void onSuccess(Object content) {
            fragment.dismissLoading();

            // The row is removed on success and on failure alike, so the list no longer shows the
            // template either way.
            fragment.removeTemplate(templateId);
        }

        @Override
        public void onFailed(int code, String msg) {
            fragment.dismissLoading();

            fragment.removeTemplate(templateId);
        }

        final WeakPointFragment fragment;
        final String templateId;
    }

    private static class GenerateHomeworkHandler implements BaseResponseHandler.CommonHandler {
        GenerateHomeworkHandler(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object content) {
            fragment.dismissLoading();
            //处理结果
            if (!fragment.handleJsonResponse(content)) {
                // A reply that handleJsonResponse rejects is treated as a failure, which dismisses
                // loading again and shows the failure toast.
                onFailed(-1, "");
            }
        }

        @Override
        public void onFailed(int exceptionCode, String exceptionMessage) {
            fragment.dismissLoading();
            // Shows "试卷生成失败" for service errors and rejected replies alike.
            CustomToast.showShort(fragment.getContext(), "试卷生成失败");

        }

        final WeakPointFragment fragment;
    }

    private static class StringListTypeToken extends TypeToken<ArrayList<String>> {
        /**
         * A TypeToken subclass that fixes the type as ArrayList<String> for Gson and holds the
         * fragment.
         */
        StringListTypeToken(WeakPointFragment fragment) {
            this.fragment = fragment;
        }

        final WeakPointFragment fragment;
    }
}
