/*
 * One request class serves two calls: send() checks deleteMode and either deletes the entry named
 * by msgId or fetches the list. Because of this, setDeleteMode and setMsgId must be called before
 * send().
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;

import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpRequest;

/**
 * Loads the parents' signatures (first page), or in delete mode deletes the one of msgId.
 */
public class ParentSignRequest extends HttpRequest {

    private static final int PAGE_SIZE = 20;

    private boolean deleteMode = false;
    private String msgId = null;

    public ParentSignRequest(Context context) {
        super(context);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void send() {
        if (deleteMode) {
            ComponentFactory.getInstance().getUserManager().deleteJzqz(msgId, getResponseHandler());
        } else {
            // The list call always asks for page 1, with PAGE_SIZE rows per page.
            ComponentFactory.getInstance().getUserManager().getJzqzList(1, PAGE_SIZE, getResponseHandler());
        }
    }
}
