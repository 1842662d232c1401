package com.iflytek.report.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.ui.dialog.AddTemplateDialog;
import com.iflytek.report.ui.interaction.TemplateListener;

class PadWeakPointFragment$2 implements TemplateListener {
    final PadWeakPointFragment this$0;

    PadWeakPointFragment$2( PadWeakPointFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void addTemplate() {
        // The limit check counts 21 or more adapter entries, while the message names 20 templates.
        if (this.this$0.templateAdapter.getCount() >= 21) {
            CustomToast.showShort(this.this$0.getContext(), "最多同时存在20个练习模板哦");
        } else {
            (new AddTemplateDialog(this.this$0.getContext())).setTemplates(this.this$0.buildDialogTemplates(this.this$0.categories)).setOnAddTemplateListener(new AddTemplateDialog.OnAddTemplateListener() {
                @Override
                public void OnAddTemplate(TemplateBean.HistoryDetailBean historyDetailBean, boolean isCustom) {
                    // Custom templates are saved first, and the save callback adds them. Others
                    // are added directly.
                    if (isCustom) {
                        PadWeakPointFragment$2.this.this$0.requestTemplateGeneration(historyDetailBean);
                    } else {
                        PadWeakPointFragment$2.this.this$0.addTemplateEntry(historyDetailBean);
                    }

                }
            }).show();
        }

    }

    @Override
    public void delTemplate(final String templateId, final int position) {
        MessageBox.showConfirm(this.this$0.getContext(), "是否确定删除模板？", null, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                // A template without an id was never stored remotely, so it is only removed from
                // the adapter by position.
                if (TextUtils.isEmpty(templateId)) {
                    PadWeakPointFragment$2.this.this$0.templateAdapter.removeItemAt(position);
                } else {
                    // A template that has an id is deleted through deleteTemplate instead of local
                    // removal.
                    PadWeakPointFragment$2.this.this$0.generateWithTemplate(templateId);
                }

            }
        });
    }
}
