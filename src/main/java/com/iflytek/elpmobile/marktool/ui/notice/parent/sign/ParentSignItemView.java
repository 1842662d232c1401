/*
 * A parent-sign row that also adds a clickable detail link after the content text when bound
 * through bindNotice. The link is one SpannableString built in the constructor and reused on every
 * bind.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.iflytek.elpmobile.marktool.ui.notice.DetailClickSpan;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeConstants;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;

public class ParentSignItemView extends ParentSignBaseItemView {

    private DetailClickSpan detailSpan = null;
    private SpannableString detailText = null;
    /**
     * Field initializers run before the constructor body, so this listener exists when
     * initDetailSpan registers it.
     */
    private DetailClickSpan.OnDetailClickListener spanClickListener = new ItemDetailClickListener(this);

    /**
     * Cleared after the link is first added to an expandable text. Later expandable texts bound to
     * this view get no link.
     */
    private boolean hintShown = true;

    public ParentSignItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetailSpan();
    }

    public ParentSignItemView(Context context) {
        this(context, null);
    }

    private void initDetailSpan() {
        detailSpan = new DetailClickSpan();
        detailSpan.setOnDetailClickListener(spanClickListener);
        detailText = new SpannableString(NoticeConstants.EXAMINE_STRING);
        detailText.setSpan(detailSpan, 0, NoticeConstants.EXAMINE_STRING.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setLinkTextColor(NoticeConstants.EXAMINE_STRING_COLOR);
    }

    NoticeInfo noticeInfo = null;

    @Override
    public void bindNotice(NoticeInfo info) {
        this.noticeInfo = info;
        super.bindNotice(info);
        // Short texts always get the link. A long text gets it only on the first such bind.
        if (!contentView.isExpandable()) {
            contentView.append(detailText);
        } else if (hintShown) {
            contentView.append(detailText);
            hintShown = false;
        }
    }
}
