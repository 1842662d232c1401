/*
 * Lists the parent-sign messages and lets the teacher delete them. onCreate sends a load request.
 * Tapping a row's delete icon stores the sign from the view tag in selectedSign and shows a
 * confirm dialog. Each delete request is recorded in pendingDeletes with the sign it was sent for,
 * so its response removes that sign even if the selection has changed since. All responses and
 * errors arrive through onHttpResponse and onHttpError and are routed by request code.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.adapter.FactoryListAdapter;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.MessageDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpRequest;
import com.iflytek.elpmobile.marktool.ui.notice.bean.ParentSignInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentSignActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback {

    private static final int LOAD_REQUEST_CODE = 200;
    private static final int DELETE_REQUEST_CODE = 201;
    private static final String CLASS_NAME_TAG = "parent.ParentSignItemActivity";

    private ListView listView = null;
    private ParentSignAdapter adapter = null;
    private ParentSignInfo selectedSign = null;
    private List<ParentSignInfo> signList = null;
    private MessageDialog deleteDialog = null;
    /**
     * Each in-flight delete request maps to its sign. The entry is dropped on both success and
     * error.
     */
    private final Map<HttpRequest, ParentSignInfo> pendingDeletes = new HashMap<HttpRequest, ParentSignInfo>();

    public static final void startParentSignActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ParentSignActivity.class));
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstance) {
        setContentView(R.layout.parent_sign_layout);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("家长签字");
        listView = (ListView) findViewById(R.id.parent_sign_list_view);
        adapter = new ParentSignAdapter(this);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        // Loaded only here. Resuming the activity does not refresh the list.
        loadSignList();
    }

    private void loadSignList() {
        ParentSignRequest request = new ParentSignRequest(this);
        request.setCallback(this);
        request.setRequestCode(LOAD_REQUEST_CODE);
        request.setDeleteMode(false);
        request.send();
    }

    /**
     * Sends the delete-mode request under DELETE_REQUEST_CODE. Its response removes the sign that
     * was selected when it was sent from the local list instead of fetching again.
     */
    final void reloadSignList() {
        ParentSignRequest request = new ParentSignRequest(this);
        request.setCallback(this);
        request.setRequestCode(DELETE_REQUEST_CODE);
        request.setDeleteMode(true);
        // selectedSign must be non-null here. onClick sets it before the dialog can be shown.
        request.setMsgId(selectedSign.getMsgId());
        // Stored before send, so the entry exists whenever the response arrives.
        pendingDeletes.put(request, selectedSign);
        request.send();
    }

    private void showDeleteDialog() {
        // Built once and reused. selectedSign is read when the delete request is sent, not when
        // the dialog is built.
        if (deleteDialog == null) {
            deleteDialog = MessageDialog.createWithListener(this, getString(R.string.dialog_parent_sign_delete_title),
                    new DeleteConfirmListener(this));
        }
        deleteDialog.show();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.notice_delete_img:
                // The tag is the ParentSignInfo that setView attached to this delete view.
                selectedSign = (ParentSignInfo) view.getTag();
                showDeleteDialog();
                break;
        }
    }

    @Override
    public String getClassName() {
        return CLASS_NAME_TAG;
    }

    @Override
    public void onHttpResponse(HttpRequest request, String json) {
        switch (request.getRequestCode()) {
            case LOAD_REQUEST_CODE:
                try {
                    // An empty body leaves the adapter's current list untouched.
                    if (!TextUtils.isEmpty(json)) {
                        signList = JSON.parseArray(json, ParentSignInfo.class);
                        adapter.setList(signList);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like a network failure: a toast is shown and the
                    // screen closes.
                    onHttpError(request);
                }
                break;
            case DELETE_REQUEST_CODE:
                // The sign recorded when this request was sent, not the current selectedSign.
                ParentSignInfo deletedSign = pendingDeletes.remove(request);
                if (signList != null && !signList.isEmpty()) {
                    // Removes by equals. If the deleted sign is not in the list, nothing changes.
                    signList.remove(deletedSign);
                    adapter.setList(signList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestCode()) {
            case LOAD_REQUEST_CODE:
                ToastUtil.showToast(this, getString(R.string.str_disconnected));
                // Without a loaded list the screen has nothing to show, so it closes.
                finish();
                break;
            case DELETE_REQUEST_CODE:
                // A failed delete leaves the list as it was and only drops the pending entry.
                pendingDeletes.remove(request);
                ToastUtil.showToast(this, getString(R.string.toast_parent_sign_delete_failure));
                break;
            default:
                break;
        }
    }

    private static class ParentSignAdapter extends FactoryListAdapter<ParentSignInfo> {

        private View.OnClickListener listener = null;

        public ParentSignAdapter(Context context) {
            super(context);
        }

        /**
         * createView always creates ParentSignBaseItemView, so the cast holds.
         */
        @Override
        public void setView(int position, View convertView, ParentSignInfo noticeInfo) {
            ((ParentSignBaseItemView) convertView).bindParentSign(noticeInfo);
            // Every row shows its delete icon, and the tag plus the shared listener let onClick
            // know which sign to delete.
            View deleteView = ((ParentSignBaseItemView) convertView).showDeleteButton();
            deleteView.setTag(noticeInfo);
            deleteView.setOnClickListener(listener);
        }

        @Override
        public View createView(int position) {
            return new ParentSignBaseItemView(mContext);
        }

        public void setClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }

}
