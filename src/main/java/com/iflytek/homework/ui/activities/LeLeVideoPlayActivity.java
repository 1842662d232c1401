/*
 * Shows one video item with a play screen and lets the user add it to or remove it from a homework
 * basket. A caller launches it through start, which packs the video and its type, phase and
 * subject codes into the Intent. onCreateActivity then inflates the layout, reads those extras
 * back and wires the listeners. Playback begins only after the centre play button is clicked, or
 * is auto-clicked after 500 ms when the basket is hidden. Buffering callbacks decide when to show
 * the loading dialog and hide the thumbnail. Basket actions go through BasketHelper, keyed by the
 * same type, phase and subject codes, and each change is followed by updateBasketState to refresh
 * the button.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.lib.tool.ZkToolsView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * lele视频播放
 * 
 */
public class LeLeVideoPlayActivity extends BaseActivity implements
		MediaPlayer.OnPreparedListener, View.OnClickListener {

	// 类型
	String type;
	// 指定年级段
	String phaseCode;
	// 指定学科
	String subjectCode;
	/**
	 * Read from the "video" extra and used as the key for every basket lookup; initData
	 * dereferences it at once, so the extra must be present.
	 */
	LeLeVideo video;
	VideoView videoView;
	LoadingDialog loadingDialog;
	private MediaController mediaController;
	ImageView playCenterStartButton;
	ImageView thumbnailImage;
	private boolean isHideBasket;

	private View backButton;
	private View basketButton;
	private TextView titleText;
	private ImageView iconImage;
	private TextView contentText;

	/**
	 * 跳转至视频播放界面
	 * 
	 * @param context
	 * @param type
	 * @param phaseCode
	 * @param subjectCode
	 * @param video
	 * @param isHideBasket
	 */
	public static void start(Context context, String type, String phaseCode,
			String subjectCode, LeLeVideo video, boolean isHideBasket) {
		// These extra keys must match the ones initData reads back.
		Intent intent = new Intent(context, LeLeVideoPlayActivity.class);
		intent.putExtra("video", video);
		intent.putExtra("subjectCode", subjectCode);
		intent.putExtra("type", type);
		intent.putExtra("phaseCode", phaseCode);
		intent.putExtra("isHideBasket", isHideBasket);
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_homework_lele_detail, null);

		// In the isZhiKeChannel branch the inflated view is hosted inside the tool view instead of
		// being set directly; initViews searches the inflated view itself, so lookups work in both
		// branches.
		if (AppInfo.isZhiKeChannel()) {
			setContentView(R.layout.zk_activity);
			mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
			mZkToolsView.showFragment(view);
		} else
			setContentView(view);
		// initViews must run first, because initData writes into the views it finds; listeners are
		// bound last.
		initViews(view);
		initData();
		bindListeners();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		titleText = (TextView) view.findViewById(R.id.tv_title);
		backButton = view.findViewById(R.id.btn_back);
		basketButton = view.findViewById(R.id.btn_manager_basket);

		contentText = (TextView) view.findViewById(R.id.tv_text);
		iconImage = (ImageView) view.findViewById(R.id.iv_icon);

		videoView = (VideoView) view.findViewById(R.id.vv_video);
		playCenterStartButton = (ImageView) view.findViewById(R.id.video_play_center_start_big);
		thumbnailImage = (ImageView) view.findViewById(R.id.video_play_thumbnail_big);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		video = (LeLeVideo) getIntent().getSerializableExtra("video");
		phaseCode = getIntent().getStringExtra("phaseCode");
		subjectCode = getIntent().getStringExtra("subjectCode");
		type = getIntent().getStringExtra("type");
		isHideBasket = getIntent().getBooleanExtra("isHideBasket", false);

		loadingDialog = new LoadingDialog(this);

		// The empty-string concatenation turns a null name into the text "null" rather than
		// passing null to setText.
		titleText.setText("" + video.getName());
		videoView.setVideoPath(video.getVideo());
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		ImageLoader.getInstance().displayImage(video.getPic(), thumbnailImage);

		// With the basket hidden, the button is removed and playback starts on its own by
		// simulating a play click after 500 ms. Otherwise the button is shown with the current
		// membership state.
		if (isHideBasket) {
			basketButton.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onClick(playCenterStartButton);
				}
			}, 500);

		} else {
			basketButton.setVisibility(View.VISIBLE);
			updateBasketState(video);
		}

	}

	@Override
	public void onPauseActivity() {
		videoView.pause();

	}

	@Override
	public void onResumeActivity() {
		// After a pause from onPauseActivity the video is no longer playing, so the play button
		// reappears to let the user resume.
		if (!videoView.isPlaying()) {
			playCenterStartButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyActivity() {
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {	
		videoView.setOnPreparedListener(this);
		playCenterStartButton.setOnClickListener(this);		
		backButton.setOnClickListener(this);
		basketButton.setOnClickListener(this);
	}

	/**
	 * Position seen at the previous buffering callback, used to detect a stall.
	 */
	int lastPosition = 0;
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				int currentPosition = videoView.getCurrentPosition();
				// A stall is two callbacks reporting the same position while playing. For example,
				// two successive readings of 4200 ms show the dialog, and a following 4500 ms
				// dismisses it. The isShowing checks keep it from being shown or dismissed twice.
				if (lastPosition == currentPosition && videoView.isPlaying()) {
					if (!loadingDialog.isShowing())
						loadingDialog.show("正在缓冲中，请稍候...", true);
				} else {
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
				}
				lastPosition = currentPosition;
				// Once the position passes 0, frames are rendering, so the cover image and play
				// button are hidden.
				if (currentPosition > 0) {
					thumbnailImage.setVisibility(View.INVISIBLE);
					playCenterStartButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restores the cover and play button so the video can be replayed.
				thumbnailImage.setVisibility(View.VISIBLE);
				playCenterStartButton.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == playCenterStartButton.getId()) { // 点击播放中间按钮
			playCenterStartButton.setVisibility(View.INVISIBLE);
			videoView.start();
			// The dialog shows at once; the buffering listener dismisses it when the position
			// starts advancing.
			loadingDialog.show("正在缓冲中，请稍后...", true);
		} else if (v.getId() == backButton.getId()) {
			finish();
		} else if (v.getId() == basketButton.getId()) {
			toggleBasket();
		}
	}

	/**
	 * 切换作业框状态 <BR>
	 * ① 先判断是否已在作业框中 <BR>
	 * ② 如果不在 -> 再判断是否需要先弹出提示 <BR>
	 * ③ 否则直接加入作业框 <BR>
	 */
	private void toggleBasket() {
		// 已存在,弹出是否移除提示框
		if (BasketHelper.isInBasket(mContext, type, phaseCode, subjectCode, video)) {
			// Removal happens only if the user confirms; cancelling leaves the basket unchanged.
			MessageBox.showConfirmById(mContext,
					R.string.activity_lelevideo_basket_delete_msg, null,
					new MessageBox.MessageBoxHandler() {
						@Override
						public void commandHandler() {
							super.commandHandler();
							BasketHelper.removeFromBasket(mContext, type, phaseCode,
									subjectCode, video);
							updateBasketState(video);
						}
					});
		} else {
			// If the basket already holds items for these codes, adding needs confirmation; an
			// empty basket takes the video directly.
			if (BasketHelper.getBasketSize(mContext, type, phaseCode, subjectCode) > 0) {
				MessageBox.showConfirmById(mContext, R.string.activity_lelevideo_detail_add_msg, null,
						new MessageBox.MessageBoxHandler() {
							@Override
							public void commandHandler() {
								super.commandHandler();
								BasketHelper.addToBasket(mContext, type, phaseCode,subjectCode, video);
								updateBasketState(video);
							}
						});
			} else {
				BasketHelper.addToBasket(mContext, type, phaseCode, subjectCode, video);
				updateBasketState(video);
			}
		}
	}

	/**
	 * 作业框状态显示
	 */
	private void updateBasketState(LeLeVideo video) {
		// Membership is queried fresh each time, so the icon, label and colour follow the stored
		// basket, not a cached flag.
		if (!BasketHelper.isInBasket(mContext, type, phaseCode, subjectCode, video)) {
			iconImage.setImageResource(R.drawable.b_icon_add);
			contentText.setText("加入作业框");
			contentText.setTextColor(getResources().getColor(R.color.basket_add_text_color));
		} else {
			iconImage.setImageResource(R.drawable.b_icon_delete);
			contentText.setText("移出作业框");
			contentText.setTextColor(getResources().getColor(R.color.basket_del_text_color));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When returning to the screen, the cover and play button are synced with whether the
		// video is still playing.
		if (videoView.isPlaying()) {
			thumbnailImage.setVisibility(View.INVISIBLE);
			playCenterStartButton.setVisibility(View.INVISIBLE);
		} else {
			playCenterStartButton.setVisibility(View.VISIBLE);
			thumbnailImage.setVisibility(View.VISIBLE);
		}
	}
}
