/*
 * A list row for a parent-sign message, built from notice_sign_item_layout. initViews sets up the
 * content text with a 40-character cut, arrow icons sized to px46, and span-only touch handling,
 * and fixes the title color and icon to the ParentSign type. bindParentSign fills the title, time
 * and content, and always leaves long content in its shortened form. showDeleteButton reveals and
 * returns the delete icon for the adapter to wire up.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeConstants;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeType;
import com.iflytek.elpmobile.marktool.ui.notice.bean.ParentSignInfo;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;
import com.iflytek.elpmobile.marktool.utils.DateFormateUtil;

public class ParentSignBaseItemView extends BaseViewEx {

    protected ImageView imageView = null;
    protected TextView titleView = null;
    protected ILExpandableTextView contentView = null;
    protected TextView timeView = null;
    protected View studentsContainer = null;
    protected TextView studentsNameView = null;
    private View deleteView = null;

    public ParentSignBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ParentSignBaseItemView(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_sign_item_layout;
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.notice_image);
        titleView = (TextView) findViewById(R.id.notice_title_tv);
        timeView = (TextView) findViewById(R.id.notice_time_tv);
        contentView = (ILExpandableTextView) findViewById(R.id.notice_content_tv);
        contentView.setMaxLength(NoticeConstants.NOTICE_CONTENT_MAX_LENGTH);
        // icon_arrow_up_pre is appended while the full text shows, and icon_arrow_down_nor while
        // the shortened text shows.
        contentView.setIconResources(R.drawable.icon_arrow_up_pre, R.drawable.icon_arrow_down_nor);
        int size = getResources().getDimensionPixelOffset(R.dimen.px46);
        contentView.setIconSize(size, size);
        studentsNameView = (TextView) findViewById(R.id.notice_students_name_tv);
        studentsContainer = findViewById(R.id.notice_students_name_container);
        titleView.setTextColor(NoticeType.ParentSign.getTitleColor());
        imageView.setImageResource(NoticeType.ParentSign.getDrawableId());
        // Student names are always hidden in this row.
        studentsContainer.setVisibility(GONE);
        // Icon taps reach the view through LinkTouchMethod.
        contentView.setMovementMethod(ExpandableTextView.LinkTouchMethod.getInstance());
        // The text view itself takes no focus, clicks or long clicks, so only span hits are
        // handled.
        contentView.setFocusable(false);
        contentView.setClickable(false);
        contentView.setLongClickable(false);
        deleteView = findViewById(R.id.notice_delete_img);
    }

    public void bindNotice(NoticeInfo noticeInfo) {
        titleView.setText(noticeInfo.getTitle());
        // Uses the notice's create time in milliseconds, shown as month, day and hour:minute.
        timeView.setText(DateFormateUtil.formatMillis(NoticeConstants.TIME_FORMAT, noticeInfo.getLatestcreatetime()));
        contentView.setFullText(noticeInfo.getMsgContent());
    }

    public void bindParentSign(ParentSignInfo parentSign) {
        titleView.setText(String.format("%s的家长给您留了言：", parentSign.getUserName()));
        timeView.setText(DateFormateUtil.formatMillis(NoticeConstants.TIME_FORMAT, parentSign.getCreateTime()));
        contentView.setFullText(parentSign.getParentTitle());
        // Rows are reused, so the expanded flag may be left from the last item. For a
        // 100-character text the flag may be false and the full text shown; toggle sets it true,
        // showing 41 characters plus "...". Short texts stay unchanged, because toggle does
        // nothing for them.
        if (contentView.isCollapsed()) {
            contentView.toggle();
        }
    }

    public ILExpandableTextView getContentView() {
        return contentView;
    }

    public View showDeleteButton() {
        // Visibility is set only when it changes, and the same view is returned each time.
        if (deleteView.getVisibility() != VISIBLE) {
            deleteView.setVisibility(VISIBLE);
        }
        return deleteView;
    }


}
