/*
 * Shows a list of possible full scores in a popup tied to an anchor view, highlights the current
 * one, and reports the tapped score. The constructor stores the scores and the anchor, then builds
 * the content view, the adapter and the row click handling. The anchor must contain the score text
 * and an arrow image. Tapping a row moves the highlight, passes the score to the listener and
 * closes the popup, and every dismissal sets the anchor's arrow back to the down image.
 */
package com.iflytek.homework.ui.widget.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.homework.R;

public class FullScorePopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Called from the row click handler, so it must be set through setOnScoreSelectListener before
	 * any row can be tapped.
	 */
	OnScoreSelectListener listener;
	int[] scores;
	private TextView fullScoreText;
	private View anchorView;
	private int selectedScore;
	private ListView scoreListView;
	private Context context;
	ScoreListAdapter adapter;
	ImageView upDownImage;

	public interface OnScoreSelectListener {
		public void chooseScore(int score);

	}

	/**
	 * The anchorView is searched for its arrow image, so it must contain the image used for the up
	 * and down states.
	 */
	public FullScorePopupWindow(Context context, int[] scores, int selectedScore, View anchorView) {
		super(context);
		this.context = context;
		this.scores = scores;
		this.anchorView = anchorView;
		this.selectedScore = selectedScore;
		initView();
	}

	/**
	 * The content view is set before the list is looked up inside it, and the adapter exists
	 * before the selection loop calls setSelected.
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.full_score_popwindow, null, false);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(false);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Runs on any dismissal, including the back key, so the anchor's arrow returns to the down
		// image even when dismissPopup is not used.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				upDownImage.setBackgroundResource(R.drawable.ic_assign_down);

			}
		});

		fullScoreText = (TextView) anchorView.findViewById(R.id.et_full_score);
		upDownImage = (ImageView) anchorView.findViewById(R.id.img_up_down);

		scoreListView = (ListView) view.findViewById(R.id.subject_list);
		adapter = new ScoreListAdapter();
		scoreListView.setAdapter(adapter);
		// The order matters: the highlight moves first, then the listener gets the score value
		// rather than the row index, then the popup closes.
		scoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				adapter.setSelected(position);
				listener.chooseScore(scores[position]);
				dismissPopup();
			}
		});
		// Picks the first row whose value equals selectedScore: for scores {100, 120, 150} and 120
		// it selects row 1. With no match the adapter keeps its default of 0, so the first row
		// stays highlighted.
		for (int m = 0; m < scores.length; m++) {
			if (scores[m] == selectedScore) {
				adapter.setSelected(m);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	public void dismissPopup() {
		if (isShowing()) {
			dismiss();
			upDownImage.setBackgroundResource(R.drawable.ic_assign_down);
		}

	}

	/**
	 * Only the anchor's arrow changes here; the caller still has to show the popup itself.
	 */
	public void showUpArrow() {
		upDownImage.setBackgroundResource(R.drawable.ic_assign_up);

	}

	public void setOnScoreSelectListener(OnScoreSelectListener listener) {
		this.listener = listener;

	}

	public static class ViewHolder {
		int position;
		TextView tv_score;

	}

	/**
	 * An inner class, because it reads the popup's scores and context; both are set before
	 * initView builds it.
	 */
	public class ScoreListAdapter extends BaseAdapter {
		private int mCurrentPosition = 0;
		private LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return scores.length;
		}
		@Override
		public Object getItem(int position) {
			return scores[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * notifyDataSetChanged makes the visible rows bind again, so the old row loses its
		 * highlight and the new one gains it.
		 */
		public void setSelected(int position) {
			mCurrentPosition = position;
			notifyDataSetChanged();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reused rows keep the holder stored in their tag, so the inflate and lookup run only
			// for new rows.
			if (null == convertView) {
				holder = new ViewHolder();
		        convertView = inflater.inflate(R.layout.adapter_full_score_item,
						null);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);
				holder.position = position;
				convertView.setTag(holder);
			} else {
				holder = (FullScorePopupWindow.ViewHolder) convertView.getTag();
			}
			setViewContext(position, holder);
			return convertView;
		}

		/**
		 * Runs for new and reused rows alike, so a recycled row never keeps the colours of the
		 * position it held before. The selected row gets one background and text colour pair, and
		 * all other rows get the second pair.
		 */
		private void setViewContext(int position, ViewHolder holder) {
			String text = "" + getItem(position);
			holder.tv_score.setText(text);
			if (mCurrentPosition == position) {
				holder.tv_score.setBackgroundColor(0xff43c398);
				holder.tv_score.setTextColor(0xffffffff);
			} else {
				holder.tv_score.setBackgroundColor(0xffffffff);
				holder.tv_score.setTextColor(0xff59565e);
			}
		}
	}

}
