/*
 * A TextView that works as a subject picker: tapping it opens a popup list of
 * SchoolReportSubjectInfo items below it and turns its right-hand arrow. Choosing an item notifies
 * the SubjectChoiceListener, updates the label and closes the popup. setSubjects loads the list
 * into the adapter and sizes the popup for a fixed number of rows, and the DialogListener passed
 * with it is told when the popup is shown and dismissed. selectedIndex is shared between click
 * handling and the adapter, which highlights that row.
 */
package com.iflytek.report.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.R;
import com.iflytek.report.model.SchoolReportSubjectInfo;
import com.iflytek.report.ui.interaction.DialogListener;

import java.util.ArrayList;
import java.util.List;

public class ReportSubjectChosseView extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SpinnerItemAdapter spinnerAdapter;
	/**
	 * The popup list is sized for this many rows whatever the number of subjects.
	 */
	private final int defaultRowCount=10;
	private LinearLayout listContainer;
	private ListView subjectListView;
	private CompatPopupWindow popupWindow;
	private List<SchoolReportSubjectInfo> subjects=new ArrayList<>();
	/**
	 * Position of the chosen subject, starting at 0; the label text is only set when a row is
	 * clicked.
	 */
	private int selectedIndex=0;
	private Drawable arrowDrawable;
	/**
	 * Rows at or past this position are drawn blank and reported disabled; setSubjects sets it to
	 * the subject count.
	 */
	private int enabledCount=0;
 	DialogListener subjectChangeListener;
	private int visibleRowCount=0;

	public ReportSubjectChosseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		visibleRowCount=defaultRowCount;
		initView(context);
	}

	public ReportSubjectChosseView(Context context) {
		this(context, null);
	}

	public ReportSubjectChosseView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context){
		// Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws a drawable only within bounds already set on it.
		arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
		arrowDrawable.setBounds(0,0,
				arrowDrawable.getMinimumWidth(),
				arrowDrawable.getMinimumHeight());
		setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
		setCompoundDrawables(null,null,arrowDrawable,null);
		View popupContentView= LayoutInflater.from(context).inflate(R.layout.view_report_subject_choose,null,false);
		popupWindow=new CompatPopupWindow(popupContentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, together with a background drawable, lets a tap
		// outside the popup close it, which runs the dismiss listener below.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Every dismissal, whether from a pick, a second tap or an outside touch, tells the
		// DialogListener and turns the arrow back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (subjectChangeListener!=null){
					subjectChangeListener.onDismiss();
				}
				rotateArrow(false);
			}
		});
		setOnClickListener(this);
		bindViews(popupContentView,context);
	}

	/**
	 * 设置科目列表信息
	 * @param schoolReportSubjectInfos
	 * @param subjectChangeListener
	 */
	public void setSubjects(List<SchoolReportSubjectInfo> schoolReportSubjectInfos,DialogListener subjectChangeListener){
		// Null or empty input is ignored and keeps the previous subjects and listener.
		if(schoolReportSubjectInfos==null||schoolReportSubjectInfos.size()==0){
			return;
		}else{
			this.subjectChangeListener = subjectChangeListener;
			this.subjects.clear();
			this.subjects.addAll(schoolReportSubjectInfos);
			enabledCount = subjects.size();
			updateItems();
		}
	}
	private void setLabel(String label){
		setText(label);
	}
	private void bindViews(View contentView,Context context) {
		listContainer = (LinearLayout) contentView.findViewById(R.id.mention_lyout);
		subjectListView = (ListView) contentView.findViewById(R.id.mention_subject);
		subjectListView.setOnItemClickListener(this);
		spinnerAdapter = new SpinnerItemAdapter(context);
		subjectListView.setAdapter(spinnerAdapter);
	}

	/**
	 * 切换箭头状态
	 */
	private void rotateArrow(boolean isUp) {
		// Animates the drawable level across the full 0 to 10000 range, upward when opening and
		// back to 0 when closing, redrawing this view on each frame.
		int from = isUp ? 0 : 10000;
		int to = isUp ? 10000 : 0;

		ObjectAnimator animator =
				ObjectAnimator.ofInt(arrowDrawable, "level", from, to);
		animator.setInterpolator(new LinearOutSlowInInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ReportSubjectChosseView.this.invalidate();
			}
		});
		animator.start();
	}
	/**
	 * 按可见行数设置列表高度
	 */
	public void adjustListHeight() {
		ViewGroup.LayoutParams params = listContainer.getLayoutParams();
		// Builds the first row fresh from the adapter and measures it. measure(0,0) passes
		// UNSPECIFIED for both dimensions, so the row reports its natural size. Example: a 40 px
		// row with no padding and a 1 px divider gives 40*10+1 = 401 px.
		View itemView = spinnerAdapter.getView(0, null, subjectListView);
		if(itemView!=null){
			itemView.measure(0,0);
			int height = itemView.getPaddingTop()+itemView.getMeasuredHeight()*visibleRowCount+itemView.getPaddingBottom();
			height += subjectListView.getDividerHeight();
			params.height =height;
		}else {
			params.height=ViewGroup.LayoutParams.MATCH_PARENT;
		}
		listContainer.setLayoutParams(params);
	}

	public void updateItems() {
		if (subjects != null && subjects.size() > 0) {
			// The adapter is given the same subjects list object, so it sees later changes to that
			// list.
			spinnerAdapter.setItems(subjects);
			spinnerAdapter.notifyDataSetChanged();
		}
		adjustListHeight();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pid = parent.getId();
		// Only clicks coming from the subject list are handled.
		if (pid == R.id.mention_subject) {
			this.selectedIndex = position;
			if (subjectChoiceListener!= null) {
				if (subjects.get(selectedIndex)==null){
					return;
				}
				subjectChoiceListener.onSubjectChoice(subjects.get(selectedIndex));
			}
			// The label shows the picked subject's name before the popup closes.
			setLabel(subjects.get(selectedIndex).getSubjectName());
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
			// A tap toggles the popup: an open one is closed, and its dismiss listener turns the
			// arrow back as well; otherwise the DialogListener is told before the popup opens
			// below this view.
			if(popupWindow.isShowing()){
				rotateArrow(false);
				popupWindow.dismiss();
			}else{

			if (subjectChangeListener!=null){
			subjectChangeListener.onShow();
			}
			popupWindow.showAsDropDown(this);
			rotateArrow(true);
		}
		}

	/**
	 * Reads the outer view's selectedIndex and enabledCount each time it builds a row or answers
	 * isEnabled.
	 */
	private class SpinnerItemAdapter extends BaseAdapter {
		protected Context context;
		private LayoutInflater inflater;
		protected List items;
		private ViewGroup mParent;
		public SpinnerItemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int viewType;
			ViewHolder holder;
			// The last parent is stored because isEnabled gets no parent argument but needs the
			// parent's id for getViewItemType.
			mParent=parent;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.subject_choose_item, null);
				holder = new ViewHolder();
				holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object item = getItem(position);
			viewType = getViewItemType(position, parent);
			// Type 0 rows with a subject show its name and are highlighted at selectedIndex; type
			// 1 rows or missing items are blanked, and a missing item also disables the text view.
			if (viewType == 0 && item!=null) {
				if (item instanceof SchoolReportSubjectInfo) {
					SchoolReportSubjectInfo tdata = (SchoolReportSubjectInfo) item;
					holder.tvClassName.setText(tdata.getSubjectName());
					if (position==selectedIndex){
						holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
						holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
					}else{
						holder.tvClassName.setTextColor(Color.parseColor("#212426"));
						holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
					}

				}
			} else if (viewType == 1 || item==null) {
				holder.tvClassName.setText(null);
				holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
				if (item ==null){
					holder.tvClassName.setEnabled(false);
				}
			}
			return convertView;
		}

		public int getViewItemType(int position, ViewGroup parent) {
			int pid = parent.getId();
			if (pid == R.id.mention_subject) {
				// Only inside the subject list can a row be type 1, when position is at or past
				// enabledCount; in any other parent every row is type 0.
				if (position >= enabledCount) {
					return 1;
				}
			}
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			int viewType = getViewItemType(position, mParent);
			// A row is clickable only when it is type 0.
			return viewType == 0;
		}
	}

	private class ViewHolder {
		TextView tvClassName;
	}
	public SubjectChoiceListener subjectChoiceListener;

	/**
	 * 科目选择回调
	 */
	public interface SubjectChoiceListener {
		public void onSubjectChoice(SchoolReportSubjectInfo tab);
	}

	public void setSubjectChoiceListener(SubjectChoiceListener subjectChoiceListener) {
		this.subjectChoiceListener = subjectChoiceListener;
	}
}
