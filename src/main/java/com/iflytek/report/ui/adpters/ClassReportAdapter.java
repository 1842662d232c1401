/*
 * Shows exam records through an ArrayAdapter, one row per ExamRecordInfo with exam name, date,
 * subject and class name. Rows reuse inflated views through a ListItemView holder stored as the
 * view's tag. Non-public records are drawn in lighter colors than public ones.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.report.R;
import com.iflytek.report.model.ExamRecordInfo;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ClassReportAdapter extends ArrayAdapter {
	private final String className = getClass().getSimpleName();
	private static final String datePattern = "yyyy-MM-dd";
	private static final String plainFormat = "%s";
	private LayoutInflater inflater;
	private int layoutResId;
	private List<ExamRecordInfo> records;
	private Context context;
	/**
	 * View holder cached in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	static class ListItemView {
		TextView mTxtExamName;
		TextView mTxtExamDate;
		TextView mTxtExamSubject;
		TextView mTxtClassName;
	}

	/**
	 * Returns the same typed record as getRecord, which ArrayAdapter looks up in the list passed
	 * to the constructor.
	 */
	@Nullable
	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public ClassReportAdapter(Context context, int resource,
						 List records) {
		super(context, resource, records);
		inflater = LayoutInflater.from(context);
		layoutResId = resource;
		this.records = records;
		this.context = context;
	}

	@Nullable
	public ExamRecordInfo getRecord(int position) {
		return (ExamRecordInfo) super.getItem(position);
	}

	@Override
	public int getCount() {
		// Counts the stored list, which is the same list given to the superclass, so both agree on
		// size.
		return records.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView = null;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// cached; otherwise the cached holder is reused.
		if (convertView == null) {
			itemView = new ListItemView();
			convertView = inflater.inflate(layoutResId, null);
			itemView.mTxtExamName = (TextView) convertView
					.findViewById(R.id.exam_name);
			itemView.mTxtExamDate = (TextView) convertView
					.findViewById(R.id.txt_date_value);
			itemView.mTxtExamSubject = (TextView) convertView
					.findViewById(R.id.txt_subject_value);
			itemView.mTxtClassName = (TextView) convertView
					.findViewById(R.id.txt_class_value);
			convertView.setTag(itemView);
		} else {
			itemView = (ListItemView) convertView.getTag();
		}
		ExamRecordInfo info = records.get(position);
		if (info != null) {
			// Public records use the darker colors, while non-public records get the lighter color
			// for every field.
			itemView.mTxtExamName.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_212426) : context.getResources().getColor(R.color.color_b4bec4));
			itemView.mTxtExamDate.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
			itemView.mTxtExamSubject.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
			itemView.mTxtClassName.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));

			itemView.mTxtExamName.setText(info.getExamName());
			// The exam date is a string of epoch milliseconds formatted as yyyy-MM-dd, and
			// parseLong throws NumberFormatException on non-numeric text. An empty value shows a
			// blank date.
			if(!TextUtils.isEmpty(info.getExamDate())){
				long l = Long.parseLong(info.getExamDate());
				itemView.mTxtExamDate.setText(DateFormateUtil.formatMillis(datePattern, l));
			} else {
				itemView.mTxtExamDate.setText("");
			}

			itemView.mTxtExamSubject.setText(info.getExamSubjec());
			itemView.mTxtClassName.setText(info.getClassName());
		}
		return convertView;
	}

}
