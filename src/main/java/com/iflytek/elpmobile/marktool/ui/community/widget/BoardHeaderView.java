/*
 * Header row that shows the like and comment counts returned by the user manager's getMyMsgCount,
 * and opens the community message screen when tapped. Construction inflates the layout, hides the
 * row with a negative top padding, then sends the request; refresh sends it again. A non-null
 * result goes to updateCounts, which builds the text and shows or hides the row, while a null
 * result or a failure hides it. Hiding sets GONE and pulls the row up by its own height, but only
 * once it has been laid out with a height above zero.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.activity.CommunityMsgActivity;
import com.iflytek.elpmobile.marktool.ui.community.model.Board;

import org.json.JSONObject;

public class BoardHeaderView extends LinearLayout implements  View.OnClickListener {

    private TextView countText;
    private Context context;
    private Board board;

    public BoardHeaderView(Context context, Board board) {
        super(context, null);
        this.context = context;
        this.board = board;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.community_header_layout, this);
        countText = (TextView) findViewById(R.id.alert_text);
        setOnClickListener(this);
        // Starts pulled up by the px100 dimension so nothing shows until updateCounts finds a
        // non-zero count; countText is looked up before loadInfo because the request's callback
        // writes to it.
        setPadding(0, -context.getResources().getDimensionPixelSize(R.dimen.px100), 0, 0);
        loadInfo();
    }

    public void refresh() {
        loadInfo();
    }

    @Override
    public void onClick(final View v) {
        if (v != null) {
            if (getHeight() > 0) {
                setVisibility(View.GONE);
                setPadding(0, - getHeight(), 0, 0);
            }
            CommunityMsgActivity.start(context);
        }
    }

    public void loadInfo() {
        ComponentFactory.getInstance().getUserManager().getMyMsgCount(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object t) {
                if (t != null) {
                    updateCounts(t);
                } else {
                    if (getHeight() > 0) {
                        setVisibility(View.GONE);
                        setPadding(0, - getHeight(), 0, 0);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getHeight() > 0) {
                    setVisibility(View.GONE);
                    setPadding(0, - getHeight(), 0, 0);
                }
            }
        });
    }

    final void updateCounts(Object t) {
        int zanCount = 0;
        int commentCount = 0;
        int scoreChangeCount = 0;

        try {
            // Parses the result's string form; optInt gives 0 for a missing or non-numeric key,
            // and a parse failure leaves every count at 0, which hides the row.
            JSONObject jsonObject = new JSONObject(t.toString());
            zanCount = jsonObject.optInt("likeCount");
            commentCount = jsonObject.optInt("commentCount");
            scoreChangeCount = jsonObject.optInt("scoreChangeCount");
        } catch (Exception e) {
            Logger.e("BoardHeadView", e.getMessage());
        }

        StringBuffer buff = new StringBuffer();
        buff.append("收到");

        // Example: 3 likes and 2 comments give 收到3个赞,2条评论, while 0 likes and 2 comments give
        // 收到2条评论 with no comma.
        if (zanCount > 0){
            buff.append(zanCount +"个赞");
        }

        if (commentCount > 0) {
            if (zanCount > 0) {
                buff.append(",");
            }
            buff.append(commentCount + "条评论");
        }

        countText.setText(buff);

        // With both counts zero and no height yet, visibility and padding stay as they were.
        if (zanCount > 0 || commentCount > 0) {
            setVisibility(View.VISIBLE);
            setPadding(0,0,0,0);
        } else {
            if (getHeight() > 0) {
                setVisibility(View.GONE);
                setPadding(0,- getHeight(),0,0);
            }
        }
    }
}
