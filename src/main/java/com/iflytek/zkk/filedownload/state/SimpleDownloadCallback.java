/*
 * Keyless download callback: start, percent progress, success, and failure by status code, with no
 * cancel event.
 */
package com.iflytek.zkk.filedownload.state;

public interface SimpleDownloadCallback {

	public void onStart();
	
	/**
	 * @param percent 下载百分比
	 */
	public void onProgress(String percent);
	
	public void onSuccess();
	
	public void onFailure(int statusCode);
}
