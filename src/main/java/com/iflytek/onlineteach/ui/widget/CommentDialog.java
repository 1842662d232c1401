/*
 * Shows a dialog of selectable reason items in a three-column grid and, on confirm, asks the
 * server to delete a topic with the chosen reasons. The caller builds it with the items, may
 * register a deleteCallback, then calls setDataAndShow to store the request identifiers and a
 * position and show it. Confirming reads each item's isChoose flag and sends the chosen reasons as
 * a JSON array through the network manager. On success it dismisses, shows a toast and hands the
 * stored position back through the callback.
 */
package com.iflytek.onlineteach.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.api.OnlineTeachManager;
import com.iflytek.onlineteach.model.DialogItemModel;
import com.iflytek.onlineteach.ui.adapter.CommentDialogRVAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter; onClick reads the selection from the
     * isChoose flag on these objects.
     */
    private List<DialogItemModel> items;
    /**
     * The request fields passed to deleteResourceTopic stay null until setDataAndShow assigns
     * them.
     */
    private String paperId;
    private String questionId;
    private String userId;
    private String classId;
    private String commentType;
    Context context;
    private TextView remindView;
    /**
     * Set by setDataAndShow and returned unchanged to deleteCallbackToJs after a successful
     * delete.
     */
    int position;

    public interface deleteCallback {
        void deleteCallbackToJs(int position);
    }

    deleteCallback callback;

    public void setDeleteCallback(deleteCallback callback) {
        this.callback = callback;
    }

    public CommentDialog(Context context, List<DialogItemModel> items) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.onlineteach_comment_dialog, null);
        setContentView(contentView);
        initViews(contentView);
        // A null list becomes an empty one, so confirming then finds no chosen reason and shows
        // the reminder.
        this.items = items == null ? new ArrayList<DialogItemModel>() : items;
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        CommentDialogRVAdapter adapter = new CommentDialogRVAdapter(this.context, this.items);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CommentDialogRVAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CommentDialogRVAdapter adapter, View view, int position) {

            }
        });

    }

    private void initViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_comment_dialog);
        remindView = (TextView) contentView.findViewById(R.id.tv_remind);
        contentView.findViewById(R.id.dialog_left).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_right).setOnClickListener(this);
        contentView.findViewById(R.id.iv_colse).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_left) {
            this.dismiss();
        } else if (viewId == R.id.iv_colse) {
            this.dismiss();
        } else if (viewId == R.id.dialog_right) {
            // deleteTexts is what gets sent, while buffer joins the same reasons only to test
            // whether anything non-empty was chosen. For example, two chosen items whose reasons
            // are both empty give length 0, so the reminder shows and no request is made.
            List<String> deleteTexts = new ArrayList<>();
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i<items.size(); i++) {
                if(items.get(i).isChoose()){
                    deleteTexts.add(items.get(i).getReason());
                    buffer.append(items.get(i).getReason());
                }
            }
            if(buffer.length()==0) {
                // 没有选择任何原因时显示提示
                remindView.setVisibility(View.VISIBLE);
            } else {
                // The reasons are serialized as a JSON string array such as ["a","b"] and sent
                // with the stored identifiers.
                OnlineTeachManager.getInstance().getNetworkManager().deleteResourceTopic(paperId, questionId,userId,classId,new Gson().toJson(deleteTexts),commentType,
                        new BaseResponseHandler.CommonHandler() {
                            @Override
                            public void onSuccess(Object data) {
                                // The callback gets the position only after the dialog closes and
                                // the toast shows. On failure the dialog stays open and shows the
                                // server message.
                                dismiss();
                                CustomToast.showShort(context, "删除成功！");
                                callback.deleteCallbackToJs(position);
                            }
                            @Override
                            public void onFailed(int errorNo, String errorMsg) {
                                CustomToast.showShort(context, errorMsg);
                            }
                        });
            }
        }
    }
    /**
     * Stores the values used by the next confirm and then shows the dialog; calling it again
     * reuses the dialog for another question.
     */
    public void setDataAndShow(String paperId, String questionId, String userId, String classId,String commentType,int position) {
        this.paperId = paperId;
        this.questionId = questionId;
        this.userId = userId;
        this.classId = classId;
        this.commentType = commentType;
        this.position = position;
        show();
    }
}
