/*
 * Fetches a URL with one HTTP GET and returns the response body as the task result. isRunning
 * moves a Create task to Init and builds the AsyncTask; onFinished prepares if needed and executes
 * it, so the request runs on a background thread. The background work writes status and body
 * straight into the shared TaskInfo, and onPostExecute passes the outcome to onStatusChanged,
 * which notifies the listener with progress 100.
 */
package com.iflytek.app.framework.utils.update;

import android.os.AsyncTask;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.update.model.NetworkStatus;
import com.iflytek.app.framework.utils.update.model.NetworkStatusReason;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpGetTask extends AbstractTask {
	private static final String TAG = "HttpGetTask";
	public static final int HTTP_TIMEOUT = 10000;
	private AsyncHttpGetTask mTask;

	public HttpGetTask(String strUrl, TaskProcessListener listener) {
		super(strUrl, listener);
	}

	/**
	 * Only a task still in Create is prepared, reporting Init at progress 0 and returning true;
	 * any other status, including a Fail left by a bad URL, returns false without a notification.
	 */
	@Override
	public boolean isRunning() {
		boolean bRet = false;

		if (NetworkStatus.Create == info.getStatus()) {
			bRet = true;
			mTask = new AsyncHttpGetTask();

			NetworkStatusReason reason = NetworkStatusReason.OK;
			NetworkStatus status = NetworkStatus.Init;
			int nProcess = 0;
			updateProgress(nProcess, status, reason);
		}

		return bRet;
	}

	/**
	 * mTask exists only after isRunning has succeeded, so a task that is neither in Init nor
	 * preparable returns here without any notification.
	 */
	@Override
	public void onFinished() {
		if (NetworkStatus.Init != info.getStatus() && !isRunning()) {
			return;
		}

		mTask.execute(url);
	}

	private class AsyncHttpGetTask extends
			AsyncTask<URL, Integer, TaskInfo> {
		@Override
		protected TaskInfo doInBackground(
				URL... params) {
			BufferedReader reader = null;
			InputStreamReader streamReader = null;

			// rlt is the task's own TaskInfo, so each status set here is already in place when
			// onPostExecute reports it.
			TaskInfo rlt = info;

			StringBuilder JsonBuilder = new StringBuilder();
			org.apache.http.client.HttpClient getClient = new DefaultHttpClient();
			getClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, HTTP_TIMEOUT);
			getClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, HTTP_TIMEOUT);

			HttpGet myHttpGet = null;
			try {
				myHttpGet = new HttpGet(params[0].toString());
			} catch (IllegalArgumentException e) {
				Logger.e(
						TAG,
						String.format("new HttpGet Error!e.getMessage:%s",
								e.getMessage()));
				rlt.setStatus(NetworkStatus.Fail);
				rlt.setReason(NetworkStatusReason.ConnectionError);
				return rlt;
			}

			try {
				//Executes an HTTP request(Get)
				HttpResponse getHttpResponse = getClient.execute(myHttpGet);

				// Any status other than 200 is raised as an exception so the catch below reports
				// it as NetError.
				if (getHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new ClientProtocolException(
							"getHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK");
				}

				//Gets the entity
				HttpEntity getHttpEntity = getHttpResponse.getEntity();
				//Gets the input stream
				streamReader = new InputStreamReader(getHttpEntity.getContent());
				reader = new BufferedReader(streamReader);

				String line = null;
				// readLine strips line terminators, so the result is the lines joined without
				// separators; cancelled is checked between lines.
				while (!cancelled) {
					line = reader.readLine();
					if (null == line) {
						break;
					}

					JsonBuilder.append(line);
				}

				// A cancelled read reports Cancel with reason OK and leaves the result as it was.
				if (cancelled) {
					rlt.setStatus(NetworkStatus.Cancel);
					rlt.setReason(NetworkStatusReason.OK);
					return rlt;
				}
				rlt.setStatus(NetworkStatus.Success);
				rlt.setReason(NetworkStatusReason.OK);
				rlt.setResult(JsonBuilder.toString());
			} catch (Exception e) {
				Logger.e(TAG,
						String.format("doInBackground Error!e.getMessage:%s",
								e.getMessage()));
				rlt.setStatus(NetworkStatus.Fail);
				rlt.setReason(NetworkStatusReason.NetError);
			} finally {
				// The finally block runs on every return, including the cancel path, and shuts
				// down the client made for this request.
				FileUtils.closeQuietly(reader);
				FileUtils.closeQuietly(streamReader);
				getClient.getConnectionManager().shutdown();
			}

			return rlt;
		}

		/**
		 * Runs on the main thread after doInBackground and hands over the status and reason it
		 * set.
		 */
		@Override
		protected void onPostExecute(TaskInfo taskInfo) {
			onStatusChanged(taskInfo.getStatus(), taskInfo.getReason());
		}
	}

	/**
	 * Each final outcome, success or not, is reported with progress 100.
	 */
	@Override
	public void onStatusChanged(NetworkStatus status, NetworkStatusReason reason) {
		int nProcess = 100;
		updateProgress(nProcess, status, reason);
	}
}
