/*
 * Lets the user set question-type counts for a custom exercise template and returns the result to
 * the calling fragment. start turns the caller's category beans into adapter entities, appends one
 * extra entry that starts selected, and launches for a result. onCreateActivity reads these back,
 * along with the report entity's subject, class and section ids. The finish button checks the
 * adapter's total and built detail. It then either returns the detail at once or, when the adapter
 * reports its last entry selected, first posts it to the report service through saveTemplate. A
 * destroyed flag keeps the service callbacks from touching the activity after onDestroyActivity.
 */
package com.iflytek.report.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.CategoryTemplateEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.adpters.AddTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddTemplateActivity extends BaseActivity {
    private static final String ENTITY_KEY = "key_entity";

    /**
     * Request code passed by start, so the caller's onActivityResult can match it;
     * RESULT_ADD_TEMPLATE is the result code set on every return that carries a template under
     * NEW_TEMPLATE_KEY.
     */
    public static int REQUEST_ADD_TEMPLATE = 2000;
    public static int RESULT_ADD_TEMPLATE = 3000;
    public static String NEW_TEMPLATE_KEY = "new_template";
    /**
     * Entities shown by the adapter, read from the "CategoryTemplateList" extra written in start.
     */
    private ArrayList<CategoryTemplateEntity> categoryTemplates;


    AddTemplateAdapter adapter;
    private String subjectId;
    private String sectionId;
    private String classId;
    private ReportEntity entity;


    /**
     * The list goes through toCategoryTemplates so the extra is a parcelable ArrayList, and the
     * result is delivered to the fragment's onActivityResult rather than the host activity's.
     */
    public static void start(Fragment fragment, List<TemplateBean.CategoryTemplateBean> templateList, ReportEntity entity) {
        Intent entityIntent = new Intent(fragment.getContext(), AddTemplateActivity.class);
        entityIntent.putExtra("CategoryTemplateList", toCategoryTemplates(templateList));
        entityIntent.putExtra(ENTITY_KEY, entity);
        fragment.startActivityForResult(entityIntent, REQUEST_ADD_TEMPLATE);
    }

    /**
     * A null list and null beans are skipped, yet the trailing OTHER_TYPE entry is added in every
     * case: two beans give three entities, while a null or empty list gives one. The last entry is
     * the only one marked selected.
     */
    private static ArrayList<CategoryTemplateEntity> toCategoryTemplates(List<TemplateBean.CategoryTemplateBean> templateList) {
        ArrayList<CategoryTemplateEntity> entities = new ArrayList<>();
        if (templateList != null) {
            for (TemplateBean.CategoryTemplateBean templateBean : templateList) {
                if (templateBean != null) {
                    CategoryTemplateEntity templateEntity = new CategoryTemplateEntity();
                    templateEntity.setType(CategoryTemplateEntity.CONTENT_TYPE);
                    templateEntity.setCategoryCode(templateBean.getCategoryCode());
                    templateEntity.setCategoryName(templateBean.getCategoryName());
                    entities.add(templateEntity);
                }
            }
        }

        CategoryTemplateEntity tmp = new CategoryTemplateEntity();
        tmp.setType(CategoryTemplateEntity.OTHER_TYPE);
        tmp.setSelected(true); // 默认选中
        entities.add(tmp);
        return entities;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.report_activity_add_template);
        Intent intent = getIntent();
        if (intent != null) {
            categoryTemplates = intent.getParcelableArrayListExtra("CategoryTemplateList");
            entity = intent.getParcelableExtra(ENTITY_KEY);
            // Without an entity the three ids stay null and are sent as null by saveTemplate.
            if (entity != null) {
                subjectId = entity.getSubjectId();
                classId = entity.getClassId();
                sectionId = entity.getSectionId();
            }
        }
        initViews();
        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 选择完成
                if (adapter.getTotalCount() > 100) {
                    // More than 100 questions in total stops here, before the detail is built, so
                    // such a template reaches neither the service nor the caller.
                    CustomToast.showShort(getContext(), "题目总数暂不支持超过100题哦，请做删减");
                } else {
                    TemplateBean.HistoryDetailBean detail = adapter.buildHistoryDetail();
                    // A null detail from the adapter means no counts were set, and the user stays
                    // on the page.
                    if (detail != null) {
                        // Only this branch waits on the network; the other returns the unsaved
                        // detail at once, without a template id.
                        if (adapter.isLastSelected()) {
                            saveTemplate(detail);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(NEW_TEMPLATE_KEY, detail);
                            setResult(RESULT_ADD_TEMPLATE, intent);
                            finish();
                        }
                    } else {
                        CustomToast.showShort(getContext(), "请先设置题型数量");
                    }
                }
            }
        });

    }

    private void initViews() {

        ((TextView) findViewById(R.id.tv_title)).setText("自定义练习题型数量");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.template_detail_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AddTemplateAdapter();

        recyclerView.setAdapter(adapter);


        // Runs after setAdapter and after onCreateActivity has read the extras, since the entities
        // come from the intent.
        adapter.setEntities(categoryTemplates);

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onDestroyActivity() {
        // Set first so late onSuccess or onFailed callbacks from saveTemplate return early instead
        // of setting a result on a destroyed activity.
        destroyed = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean destroyed;

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void saveTemplate(final TemplateBean.HistoryDetailBean bean) {
        // First call of the toggle, which opens the dialog; each callback calls it again to close
        // it.
        showLoadingDialog();
        // Only the template detail is serialized with Gson; the ids, the null and the "0" pass
        // through as given.
        ReportManager.getInstance().getReportService().operateTemplate(this, subjectId, sectionId, classId, null, new Gson().toJson(bean.getTemplateDetail()), "0", new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object resultObj) {
                if (destroyed) {
                    return;
                }
                // Second call of the toggle: the dialog opened above is showing, so this call
                // dismisses it.
                showLoadingDialog();

                // A non-empty result is stored as the bean's template id before the bean is
                // returned.
                if (StringUtils2.isNotEmpty(resultObj)) {
                    try {
                        bean.setTemplateId(resultObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent();
                intent.putExtra(NEW_TEMPLATE_KEY, bean);
                setResult(RESULT_ADD_TEMPLATE, intent);
                finish();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // On failure the bean is still returned to the caller, just without a template id.
                if (destroyed) {
                    return;
                }
                showLoadingDialog();

                Intent intent = new Intent();
                intent.putExtra(NEW_TEMPLATE_KEY, bean);
                setResult(RESULT_ADD_TEMPLATE, intent);
                finish();
            }
        });
    }

    private LoadingDialog loadingDialog;

    /**
     * 显示加载框；若已在显示则关闭
     */
    public void showLoadingDialog() {
        // The dialog is created only once and then kept, so later calls alternate between dismiss
        // and show and must come in pairs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show((CharSequence) "");
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.show((CharSequence) "");
            }
        }
    }
}
