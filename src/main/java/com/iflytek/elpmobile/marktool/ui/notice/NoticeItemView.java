/*
 * Shows one notice without pictures as a list item: a type icon, a coloured title, a formatted
 * time and a text summary followed by a "  查看详情" span. The span and its click callback are built
 * once in initViews. The same span is appended after the summary on every bindNoticeInfo, and
 * NoticeDetailsCallback handles clicks on it.
 */
package com.iflytek.elpmobile.marktool.ui.notice;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.util.DateUtil;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeConstants;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeType;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

/**
 * 发布项，显示不包含图片的公告信息
 *
 */
public class NoticeItemView extends BaseViewEx {

	private View studentsNameContainer = null;
	
	private TextView titleView = null;
	
	private TextView timeView = null;
	
	private TextView contentView = null;
	
	private ImageView noticeImage = null;
	
	private OnSpanClickListener linkSpan = null;
	
	private SpannableString detailsText = null;
	
	NoticeInfo noticeInfo = null;
	
	public NoticeItemView(Context context) {
		this(context, null);
	}

	public NoticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notice_item_layout;
	}

	@Override
	protected void initViews() {
		
		noticeImage = (ImageView) findViewById(R.id.notice_image);
		titleView = (TextView)findViewById(R.id.notice_title_tv);
		timeView = (TextView)findViewById(R.id.notice_time_tv);
		contentView = (TextView)findViewById(R.id.notice_content_tv);
		studentsNameContainer = findViewById(R.id.notice_students_name_container);
		// Runs from the constructor body after the field initializers, so spanClickListener is
		// already set when the span receives it.
		initDetailsLink();
	}
	
	public void bindNoticeInfo(NoticeInfo noticeInfo) {
		this.noticeInfo = noticeInfo;
		if (this.noticeInfo != null) {
			titleView.setTextColor(this.noticeInfo.getNoticeType().getTitleColor());
			this.noticeImage.setImageResource(this.noticeInfo.getNoticeType().getDrawableId());
			this.titleView.setText(this.noticeInfo.getTitle());
			this.timeView.setText(DateUtil.format(this.noticeInfo.getLatestcreatetime(), "MM月dd日  HH:mm"));
			// setText replaces any earlier text, so appending detailsText below leaves exactly one
			// link per bind.
			this.contentView.setText(getContentSummary());
			//不显示学生姓名布局
			studentsNameContainer.setVisibility(GONE);
			this.contentView.append(detailsText);
		}
	}
	
	/**
	 * 初始化链接
	 */
	private void initDetailsLink() {
		linkSpan = new OnSpanClickListener();
		linkSpan.setClickCallback(spanClickListener);
		detailsText = new SpannableString("  查看详情");
		detailsText.setSpan(linkSpan, 0, "  查看详情".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setLinkTextColor(NoticeConstants.EXAMINE_STRING_COLOR);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setFocusable(false);
		contentView.setClickable(false);
		contentView.setLongClickable(false);
	}
	
	/**
	 * 提取内容摘要
	 * @return
	 */
	private String getContentSummary() {
		String content = this.noticeInfo.getMsgContent();
		String summary = null;
		if (StringUtils.isEmpty((CharSequence)content)) {
			 summary = "";
		} else {
			// Only Inform notices are shortened; a 60-character Inform text shows its first 40
			// characters and "...", while other types show their full text.
			if (content.length() > 40 && noticeInfo.getNoticeType() == NoticeType.Inform) {
				summary = content.substring(0, 40) + "...";
			} else {
				summary = content;
			}
		}
		return summary;
	}
	
	//链接跳转
	private OnSpanClickListener.ClickCallback spanClickListener = new NoticeDetailsCallback(this);
	
}
