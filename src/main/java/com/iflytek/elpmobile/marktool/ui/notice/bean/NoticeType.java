/*
 * Each notice kind carries an icon resource and a title color, parsed once when the enum is
 * loaded. str2NoticeType turns a server type code into a constant, and startDestActivity opens the
 * screen for that kind. Inform, Appeal and Study open their activity with the bundle under the
 * "data" extra. Broadcast and ParentSign use their own start helpers.
 */
package com.iflytek.elpmobile.marktool.ui.notice.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.checkscore.CheckScoreActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ThreadDetailActivty;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.news.appeal.activities.AppealActivity;
import com.iflytek.elpmobile.marktool.ui.notice.parent.sign.ParentSignActivity;
import com.iflytek.elpmobile.marktool.ui.notification.NotificationListActivity;

public enum NoticeType {

    Study(R.drawable.ic_study, "#6b5e51"),
    Inform(R.drawable.ic_notice, "#508eff"),
    Appeal(R.drawable.ic_shensu, "#efb354"),
    Broadcast(R.drawable.ic_xiaozhiguangbo, "#3fb267"),
    /**
     * Shares Broadcast's icon and color. startDestActivity has no case for it, so cls stays null
     * and nothing starts.
     */
    WeekExercise(R.drawable.ic_xiaozhiguangbo, "#3fb267"),
    ParentSign(R.drawable.icon_signature, "#8a7ac4");

    private int drawable = 0;
    private int titleColor = 0;

    private NoticeType(int drawableId, String titleColor) {
        this.drawable = drawableId;
        // Color.parseColor throws on a malformed string, and that would fail loading the whole
        // enum.
        this.titleColor = Color.parseColor(titleColor);
    }

    public int getDrawableId() {
        return drawable;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void startDestActivity(Context context, Bundle bundle) {
        Class cls = null;
        switch (this) {
            case Inform:
                cls = NotificationListActivity.class;
                break;
            case Appeal:
                cls = AppealActivity.class;
                break;
            case Study:
                cls = CheckScoreActivity.class;
                break;
            // Here bundle must be non-null, or getString throws. This branch and ParentSign return
            // before the null-context check below.
            case Broadcast:
                // The forum's post screen loads the post by the id under the bundle's "postId".
                ThreadInfo thread = new ThreadInfo();
                thread.id = bundle.getString("postId");
                ThreadDetailActivty.start(context, thread);
                return;
            case ParentSign:
                ParentSignActivity.startParentSignActivity(context);
                return;
        }
        // Reached only by Inform, Appeal and Study, plus WeekExercise, which has a null cls and
        // stops here.
        if (cls == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Any string matching none of the six codes, including a new code, falls back to Study.
     */
    public static NoticeType str2NoticeType(String str) {
        NoticeType type = Study;
        if (StringUtils.isEqual(str, "t01Inform")) {
            type = Inform;
        } else if (StringUtils.isEqual(str, "t02Appeal")) {
            type = Appeal;
        } else if (StringUtils.isEqual(str, "t03Study")) {
            type = Study;
        } else if (StringUtils.isEqual(str, "t04Broadcast")) {
            type = Broadcast;
        } else if (StringUtils.isEqual(str, "t05WeekExercise")) {
            type = WeekExercise;
        } else if (StringUtils.isEqual(str, "t06ParSign")) {
            type = ParentSign;
        }
        return type;
    }
}
