/*
 * Holds the download lifecycle states and maps a stored ordinal back to its state.
 */
package com.iflytek.zkk.filedownload.state;

public class FileDownloadState {
	
	public static enum state {
		init, /*初始化*/
		downloading,/*下载中*/
		success,/*下载完成*/
		failed,/*下载失败*/
		pause/*停用*/
	}
	
	/**
	 * Ordinals run init 0, downloading 1, success 2, failed 3, pause 4; any other value, such as
	 * -1 or 7, yields init.
	 */
	public static state fromOrdinal(int ordinal) {
		state result = state.init;
		if (ordinal == state.init.ordinal()) {
			result = state.init;
		} else if (ordinal == state.downloading.ordinal()) {
			result = state.downloading;
		} else if (ordinal == state.success.ordinal()) {
			result = state.success;
		} else if (ordinal == state.pause.ordinal()) {
			result = state.pause;
		} else if (ordinal == state.failed.ordinal()) {
			result = state.failed;
		}
		return result;
	}
	
}
