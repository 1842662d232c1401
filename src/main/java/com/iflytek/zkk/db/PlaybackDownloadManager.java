/*
 * Keeps a single download queue for playback recordings. addTask asks VodSite to resolve a room,
 * and the vod ID it returns starts a VodDownLoader download; other tasks wait in waitingList.
 * Callbacks from both libraries become messages on a main-looper handler, which updates the shared
 * currentTask, saves it through PlaybackDownloadDao and notifies registered observers. Finish,
 * stop and error messages call startNextTask, which clears currentTask and re-adds the head of the
 * waiting list. getInstance reads the logged-in user's ID to build or rebuild the downloader, so a
 * user must be logged in when it is called.
 */
package com.iflytek.zkk.db;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.zxcorelib.utils.FileUtils;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.utils.AsyncHandlerThread;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackDownloadManager extends Observable {
	/**
	 * Created lazily by getInstance. release sets it back to null, so the next getInstance builds
	 * a fresh manager.
	 */
	private static volatile PlaybackDownloadManager instance;
	/* 下载对象 */
	private VodDownLoader downloader;

	/* 当前正在下载的信息 */
	PlaybackDownloadInfo currentTask;

	// 最近一次启动下载的结果，可由外部设置
	private boolean downloadEnabled = true;
	/* 点播对象 */
	private VodSite vodSite;

	/**
	 * Tasks queued behind currentTask, taken from index 0 by startNextTask. contains and indexOf
	 * on this list rely on PlaybackDownloadInfo.equals.
	 */
	private List<PlaybackDownloadInfo> waitingList;
	private PlaybackDownloadDao playbackTable;

	/**
	 * Owner of the current downloader. refreshDownloader compares it with the logged-in user's ID
	 * to decide whether to rebuild the downloader.
	 */
	private String userId; // 下载列表用户ID
	/**
	 * Ends in "playback/". getVodRecordPath and deleteTask append userId/vodId straight onto it
	 * without adding a separator.
	 */
	private String playbackDir; // 文件本地保存的路径

	/**
	 * Created by the first deleteTask that has a path, reused after that, and quit in release.
	 */
	private AsyncHandlerThread workerThread;
	/**
	 * Set to true by every getInstance call and to false by release.
	 */
	public static boolean running = false;
	
	/**
	 * Message codes for MyHandler. Each send method packs one code together with an info, a vod ID
	 * or an arg1 value.
	 */
	private final static int MSG_START_ADD_TASK = 0xC2;
	private final static int MSG_END_ADD_TASK = 0xC3;
	private final static int MSG_DELETE_PLAYBACK = 0xC4;
	private final static int MSG_ADD_TO_WAITING_LIST = 0xC5;
	private final static int MSG_TASK_DOWNLOADING = 0xC6;
	private final static int MSG_FILE_EXIST = 0xC7;

	private final static int MSG_START_DOWNLOAD = 0xC8;
	private final static int MSG_DOWNLOAD_PROGRESS = 0xC9;
	private final static int MSG_DOWNLOAD_FINISH = 0xCA;
	private final static int MSG_DOWNLOAD_STOP = 0xCB;

	private final static int MSG_DOWNLOAD_ERROR = 0x190;
	private final static int MSG_DOWNLOAD_VOD = 0x258;

	/**
	 * Created once in the constructor. All library callbacks post through it, so task updates and
	 * observer calls run on the main thread.
	 */
	MyHandler handler;

	/**
	 * Static nested handler with an explicit back-reference to the manager. It reads and writes
	 * the manager's currentTask, playbackTable and mObservers directly.
	 */
	static class MyHandler extends Handler {
		PlaybackDownloadManager playbackDownloadManager;

		MyHandler(PlaybackDownloadManager pdm) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// the download callbacks arrive on.
			super(Looper.getMainLooper());
			this.playbackDownloadManager = pdm;
		}

		/**
		 * Carries the vod ID from VodSite to MSG_DOWNLOAD_VOD, and that case is where the actual
		 * download starts.
		 */
		void sendDownload(String vodId) {
			Message msg = obtainMessage();
			msg.what = MSG_DOWNLOAD_VOD;
			msg.obj = vodId;
			sendMessage(msg);
		}

		void sendStartAddTask(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_START_ADD_TASK;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendEndAddTask(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_END_ADD_TASK;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendDeletePlayback(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_DELETE_PLAYBACK;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendFileExist(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_FILE_EXIST;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendTaskDownloading(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_TASK_DOWNLOADING;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendAddTaskToWaitingList(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_ADD_TO_WAITING_LIST;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendStartDownloadMsg(String vodId) {
			Message msg = obtainMessage();
			msg.what = MSG_START_DOWNLOAD;
			msg.obj = vodId;
			sendMessage(msg);
		}

		/**
		 * The vod ID travels in obj and the progress in arg1, so MSG_DOWNLOAD_PROGRESS can look
		 * the task up by vod ID when currentTask is null.
		 */
		void sendProgressMsg(String vodId, int progress) {
			Message msg = obtainMessage();
			msg.what = MSG_DOWNLOAD_PROGRESS;
			msg.obj = vodId;
			msg.arg1 = progress;
			sendMessage(msg);
		}

		/**
		 * The error code goes in arg1. The handler reports the error against currentTask, not
		 * against this info.
		 */
		void sendErrorMsg(PlaybackDownloadInfo info, int error) {
			Message msg = obtainMessage();
			msg.what = MSG_DOWNLOAD_ERROR;
			msg.obj = info;
			msg.arg1 = error;
			sendMessage(msg);
		}

		void sendStopMsg(PlaybackDownloadInfo info) {
			Message msg = obtainMessage();
			msg.what = MSG_DOWNLOAD_STOP;
			msg.obj = info;
			sendMessage(msg);
		}

		void sendFinishMsg(String vodId) {
			Message msg = obtainMessage();
			msg.what = MSG_DOWNLOAD_FINISH;
			msg.obj = vodId;
			sendMessage(msg);
		}

		// 在主线程处理下载消息并通知监听者
		@Override
		public void handleMessage(Message msg) {
			// Snapshot of currentTask taken before the switch. A case that changes the manager's
			// field still works with this local copy.
			PlaybackDownloadInfo curPlaybackTask = playbackDownloadManager.currentTask;
			PlaybackDownloadDao playbackDao = playbackDownloadManager.playbackTable;
			switch (msg.what) {
			case MSG_START_ADD_TASK:
				PlaybackDownloadInfo task = (PlaybackDownloadInfo) msg.obj;
				if (task != null) {
					// Status 195 is set before listeners see the task, and the end-add message
					// later sets 196.
					task.setDownStatus(195);
					// mObservers is the list inherited from android.database.Observable. Each
					// entry is cast to the listener interface, which holds because
					// registerObserver only admits listeners through addListener.
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackStartAddTask(task);
					}
				}
				break;
			case MSG_END_ADD_TASK:
				task = (PlaybackDownloadInfo) msg.obj;
				if (task != null) {
					task.setDownStatus(196);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackEndAddTask(task);
					}
				}
				break;
			case MSG_DELETE_PLAYBACK:
				task = (PlaybackDownloadInfo) msg.obj;
				if (task != null) {
					// A delete both resets progress to 0 and sets 198. Nothing is saved here
					// because deleteTask has already removed the row.
					task.setDownStatus(198);
					task.setProgress(0);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDelete((PlaybackDownloadInfo) msg.obj);
					}
				}
				break;
			case MSG_ADD_TO_WAITING_LIST:
				// 已经添加进入等待列表
				for (Object mObserver : playbackDownloadManager.mObservers) {
					((OnPlaybackDownloadManagerListener) mObserver).onPlaybackAddToWaitingList((PlaybackDownloadInfo) msg.obj);
				}
				break;
			case MSG_TASK_DOWNLOADING:
				for (Object mObserver : playbackDownloadManager.mObservers) {
					((OnPlaybackDownloadManagerListener) mObserver).onPlaybackTaskDownloading((PlaybackDownloadInfo) msg.obj);
				}
				break;
			case MSG_FILE_EXIST:
				task = (PlaybackDownloadInfo) msg.obj;
				for (Object mObserver : playbackDownloadManager.mObservers) {
					((OnPlaybackDownloadManagerListener) mObserver).onPlaybackFileExist(task);
				}
				break;

			// Runs after onDLStart. It stores the downloader's vod ID on currentTask and saves the
			// task with status 199, which findTask checks for later.
			case MSG_START_DOWNLOAD:
				if (curPlaybackTask != null) {
					curPlaybackTask.setDownStatus(199);
					curPlaybackTask.setVodId((String) msg.obj);
					playbackDao.save(curPlaybackTask);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadStart(playbackDownloadManager.currentTask);
					}
				}
				break;
			case MSG_DOWNLOAD_PROGRESS:
				// When currentTask is null, the task is reloaded from the table by vod ID and
				// adopted as current, so later finish and error messages have a task to update.
				if (curPlaybackTask == null) {
					curPlaybackTask = playbackDao.findByVodId(msg.obj.toString());
					playbackDownloadManager.currentTask = curPlaybackTask;
				}
				if (curPlaybackTask != null) {
					// Progress is only held in memory and passed to listeners; it is not saved to
					// the table.
					curPlaybackTask.setDownStatus(200);
					curPlaybackTask.setProgress(msg.arg1);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadProcess(curPlaybackTask, msg.arg1);
					}
				}
				break;
			case MSG_DOWNLOAD_FINISH:
				// A finish that arrives while there is no currentTask is ignored completely,
				// including the move to the next queued task.
				if (curPlaybackTask != null) {
					// 下载完记录
					curPlaybackTask.setDownStatus(201);
					// 保存记录
					playbackDao.save(curPlaybackTask);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadFinish(curPlaybackTask);
					}
					// 自动启动新任务
					playbackDownloadManager.startNextTask();
				}
				break;
			case MSG_DOWNLOAD_STOP:
				// Stop uses the task carried in the message, which may be a waiting task sent by
				// stopTask.
				task = (PlaybackDownloadInfo) msg.obj;
				if (task != null) {
					task.setDownStatus(202);
					playbackDao.save(task);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadStop(task);
					}
					// The queue only moves on when the stopped task equals the current one, so
					// stopping a waiting task leaves the current download running.
					if (playbackDownloadManager.currentTask != null && playbackDownloadManager.currentTask.equals(task)) {
						playbackDownloadManager.currentTask = null;
						// 是当前正在下载的任务，自动启动新任务
						playbackDownloadManager.startNextTask();
					}
				}
				break;
			case MSG_DOWNLOAD_ERROR:
				// Errors are reported against currentTask. The toast is skipped for codes 0, 1 and
				// 2, but listeners still get the text from getErrorMessage.
				if (curPlaybackTask != null) {
					playbackDownloadManager.showErrorToast(msg.arg1);
					curPlaybackTask.setDownStatus(400);
					playbackDao.save(curPlaybackTask);
					for (Object mObserver : playbackDownloadManager.mObservers) {
						((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadError(curPlaybackTask, playbackDownloadManager.getErrorMessage(msg.arg1));
					}
					// startNextTask clears currentTask, so the failed task is not retried; the
					// next waiting task, if any, is added instead.
					playbackDownloadManager.startNextTask();
				}
				break;
			// VodSite has resolved the room to a vod ID. The ID is attached to currentTask and
			// handed to the downloader, and it is dropped if no task is current.
			case MSG_DOWNLOAD_VOD:
				String vodId = msg.obj.toString();
				if (!TextUtils.isEmpty(vodId)) {
					if (playbackDownloadManager.currentTask != null) {
						playbackDownloadManager.currentTask.setVodId(vodId);
						// 开始下载
						playbackDownloadManager.startDownload(vodId);
					}
				}
				break;
			}
		}
	}

	/**
	 * vodListener and downloadListener are field initializers, so they already exist when this
	 * body wires them. The DAO is looked up by the same table name that PocketDbManager registers.
	 */
	private PlaybackDownloadManager() {
		playbackTable = (PlaybackDownloadDao) AppEngine.getInstance().getDatabase().getTable("PlaybackDownloadTable");
		vodSite = new VodSite(AppEngine.getInstance().getApplication());
		vodSite.setVodListener(vodListener);

		handler = new MyHandler(this);
		// Plain concatenation with no separator added: "/data/pocket/" gives
		// "/data/pocket/playback/".
		playbackDir = String.format("%s%s", AppEngine.getInstance().getPocketDir(), "playback/");
		waitingList = new ArrayList<PlaybackDownloadInfo>();
	}

	/**
	 * Double-checked locking on the volatile instance. refreshDownloader then runs on every call,
	 * outside the lock, so each access also checks whether the user has changed.
	 */
	public static PlaybackDownloadManager getInstance() {
		if (instance == null) {
			synchronized (PlaybackDownloadManager.class) {
				if (instance == null) {
					instance = new PlaybackDownloadManager();
				}
			}
		}
		instance.refreshDownloader();
		return instance;
	}

	/**
	 * Builds the downloader on first use and rebuilds it whenever the logged-in user's ID differs
	 * from userId.
	 */
	private void refreshDownloader() {
		running = true;
		if (downloader == null) {
			createDownloader();
		} else {
			if (!TextUtils.equals(userId, GlobalVariables.getLoginResult().getUser().getId())) {
				// 换了用户，则需要重新加载下载对象
				releaseDownloader();
				createDownloader();
			}
		}
	}

	private void createDownloader() {
		userId = GlobalVariables.getLoginResult().getUser().getId();
		// getVodRecordPath and deleteTask assume this user's files sit under
		// playbackDir/userId/vodId.
		downloader = VodDownLoader.instance(AppEngine.getInstance().getApplication(), userId, downloadListener, playbackDir);
		// 自动下载新的任务
		downloader.setAutoDownloadNext(true);
	}

	/**
	 * The order matters. Waiting tasks are dropped and the current download is stopped before
	 * release, and pending handler messages are then removed so they are not handled against the
	 * next downloader.
	 */
	private void releaseDownloader() {
		if (downloader != null) {
			waitingList.clear();
			if (currentTask != null && !TextUtils.isEmpty(currentTask.getVodId())) {
				// 停止当前正在下载的任务并重置信息
				downloader.stop(currentTask.getVodId());
				currentTask = null;
			}
			downloader.release();
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * VOd监听
	 */
	private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
		
		
		
		// Success path of the getVodObject call in addTask. The vod ID goes through the handler so
		// that currentTask is read on the main thread.
		@Override
		public void onVodObject(String vodId) {
			// 点播获取到点播ID，开始下载
			handler.sendDownload(vodId);
		}

		// The end-add message is sent even when currentTask is null; the handler skips a null task
		// for that message.
		@Override
		public void onVodErr(int errCode) {
			// 点播获取点播ID接口错误
			handler.sendEndAddTask(currentTask);
			if (currentTask != null) {
				handler.sendErrorMsg(currentTask, errCode);
			}
		}

		@Override
		public void onVodDetail(VodObject vodObject) {
			// 获取完点播信息回调
		}

		@Override
		public void onChatHistory(String vodId, List<ChatMsg> lsMsgs, int pageNO, boolean isLast) {
			// 获取完聊天信息回调
		}

		@Override
		public void onQaHistory(String vodId, List<QAMsg> lsMsgs, int pageNO, boolean isLast) {
			// 获取完问答信息回调
		}

	};

	/**
	 * 下载监听
	 */
	private VodDownLoader.OnDownloadListener downloadListener = new VodDownLoader.OnDownloadListener() {

		// Closes the adding phase and then records the start. Messages on one handler are handled
		// in send order, so listeners see 196 before 199.
		@Override
		public void onDLStart(String vodId) {
			// 开始下载
			handler.sendEndAddTask(currentTask);
			handler.sendStartDownloadMsg(vodId);
		}

		@Override
		public void onDLPrepare(String vodId) {
			// 下载任务正在准备中
		}

		// Only a stop for the current vod ID is forwarded. Stops for any other ID produce no
		// message.
		@Override
		public void onDLStop(String vodId) {
			// 下载被停止
			if (currentTask != null && TextUtils.equals(currentTask.getVodId(), vodId)) {
				handler.sendStopMsg(currentTask);
			}
		}

		// The record path passed in is not used; getVodRecordPath rebuilds it from playbackDir,
		// the user and the vod ID.
		@Override
		public void onDLFinish(String vodId, String recordPath) {
			// 下载完成回调
			handler.sendFinishMsg(vodId);
		}

		@Override
		public void onDLPosition(String vodId, int position) {
			// 下载进度回调
			handler.sendProgressMsg(vodId, position);
		}

		// Both messages are sent even if currentTask is null. The error case then does nothing
		// unless the handler's own read of currentTask is non-null.
		@Override
		public void onDLError(String vodId, int errorType) {
			handler.sendEndAddTask(currentTask);
			// 下载出错回调信息
			handler.sendErrorMsg(currentTask, errorType);

		}

	};

	/**
	 * Builds the join parameters for VodSite.getVodObject from the room fields and the logged-in
	 * user's name and ID, with a training service type and download enabled.
	 */
	private InitParam buildInitParam(String domain, String joinPwd, String roomNumber) {
		InitParam param = new InitParam();
		String userName = GlobalVariables.getLoginResult().getUser().getName();
		// 设置站点域名
		param.setDomain(domain);
		// 设置房间号码
		param.setNumber(roomNumber);
		// 设置用户昵称
		param.setNickName(userName);
		// 设置加入口令
		param.setJoinPwd(joinPwd);
		// 设置类型，培训
		param.setServiceType(ServiceType.TRAINING);
		// 设置用户ID
		param.setUserId(ToastUtils.toLong(GlobalVariables.getLoginResult().getUser().getId()));
		// 设置k值
		param.setK("YOUR_GENSEE_K");
		param.setDownload(true);
		return param;
	}

	// 开始下载
	private void startDownload(String vodId) {
		// The boolean returned by download is only stored in downloadEnabled for callers to read;
		// nothing here acts on it.
		boolean restartSuccess = downloader.download(vodId);
		setDownloadEnabled(restartSuccess);
	}

	public void setDownloadEnabled(boolean enabled) {
		this.downloadEnabled = enabled;
	}

	public boolean getDownloadEnabled() {
		return downloadEnabled;
	}

	// 下载下一个下载
	public void downloadNext() {
		// Asks the downloader to pick its own next item. currentTask and waitingList are left
		// unchanged.
		downloader.download();
	}

	/**
	 * 开始下载
	 */
	public PlaybackDownloadInfo addTask(String domain, String joinPwd, String roomNumber) {
		// A new info is built from the arguments for comparison. It is the returned object unless
		// a finished record or the current task matches it.
		PlaybackDownloadInfo curTask = new PlaybackDownloadInfo();
		curTask.setUserId(GlobalVariables.getLoginResult().getUser().getId());
		curTask.setDomain(domain);
		curTask.setJoinPwd(joinPwd);
		curTask.setRoomNumber(roomNumber);

		// A stored record with status 201, the status that MSG_DOWNLOAD_FINISH saves, ends the
		// call early: listeners get MSG_FILE_EXIST and nothing is queued.
		PlaybackDownloadInfo existInfo = playbackTable.findExisting(curTask);
		if (existInfo != null && existInfo.getDownStatus() == 201) {
			// 下载完成的文件已经存在
			handler.sendFileExist(existInfo);
			return existInfo;
		}
		// With no current task, the new one becomes current at once and its vod ID is requested.
		// The download itself starts later, from onVodObject.
		if (currentTask == null) {
			currentTask = curTask;
			// 任务正在加入
			handler.sendStartAddTask(currentTask);
			vodSite.getVodObject(buildInitParam(currentTask.getDomain(), currentTask.getJoinPwd(), currentTask.getRoomNumber()));

			return currentTask;
		} else {
			if (currentTask.equals(curTask)) {
				// 已经是当前下载的任务
				handler.sendTaskDownloading(currentTask);
				return currentTask;
			} else {
				// Both branches mark the task 197 and notify listeners. A task already in the
				// queue is not added twice, and the return is the new info, not the queued one.
				if (!waitingList.contains(curTask)) {
					curTask.setDownStatus(197);
					waitingList.add(curTask);
					handler.sendAddTaskToWaitingList(curTask);
					return curTask;
				} else {
					curTask.setDownStatus(197);
					handler.sendAddTaskToWaitingList(curTask);
					return curTask;
				}
			}
		}
	}
	
	public boolean isCurrentTask(PlaybackDownloadInfo info){
		return currentTask != null && info != null && currentTask.equals(info);
	}

	public boolean isWaiting(PlaybackDownloadInfo info) {
		return waitingList.contains(info);
	}

	/**
	 * 暂停下载
	 */
	public void stopTask(String vodId, String joinPwd, String roomNumber) {
		// A stop for the current vod ID goes to the downloader, and the handler finishes it after
		// onDLStop. Anything else is treated as a waiting task and matched by room number and join
		// password only, not by domain.
		if (!TextUtils.isEmpty(vodId) && currentTask != null && TextUtils.equals(currentTask.getVodId(), vodId)) {
			// 正在下载的任务，取消下载
			downloader.stop(vodId);
		} else {
			// 处于等待中的任务
			PlaybackDownloadInfo movedTask = null;
			// The list is rebuilt from the non-matching tasks instead of removing entries while
			// iterating. If several tasks match, only the last one gets a stop message.
			List<PlaybackDownloadInfo> movedList = new ArrayList<PlaybackDownloadInfo>();
			for (PlaybackDownloadInfo liveDownloadInfo : waitingList) {
				if (!TextUtils.equals(liveDownloadInfo.getRoomNumber(), roomNumber) || !TextUtils.equals(joinPwd, liveDownloadInfo.getJoinPwd())) {
					movedList.add(liveDownloadInfo);
					continue;
				}
				movedTask = liveDownloadInfo;
			}
			waitingList.clear();
			waitingList.addAll(movedList);

			// 通知暂停
			if (movedTask != null) {
				handler.sendStopMsg(movedTask);
			}
		}
	}

	/**
	 * Moves the queue on right after the delete request: startNextTask clears currentTask and adds
	 * a waiting task if one exists.
	 */
	public void deleteDownload(String vodId) {
		downloader.delete(vodId);
		startNextTask();
	}

	/**
	 * The current download is only asked to stop, and the handler finishes that through onDLStop.
	 * Waiting tasks are stopped here directly, on the caller's thread.
	 */
	public void stopAll() {
		if (currentTask != null && !TextUtils.isEmpty(currentTask.getVodId())) {
			downloader.stop(currentTask.getVodId());
		}
		// 等待中的任务
		for (PlaybackDownloadInfo liveDownloadInfo : waitingList) {
			// 取消通知
			for (Object mObserver : mObservers) {
				// 重置状态
				liveDownloadInfo.setDownStatus(202);
				// Status is set and saved once per observer, so each row is written once for every
				// listener and not at all when no listener is registered.
				playbackTable.save(liveDownloadInfo);
				((OnPlaybackDownloadManagerListener) mObserver).onPlaybackDownloadStop(liveDownloadInfo);
			}
		}
		waitingList.clear();
	}

	public String getRecordPath(PlaybackDownloadInfo info) {
		return info == null ? null : getVodRecordPath(info.getVodId());
	}

	/**
	 * Example: playbackDir "/p/playback/", user "42" and vod "abc" give
	 * "/p/playback/42/abc/record.xml". An empty vod ID gives null.
	 */
	public String getVodRecordPath(String vodId) {
		return TextUtils.isEmpty(vodId) ? null : String.format("%s%s/%s/%s", playbackDir, GlobalVariables.getLoginResult().getUser().getId(),
				vodId, "record.xml");
	}

	/**
	 * Searches the waiting list first, then currentTask by domain, password and room, and finally
	 * the table.
	 */
	public PlaybackDownloadInfo findTask(String domain, String joinPwd, String roomNumber) {
		PlaybackDownloadInfo task = findWaitingTask(domain, joinPwd, roomNumber);
		if (task == null) {
			if (currentTask != null && TextUtils.equals(currentTask.getDomain(), domain) && TextUtils.equals(currentTask.getJoinPwd(), joinPwd)
					&& TextUtils.equals(currentTask.getRoomNumber(), roomNumber)) {
				task = currentTask;
			} else {
				// A stored record with status 199 that is not the current task is rewritten as 202
				// and saved, so a record saved at download start but no longer current is returned
				// as stopped.
				task = playbackTable.findByRoom(domain, joinPwd, roomNumber);
				// 记录为已开始下载但不是当前任务时，置为停止状态
				if (task != null && task.getDownStatus() == 199) {
					if (task.equals(currentTask)) {
						task = currentTask;
					} else {
						task.setDownStatus(202);
						playbackTable.save(task);
					}
				}
			}
		}
		return task;
	}

	/**
	 * Builds a probe info with the logged-in user's ID and finds the matching queued entry with
	 * indexOf, which relies on PlaybackDownloadInfo.equals.
	 */
	public PlaybackDownloadInfo findWaitingTask(String domain, String joinPwd, String roomNumber) {
		PlaybackDownloadInfo task = new PlaybackDownloadInfo();
		task.setDomain(domain);
		task.setJoinPwd(joinPwd);
		task.setRoomNumber(roomNumber);
		task.setUserId(GlobalVariables.getLoginResult().getUser().getId());

		int index = waitingList.indexOf(task);
		if (index >= 0) {
			return waitingList.get(index);
		}
		return null;
	}

	/**
	 * Only a stored record with status 201 counts; any other status, or no record at all, returns
	 * null.
	 */
	public PlaybackDownloadInfo findFinishedTask(String domain, String joinPwd, String roomNumber) {
		PlaybackDownloadInfo task = playbackTable.findByRoom(domain, joinPwd, roomNumber);
		if (task != null && task.getDownStatus() == 201) {
			return task;
		}

		return null;
	}

	/**
	 * The row is deleted first. The folder playbackDir/userId/vodId is then removed on
	 * workerThread, and the delete message is sent from the worker after that, through the
	 * main-thread handler.
	 */
	public void deleteTask(String domain, String joinPwd, String roomNumber) {
		PlaybackDownloadInfo task = playbackTable.findByRoom(domain, joinPwd, roomNumber);
		if (task != null) {
			playbackTable.delete(task);
			String path = task == null ? null : String.format("%s%s/%s", playbackDir, GlobalVariables.getLoginResult().getUser().getId(), task
					.getVodId());
			if (!TextUtils.isEmpty(path)) {
				if (workerThread == null) {
					workerThread = new AsyncHandlerThread(PlaybackDownloadManager.class.getSimpleName());
					workerThread.start();
				}
				workerThread.post(new Runnable() {

					@Override
					public void run() {
						FileUtils.deleteFile(new File(path));
						handler.sendDeletePlayback(task);
					}
				});
			} else {
				handler.sendDeletePlayback(task);
			}
		}
	}

	/**
	 * Unregisters every listener and stops the downloader before clearing the singleton, so a
	 * later getInstance builds a new manager with a new handler and downloader.
	 */
	public void release() {
		unregisterAll();
		releaseDownloader();
		if (workerThread != null) {
			workerThread.quit();
		}
		running = false;
		instance = null;
	}

	/**
	 * 启动新任务
	 */
	private void startNextTask() {
		// currentTask is cleared so that addTask takes its become-current path. The head entry is
		// removed first, so addTask does not find it still queued.
		currentTask = null;
		// 等待列表还有任务，则自动下载
		if (!ListUtils.isEmpty(waitingList)) {
			PlaybackDownloadInfo task = waitingList.remove(0);
			addTask(task.getDomain(), task.getJoinPwd(), task.getRoomNumber());
		}
	}

	/**
	 * Exceptions from Observable.registerObserver, such as a null listener or one already
	 * registered, are printed and ignored.
	 */
	public void addListener(OnPlaybackDownloadManagerListener listener) {
		try {
			super.registerObserver(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Observable throws when asked to unregister a listener it does not hold; here that exception
	 * is only printed.
	 */
	public void removeListener(OnPlaybackDownloadManagerListener listener) {
		try {
			super.unregisterObserver(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes 0, 1 and 2 show no toast. Every other code shows the text from getErrorMessage.
	 */
	private void showErrorToast(int error) {
		switch (error) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		default:
			ToastUtils.showToastText(AppEngine.getInstance().getApplication(), getErrorMessage(error));
			break;
		}
	}

	/**
	 * Codes not listed here, such as -102 or 3, keep the default failure text.
	 */
	private String getErrorMessage(int error) {
		String message = "下载失败";
		switch (error) {
		case -107:
			// 参数不正确
			message = "请检查参数";
			break;
		case -106:
			// 服务类型不正确
			message = "请检查填写的serviceType";
			break;
		case -105:
			message = "数据过期";
			break;
		case -104:
			// 网络异常
			message = "无网络请检查网络连接";
			break;
		case -103:
			// 站点域名不可用
			message = "站点不可用";
			break;
		case -101:
			// 系统超时
			message = "超时";
			break;
		case -100:
			message = "domain 不正确";
			break;
		case 14:
			message = "调用getVodObject失败";
			break;
		case 15:
			// 无点播记录
			message = "点播编号不存在或点播不存在";
			break;
		case 16:
			// 房间口令（加入密码）错误
			message = "点播密码错误";
			break;
		case 17:
			message = "登录帐号或登录密码错误";
			break;
		case 18:
			message = "不支持移动设备";
			break;
		}
		return message;
	}

	/**
	 * MyHandler delivers these callbacks on the main thread. The exception is
	 * onPlaybackDownloadStop for waiting tasks in stopAll, which runs on the caller's thread.
	 */
	public interface OnPlaybackDownloadManagerListener {
		void onPlaybackStartAddTask(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackEndAddTask(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackDownloadStart(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackFileExist(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackTaskDownloading(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackAddToWaitingList(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackDownloadProcess(PlaybackDownloadInfo liveDownloadInfo, int progress);

		void onPlaybackDownloadStop(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackDownloadError(PlaybackDownloadInfo liveDownloadInfo, String message);

		void onPlaybackDownloadFinish(PlaybackDownloadInfo liveDownloadInfo);

		void onPlaybackDelete(PlaybackDownloadInfo liveDownloadInfo);
	}

	/**
	 * Routes Observable registration through addListener. A non-listener fails with
	 * ClassCastException before it reaches the list.
	 */
	@Override
	public void registerObserver(Object observer) {
		addListener((OnPlaybackDownloadManagerListener) observer);
	}

	@Override
	public void unregisterObserver(Object observer) {
		removeListener((OnPlaybackDownloadManagerListener) observer);
	}
}
