/*
 * Runs resumable HTTP file downloads, keyed by task id, through one shared AsyncHttpClient.
 * startDownload writes into a "<fileName>.download" temp file in the task's directory. It sends a
 * Range header starting at that file's current length and records the request handle in tasks. The
 * response handler removes the entry on success, failure or cancel, and forwards each event to the
 * caller's DownloadCallback. On success the temp file is renamed into the download directory for
 * the task title.
 */
package com.iflytek.zkk.filedownload.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpClient;
import com.iflytek.app.framework.project.asynchttp.FileAsyncHttpResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestHandle;
import com.iflytek.app.framework.project.asynchttp.ResponseHandlerInterface;
import com.iflytek.zkk.filedownload.model.FileDownloadInfo;
import com.iflytek.zkk.filedownload.persistence.DownloadDirManager;
import com.iflytek.zkk.filedownload.state.DownloadCallback;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class FileDownloadManager {
	
	public static final String DOWNLOAD_SUFFIX = ".download";
	
	Context context;
	private static FileDownloadManager instance = null;
	private AsyncHttpClient httpClient;
	/**
	 * Maps each task key to its in-flight request handle; isDownloading and getTaskCount read only
	 * this map.
	 */
	HashMap<String, RequestHandle> tasks;
	
	/**
	 * Lazily creates the shared instance on the first call; later calls ignore their context
	 * argument.
	 */
	public static FileDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new FileDownloadManager(context);
		}
		return instance;
	}
	
	public FileDownloadManager(Context context) {
		// Keeps the application context, so the manager, which outlives any one screen, holds no
		// activity.
		this.context = context.getApplicationContext();
		httpClient = new AsyncHttpClient();
		// Timeout in milliseconds, 25 seconds; redirects are followed so download URLs may point
		// elsewhere.
		httpClient.setTimeout(25000);
		httpClient.setEnableRedirects(true);
		tasks = new HashMap<String, RequestHandle>();
	}

	/**
	 * 判断是否存在已下载的文件
	 * 如果存在则返回，不存在则返回null
	 */
	private File findExistingFile(String directory, String fileName) {
		File file = null;
		if (directory != null && !TextUtils.isEmpty(directory)) {
			// Builds the path by plain concatenation, so directory must end with a separator for
			// an existing file to be found.
			File existdFile = new File(directory + fileName);
			if (existdFile.exists()) {
				return existdFile;
			}
		}
		return file;
	}
	
	/**
	 * @param taskKey ID唯一标识
	 */
	public boolean isDownloading(String taskKey) {
		return tasks.containsKey(taskKey);
	}
	
	public int getTaskCount() {
		int count = 0;
		count = tasks == null ? 0 : tasks.size();
		return count;
	}
	
	/**
	 * 开始下载
	 * @param downloadDTO 下载信息
	 * @param callback 回调
	 */
	public boolean startDownload(final FileDownloadInfo downloadDTO, DownloadCallback callback) {
		// Returns false without starting anything when the callback, DTO or directory is missing;
		// only a missing directory is reported to the user, as a toast.
		if (callback == null) {
			return false;
		}
		if (downloadDTO == null) {
			Log.e("iFlyTek", "downloadDTO is null");
			return false;
		}
		final DownloadCallback tmpCallback = callback;
		final String saveDir = downloadDTO.getDirectory();
		if (saveDir == null) {
			Toast.makeText(context, "下载路径有误", Toast.LENGTH_SHORT).show();
			return false;
		}
		final String id = downloadDTO.getKey();
		
		long fileTotalLength = 0L;
		// Resume point: an existing partial .download file sets the byte offset, e.g. a
		// 1048576-byte partial file leads to "bytes=1048576-"; with no file the offset is 0.
		File tmpLocalFile = findExistingFile(saveDir, downloadDTO.getFileName() + DOWNLOAD_SUFFIX);
		if (tmpLocalFile == null) {
			tmpLocalFile = new File(saveDir, downloadDTO.getFileName() + DOWNLOAD_SUFFIX);
			fileTotalLength = 0L;
		} else {
			fileTotalLength = tmpLocalFile.length();
		}
		
		FileAsyncHttpResponseHandler jsonHttpResponseHandler = new FileAsyncHttpResponseHandler(tmpLocalFile){
			
			@Override
			public void onStart() {
				super.onStart();
				tmpCallback.onStart(id);
			}
			
			@Override
			public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
				super.onPreProcessResponse(instance, response);
				// Fires once the response has arrived, before the body is written, so callers can
				// switch to downloading mode.
				tmpCallback.onDownloading(id);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(0);
				// Example: 512 of 2048 bytes gives 25.0, which formats as "25", since fraction
				// digits are limited to zero.
				String percent = numberFormat.format((float) bytesWritten / (float) totalSize * 100);
				tmpCallback.onProgress(percent);
			}

			/**
			 * 成功下载，对文件重命名，去掉".download"后缀
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				// The finished file lands in the directory for the task title, not in saveDir; if
				// the rename fails, the task is reported as failed with the HTTP status code.
				File newFile = new File(DownloadDirManager.getInstance(context).getDownloadDir(downloadDTO.getTitle()), downloadDTO.getFileName());
				if (!response.renameTo(newFile)) {
					// The entry is removed before the callback runs, so isDownloading already
					// returns false when the caller reacts.
					tasks.remove(id);
					tmpCallback.onFailure(id, statusCode);
					return;
				}
				tasks.remove(id);
				tmpCallback.onSuccess(id);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
				tasks.remove(id);
				tmpCallback.onFailure(id, statusCode);
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onCancel(CancelReason reason,
					boolean mayInterruptIfRunning) {
				super.onCancel(reason, mayInterruptIfRunning);
				tasks.remove(id);
				tmpCallback.onCancel(id);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}
		};
		
		// Asks the server for bytes from the partial file's length onward; an offset of 0 requests
		// the whole file.
		httpClient.addHeader("Range", "bytes=" + fileTotalLength + "-");
		RequestHandle downRequestHandle = httpClient.get(context, downloadDTO.getUrl(), jsonHttpResponseHandler);
		// Keyed by id, so starting a second download with the same key replaces the earlier handle
		// in the map.
		tasks.put(id, downRequestHandle);
		return true;
	}
	
	/**
	 * 停止所有下载中的任务
	 */
	public void cancelAll() {
		// Cancels every request on the client with the user reason, then empties the task map.
		httpClient.cancelAllRequests(true, CancelReason.CANCEL_REASON_USER);
		tasks.clear();
	}
	
	/**
	 * Unknown ids are ignored; removing the entry here is harmless if onCancel has already removed
	 * it.
	 */
	public void cancelDownload(String id) {
		RequestHandle handle = tasks.get(id);
		if (handle != null) {
			handle.cancel(true, CancelReason.CANCEL_REASON_USER);
			tasks.remove(id);
		}
	}

}
