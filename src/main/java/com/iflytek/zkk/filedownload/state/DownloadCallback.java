/*
 * Callback contract for keyed download events: start, response arrival, percent progress, success,
 * failure with HTTP status, and cancel.
 */
package com.iflytek.zkk.filedownload.state;

public interface DownloadCallback {
	
	public void onStart(String key);
	
	/**
	 * @param percent 下载百分比
	 */
	public void onProgress(String percent);
	
	public void onSuccess(String key);
	
	public void onFailure(String key, int statusCode);
	
	public void onCancel(String key);
	
	/**
	 * 进入下载模式
	 */
	public void onDownloading(String key);
}
