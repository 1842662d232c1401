/*
 * Shows one notice as a list item: a type icon, a coloured title, a formatted time, a text body
 * and, when the notice has image URLs, a grid of thumbnails. bindNoticeInfo fills these views.
 * Text for non-broadcast notices goes through getContentSummary, which shortens the body to 40
 * characters while keeping a trailing link, and is then rendered as HTML. Week-exercise notices
 * also get a clickable "  查看详情" span wired to spanClickListener. Tapping a thumbnail opens
 * NoticeImageBrowser at that image's position in imageUrls.
 */
package com.iflytek.elpmobile.marktool.ui.notice;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageOptionsUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.adapter.BaseItemAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.util.DateUtil;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeConstants;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeType;
import com.iflytek.elpmobile.marktool.ui.notice.parent.sign.ExpandableTextView;
import com.iflytek.elpmobile.marktool.ui.notice.parent.sign.ILExpandableTextView;
import com.iflytek.elpmobile.marktool.ui.notice.util.HtmlUtil;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeItemPictureView extends BaseViewEx {

	/**
	 * The plain link opening that getContentSummary rewrites every matched anchor start into and
	 * then searches for.
	 */
	public static final String LINK_PREFIX = "<a href=";
	
	/**
	 * Matches "<a", a whitespace character, then the shortest run of characters up to "href=";
	 * replacing it with LINK_PREFIX drops any attributes placed before href.
	 */
	public static final String LINK_PATTERN = "<a\\s.*?href=";
	
	private int itemWidth = 0;

	private int itemHeight = 0;

	private View pictureContainer = null;
	
	private ImageView noticeImage = null;
	
	private TextView titleView = null;
	
	private TextView timeView = null;
	
	private ILExpandableTextView contentView = null;
	
	private GridView pictureGrid = null;
	
	private List<String> imageUrls = null;
	
	private PictureAdapter pictureAdapter = null;
	
	private DisplayImageOptions imageOptions = null;
	
	private OnSpanClickListener linkSpan = null;
	
	private SpannableString detailsText = null;
	
	NoticeInfo noticeInfo = null;
	
	public NoticeItemPictureView(Context context) {
		this(context, null);
	}

	public NoticeItemPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notice_item_picture_layout;
	}

	@Override
	protected void initViews() {

		// Every thumbnail cell gets this fixed size in PictureAdapter.bindItem.
		itemWidth = getResources().getDimensionPixelOffset(R.dimen.px260);
		itemHeight = getResources().getDimensionPixelOffset(R.dimen.px200);

		noticeImage = (ImageView) findViewById(R.id.notice_image);
		titleView = (TextView)findViewById(R.id.notice_title_tv);
		
		timeView = (TextView)findViewById(R.id.notice_time_tv);
		contentView = (ILExpandableTextView)findViewById(R.id.notice_content_tv);
		//不显示学生姓名布局
		findViewById(R.id.notice_students_name_container).setVisibility(GONE);
		
		pictureContainer = findViewById(R.id.notice_picture_container);
		pictureGrid = (GridView)findViewById(R.id.picture_gridview);
		imageUrls = new ArrayList<String>();
		pictureAdapter = new PictureAdapter();
		pictureAdapter.setItemLayout(getContext(), R.layout.notice_item_picture);
		pictureGrid.setAdapter(pictureAdapter);
		
		// Loading and failure placeholders used for every thumbnail load.
		imageOptions = ImageOptionsUtil.createOptions(R.drawable.img_loading, R.drawable.img_failure);
	}

	public void bindNoticeInfo(NoticeInfo noticeInfo) {
		
		this.noticeInfo = noticeInfo;
		
		if (this.noticeInfo != null) {
			titleView.setTextColor(this.noticeInfo.getNoticeType().getTitleColor());
			this.noticeImage.setImageResource(this.noticeInfo.getNoticeType().getDrawableId());
			this.titleView.setText(this.noticeInfo.getTitle());
			this.timeView.setText(DateUtil.format(this.noticeInfo.getLatestcreatetime(), "MM月dd日  HH:mm"));
			
			// Broadcast notices show the full raw text; other types get an HTML-rendered summary.
			if(noticeInfo.getNoticeType() == NoticeType.Broadcast){
				//广播信息，全屏显示文字信息
				contentView.setText(this.noticeInfo.getMsgContent());
			}else{
				contentView.setText(HtmlUtil.fromHtml(getContentSummary()));
			}
			
			// A non-null but empty list still shows the picture container with an empty grid; only
			// a null list hides it.
			this.imageUrls = this.noticeInfo.getImgUrl();
			if (this.imageUrls != null) {
				pictureContainer.setVisibility(VISIBLE);
				pictureAdapter.setData(this.imageUrls);
				pictureAdapter.notifyDataSetChanged();
			} else {
				pictureContainer.setVisibility(GONE);
			}
			
			// The span is rebuilt on every bind and appended after the setText above, so exactly
			// one link follows the text per bind.
			if (this.noticeInfo.getNoticeType() == NoticeType.WeekExercise) {
				initDetailsLink();
				contentView.append(detailsText);
			}
		}
	}
	
	/**
	 * 初始化链接
	 */
	private void initDetailsLink() {
		linkSpan = new OnSpanClickListener();
		linkSpan.setClickCallback(spanClickListener);
		detailsText = new SpannableString("  查看详情");
		// The span covers the whole phrase, including its two leading spaces.
		detailsText.setSpan(linkSpan, 0, "  查看详情".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setLinkTextColor(NoticeConstants.EXAMINE_STRING_COLOR);
		contentView.setMovementMethod(ExpandableTextView.LinkTouchMethod.getInstance());
		contentView.setFocusable(false);
		contentView.setLongClickable(false);
	}
	
	/**
	 * 提取内容摘要
	 * @return
	 */
	private String getContentSummary() {
		String content = noticeInfo.getMsgContent();
		String summary = null;
		if (TextUtils.isEmpty(content)) {
			summary = "";
		} else {
			// The normalised text is written back into noticeInfo. Running it again gives the same
			// text, because "<a href=" already matches the pattern and maps to itself.
			content = content.replaceAll(LINK_PATTERN, LINK_PREFIX);
			noticeInfo.setMsgContent(content);
			int linkIndex = -1;
			int finishIndex = content.lastIndexOf("</a>");
			// A link is kept only when the content ends exactly with "</a>"; the link then starts
			// at the last LINK_PREFIX.
			if (finishIndex != -1 && finishIndex == content.length() - 4) {
				linkIndex = content.lastIndexOf(LINK_PREFIX);
			}
			// For 50 characters of text followed by "<a href=x>more</a>", linkIndex is 50, and the
			// summary becomes the first 40 characters, then "...", then the whole link.
			if (linkIndex != -1) {
				String linkContent = content.substring(linkIndex);
				summary = content.substring(0, linkIndex);
				if (summary.length() > 40) {
					summary = summary.substring(0, 40) + "...";
				}
				summary = summary + linkContent;
			} else {
				// Without a trailing link, content longer than 40 characters is cut to its first
				// 40 characters plus "...".
				if (content.length() > 40) {
					summary = content.substring(0, 40) + "...";
				} else {
					summary = content;
				}
			}
		}
		return summary;
	}
	
	class PictureAdapter extends BaseItemAdapter<String> {
		
		private OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL was stored as the tag in bindItem. indexOf returns the first match, so
				// when URLs repeat, the browser opens at the first copy.
				int index = imageUrls.indexOf(v.getTag());
				if (index != -1) {
					NoticeImageBrowser.startNoticeImageBrowser(noticeInfo.getNoticeID(), getContext(), index);
				}
			}
		};

		private PictureAdapter() {
		}

		@Override
		public void bindItem(int position, View itemView, String t) {
			// Null layout params mark a freshly inflated cell, so its size and click listener are
			// set once and kept when the cell is recycled; the tag and the image change on every
			// bind.
			if (itemView.getLayoutParams() == null) {
				itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
				itemView.setOnClickListener(clickListener);
			}
			itemView.setTag(t);
			ImageLoader.getInstance().displayImage(t, (ImageView)itemView, imageOptions);
		}

	}
	
	//链接跳转
	private OnSpanClickListener.ClickCallback spanClickListener = new PictureNoticeDetailsCallback(this);
}
