/*
 * Joins a live session through the inherited mPlayer and reacts to its OnPlayListener callbacks,
 * turning each into UI work on mHandler through posted runnables, delayed runnables or HANDlER
 * message codes that MyHandler handles. onJoin decides whether to show a status fragment, retry,
 * or finish. onLeave decides whether to finish or show the end state. The mInPlayer flag, cleared
 * in onDestroyActivity, makes late join or publish callbacks release the player instead of
 * touching views. Chat text typed in the inline box or the lazily built popup goes through
 * onSendChatMsg, which checks mute state before sending publicly.
 */
package com.iflytek.gensee.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.iflytek.gensee.fragment.GenseeLiveStatusFragment.LiveStatus;
import com.iflytek.gensee.fragment.chat.InputContentHelper;
import com.iflytek.gensee.fragment.chat.InputPopupWindow;
import com.iflytek.gensee.fragment.chat.MyChatFragment;
import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ReflectUtils;
import com.iflytek.zkk.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implements the player listener and the chat input listener; most of the player callbacks below
 * are left empty and do nothing.
 */
public class PocketPlayLiveActivity extends BasePlayActivity implements
		OnPlayListener, InputContentHelper.OnInputContentHelperListener {

	private static final String TAG = "PocketPlayLiveActivity";

	/**
	 * Created in onCreateActivity before the base class setup runs, so getHandler already returns
	 * a handler by then.
	 */
	private MyHandler mHandler;
	/**
	 * Stays true until onDestroyActivity; onJoin and onPublish check it so callbacks that arrive
	 * after destruction only stop the service and release the player.
	 */
	private boolean mInPlayer = true;
	/**
	 * Shared by onLeave and the runnable it posts; the runnable reads the field when it runs, and
	 * a result code with no case leaves the previous text in place.
	 */
	String leaveMsg;
	/**
	 * Delay of 10 000 ms before tryConnect rejoins.
	 */
	private static final long DELAY_MILLIS_INTERVAL = 10 * 1000;

	TextView tvStatus;

	/**
	 * Cleared the first time onCaching sees both the dialog and a non-empty idc, so the current
	 * circuit is pushed to the dialog only once.
	 */
	boolean mIsInitCaching = true;

	private InputPopupWindow mInputPopupWindow;

	/**
	 * 调用直播活动
	 * 
	 * @param context
	 * @param domain
	 * @param number
	 * @param nickName
	 * @param password
	 * @param liveId
	 * @param loginAccount
	 * @param loginPwd
	 * @param isAudio
	 * @param isVideo
	 * @param token
	 */
	public static void launch(Context context, String domain, String number,
			String nickName, String password, long liveId,
			String loginAccount, String loginPwd, long isAudio, long isVideo,
			String token) {
		// Delegates to the base launcher, passing this class as the activity to start.
		launch(context, domain, number, nickName, password, liveId,
				loginAccount, loginPwd, isAudio, isVideo, token,
				PocketPlayLiveActivity.class);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Set before the base setup and the join so both see this as a live session.
		isLive = true;
		setContentView(R.layout.activity_pocket_play_live_layout);
		mHandler = new MyHandler(this);

		// Order matters: the handler exists first, then the base class initialises views and
		// fields, and the join comes last, after the chat input and guide fragment are ready.
		super.onCreateActivity(savedInstanceState);
		InputContentHelper inputContentHelper = new InputContentHelper(findViewById(R.id.v_chat_input_box));
		inputContentHelper.setListener(this);
		showGuideFragment();
		// Join results arrive asynchronously in onJoin with this activity as the listener.
		mPlayer.join(getApplicationContext(), mInitParam, this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvStatus = (TextView) findViewById(R.id.tv_status);
	}

	@Override
	public void showInputPopupWindow(View anchor) {
		// The popup is built only once, and only when a player exists; later calls reuse it.
		if (mInputPopupWindow == null && null != mPlayer) {
			mInputPopupWindow = new InputPopupWindow(this);
			mInputPopupWindow.getInputHelper().setListener(this);
		}
		if (null != mInputPopupWindow) {
			mInputPopupWindow.showAtBottom(mRoot);
		}
	}

	@Override
	public void onSendChatMsg(ChatMsg chatMsg) {
		// With no self info the message is dropped without any toast.
		UserInfo userInfo = mPlayer.getSelfInfo();
		if (null != userInfo) {
			// Personal mute is checked before room-wide mute, so a muted user in a muted room sees
			// the personal message.
			if (mChatFragment.isMuted()) {
				ToastUtils.showToast(getApplicationContext(),
						R.string.str_pocket_mute);
			} else if (mChatFragment.isRoomMuted()) {
				ToastUtils.showToast(getApplicationContext(),
						R.string.str_pocket_all_mute);
			} else {
				chatMsg.setSender(userInfo.getName());
				chatMsg.setSenderId(userInfo.getUserId());
				chatMsg.setSenderRole(userInfo.getRole());
				// mInputPopupWindow may still be null here if the text came from the inline input
				// box.
				MyChatFragment.MySendOnTaskRet myRet = new MyChatFragment.MySendOnTaskRet(
						mChatFragment, chatMsg, mInputPopupWindow);
				mPlayer.chatToPublic(chatMsg, myRet);
			}
		}
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public String getClassName() {
		return null;
	}

	interface HANDlER {
		int USER_INCREASE = 1, USER_DECREASE = 2, USER_UPDATE = 3;
		int SUCCESS_JOIN = 4;
		int SUCCESS_LEAVE = 5;
		int CACHING = 6;
		int CACHING_END = 7;
		int RECONNECTING = 8;
	}

	/**
	 * Schedules one rejoin 10 seconds later and marks playback as not successful until onJoin
	 * reports success again; onDestroyActivity removes it if it is still pending.
	 */
	private void tryConnect() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPlaySuccess = false;
				mPlayer.join(PocketPlayLiveActivity.this, mInitParam,
						PocketPlayLiveActivity.this);
			}
		}, DELAY_MILLIS_INTERVAL);

	}

	@Override
	public void onJoin(int result) {
		String toastMsg = "";
		LiveStatus status = null;
		// After destruction the result is ignored and the player is torn down instead.
		if (!mInPlayer) {
			// 如果Player已经被destory了，则无需再进行其他操作了
			stopService();
			releasePlayer();
			return;
		}
		switch (result) {
		// Success leaves status null, so only the toast runs and MyHandler removes any status
		// fragment.
		case 6:
			status = null;
			isPlaySuccess = true;
			toastMsg = "加入成功";
			mHandler.sendEmptyMessage(HANDlER.SUCCESS_JOIN);
			break;
		case 7:
			toastMsg = "正在加入";
			status = LiveStatus.JOINING;
			break;
		case 8:
			toastMsg = "连接失败";
			status = LiveStatus.JOIN_FAILURE;
			break;
		case 10:
			toastMsg = "连接服务器失败";
			status = LiveStatus.JOIN_FAILURE;
			break;
		case 11:
			// This case sets no toast, only the status, and tryConnect keeps rejoining every 10
			// seconds until a different result arrives.
			status = LiveStatus.NOT_START;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					tvStatus.setText("直播未开始");
					if (null != mDocFragment) {
						mDocFragment.showDocView(false);
					}
				}
			});
			tryConnect();
			break;
		case 12:
			// Status stays null, so no status fragment is shown; the toast is posted after finish
			// has already been queued.
			toastMsg = "人数已满";
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
			break;
		default:
			toastMsg = "加入返回错误" + result;
			status = LiveStatus.JOIN_FAILURE;
			break;
		}
		// Example: result 11 gives an empty toastMsg and NOT_START, so only the delayed runnable
		// has work; result 6 gives a toast and a null status.
		if (!TextUtils.isEmpty(toastMsg) || null != status) {
			final String finalToastMsg = toastMsg;
			final LiveStatus finalStatus = status;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(finalToastMsg)) {
						ToastUtils.showToastText(getApplicationContext(),
								finalToastMsg);
					}
				}
			});

			// After a 2000 ms delay the guide fragment is replaced by the status fragment, letting
			// the toast appear first.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (null != finalStatus) {
						removeGuideFragment();
						showGenseeLiveStatusFragment(finalStatus);
					}
				}
			}, 2000);
		}
	}

	@Override
	public void onUserJoin(UserInfo user) {
		// The user travels as the message obj; MyHandler has no case for the USER_ codes, so they
		// reach its default branch.
		mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USER_INCREASE,
				user));
	}

	@Override
	public void onPageSize(int pos, int w, int h) {

	}

	@Override
	public void onUserLeave(UserInfo user) {
		mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USER_DECREASE,
				user));
	}

	@Override
	public void onUserUpdate(UserInfo user) {
		mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USER_UPDATE, user));
	}

	@Override
	public void onRosterTotal(int total) {

	}

	@Override
	public void onReconnecting() {
		GenseeLog.d(TAG, "onReconnecting");
		// MyHandler turns this code into a reconnecting toast.
		mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
	}

	@Override
	public void onLeave(int result) {
		// Only result 2 also sends SUCCESS_LEAVE, and MyHandler takes no action for it.
		switch (result) {
		case 1:
			leaveMsg = "您已经退出直播间";
			break;
		case 2:
			leaveMsg = "您已被踢出直播间";
			mHandler.sendEmptyMessage(HANDlER.SUCCESS_LEAVE);
			break;
		case 3:
			leaveMsg = "连接超时，您已经退出直播间";
			break;
		case 4:
			leaveMsg = "直播已经结束";
			break;
		case 5:
			leaveMsg = "您已退出直播间，请检查网络、直播间状态等";
			break;
		case 14:
			leaveMsg = "您的账号已在其它设备登录";
			break;
		}
		// For result 4 the activity stays open and shows the END status instead of finishing;
		// every other code, including unlisted ones, finishes the activity.
		if (4 == result) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					isPlaySuccess = false;

					if (null != mUserUseHabitsDialog) {
						mUserUseHabitsDialog.onDestroy();
					}
					showGenseeLiveStatusFragment(LiveStatus.END);
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(leaveMsg)) {
						ToastUtils.showToastText(PocketPlayLiveActivity.this,
								leaveMsg);
					}
					finish();
				}
			});
		}
	}

	@Override
	public void onCaching(final boolean b) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Runs on the handler, so the current line is read when the runnable executes, not
				// when the callback fired.
				String idc = mPlayer.getCurIdc();
				if (mUserUseHabitsDialog != null
						&& !TextUtils.isEmpty(idc) && mIsInitCaching) {
					mIsInitCaching = false; // 仅在首次缓冲时同步当前线路
					mUserUseHabitsDialog.setCurrentCircuit(idc);
				}
				// The toast is shown only while the activity is resumed.
				if (isResume) {
					ToastUtils.showToastText(getApplicationContext(), b ? "正在缓冲" : "缓冲完成");
				}

			}
		});
	}

	@Override
	public void onErr(final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String errMsg = getErrMsg(code);
				// An empty message from getErrMsg means the code is ignored: no status fragment
				// and no toast.
				if (!"".equals(errMsg)) {
					showGenseeLiveStatusFragment(LiveStatus.JOIN_FAILURE);
					ToastUtils.showToastText(getApplicationContext(), errMsg);
				}

			}
		});

	}

	@Override
	public void onPublicMsg(long userId, String msg) {

	}

	@Override
	public void onLiveText(String language, String text) {

	}

	@Override
	public void onLottery(int cmd, String info) {

	}

	@Override
	public void onFileShare(int cmd, String fileName, String fileUrl) {
	}

	@Override
	public void onFileShareDl(int ret, String fileUrl, String fileSavePath) {

	}

	@Override
	public void onInvite(int type, boolean isOpen) {

	}

	@Override
	public void onRollcall(int rollcallState) {

	}

	@Override
	public void onSubject(String subject) {

	}

	@Override
	public void onMicNotify(int micState) {

	}

	@Override
	public void onCameraNotify(int cameraState) {

	}

	@Override
	public void onDocSwitch(int docType, String docName) {

	}

	@Override
	public void onVideoBegin() {

	}

	@Override
	public void onVideoEnd() {

	}

	@Override
	public void onVideoSize(int width, int height, boolean isAs) {

	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onPublish(final boolean isPublish) {
		if (!mInPlayer) {
			// 如果Player已经被destory了，则无需再进行其他操作了
			stopService();
			releasePlayer();
			return;
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String msg = isPublish ? "正在直播" : "暂停直播";
				ToastUtils.showToastText(PocketPlayLiveActivity.this, msg);
                tvStatus.setText(msg);
			}

		});
	}

	@Override
	public void onScreenStatus(final boolean status) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// True when status and mVideoInBackground differ: background true with status
				// false swaps the views, and both true leaves them as they are.
				if (mVideoInBackground && !status || status
						&& !mVideoInBackground) {
					if (mVRightToolBar.getVisibility() != View.VISIBLE)
						mVRightToolBar.setVisibility(View.VISIBLE);
					mImgScreenMaxOrNor.setSelected(false);
					exchange();
					if (mVideo.getVisibility() != View.VISIBLE)
						mVideo.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onDestroyActivity() {
		// The base teardown runs first, then the popup is dismissed and pending handler work is
		// dropped so no posted runnable touches views afterwards.
		super.onDestroyActivity();
		if (null != mInputPopupWindow && mInputPopupWindow.isShowing()) {
			mInputPopupWindow.dismiss();
		}
		mInPlayer = false;
		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);

		try {
			// Reads the static gifMap of SpanResource by reflection, detaches each drawable's
			// callback and empties the map; any failure is only printed.
			@SuppressWarnings("unchecked")
			Map<String, Drawable> gifMap = (Map<String, Drawable>) ReflectUtils
					.getStaticDeclaredField(SpanResource.class.getName(),
							"gifMap");
			if (gifMap != null) {
				Set<Entry<String, Drawable>> set = gifMap.entrySet();
				for (Iterator<Entry<String, Drawable>> iter = set.iterator(); iter
						.hasNext();) {
					Drawable value = iter.next().getValue();
					if (value != null) {
						value.setCallback(null);
					}
				}

				gifMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRedBagTip(RewardResult rewardResult) {

	}

	@Override
	public void onGetUserInfo(UserInfo[] users) {

	}

	@Override
	public void onGotoPay(PayInfo payInfo) {

	}

	@Override
	public void onRewordEnable(boolean enable, boolean lotteryEnable) {

	}

	/**
	 * Holds the activity weakly, so queued or delayed messages do not keep a finished activity
	 * alive; each message is skipped once it has been collected.
	 */
	static class MyHandler extends Handler {

		WeakReference<PocketPlayLiveActivity> mActRef;

		MyHandler(PocketPlayLiveActivity act) {
			this.mActRef = new WeakReference<PocketPlayLiveActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			PocketPlayLiveActivity act = mActRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case HANDlER.RECONNECTING:
				ToastUtils.showToastText(act, "正在重连...");
				break;
			case HANDlER.CACHING:
				ToastUtils.showToastText(act, "正在缓冲...");
				break;
			// Removes any status fragment, shows the document view, enables video, restores the
			// user's saved settings and, 2000 ms later, removes the guide fragment.
			case HANDlER.SUCCESS_JOIN:
				act.removeGenseeLiveStatusFragment();
				if (null != act.mDocFragment) {
					act.mDocFragment.showDocView(true);
				}
				act.mVideo.setEnabled(true);
				act.mUserUseHabitsDialog.restoreUserSet();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						// The activity is fetched again because it may be gone by the time the
						// delayed runnable runs.
						PocketPlayLiveActivity act = mActRef.get();
						if (act == null) {
							return;
						}
						act.removeGuideFragment();
					}
				}, 2000);
				break;
			case HANDlER.SUCCESS_LEAVE:
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onModuleFocus(int curFocus) {
		
	}

	@Override
	public void onIdcList(final List<PingEntity> idcList) {
		// Circuit data goes to the dialog only when the dialog exists and the list is non-empty.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != mUserUseHabitsDialog && !ListUtils.isEmpty(idcList)) {
					mUserUseHabitsDialog.setCircuitData(idcList);
				}
			}
		});
	}

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }
}
