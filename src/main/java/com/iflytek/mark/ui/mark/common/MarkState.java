/*
 * Process-wide marking flags and the identifier of the current paper, kept in one lazily created
 * shared instance. A fresh instance starts with both flags true and no paper.
 */
package com.iflytek.mark.ui.mark.common;

public class MarkState {
	private static MarkState instance;
	private boolean markEnabled = true;
	private boolean paintEnabled = true;
	private String currentPaper;

	public static MarkState getInstance() {
		// The instance is created on first use without any locking, so the check and the
		// assignment are not atomic across threads.
		if (instance == null) {
			instance = new MarkState();
		}
		return instance;
	}

	public static void clearInstance() {
		// Only drops the static reference: code still holding the old instance keeps its values,
		// and the next getInstance builds a fresh default one.
		instance = null;
	}

	public boolean isMarkEnabled() {
		return markEnabled;
	}

	public void setMarkEnabled(boolean markEnabled) {
		this.markEnabled = markEnabled;
	}

	public boolean isPaintEnabled() {
		return paintEnabled;
	}

	public void setPaintEnabled(boolean paintEnabled) {
		this.paintEnabled = paintEnabled;
	}

	public String getCurrentPaper() {
		return currentPaper;
	}

	public void setCurrentPaper(String currentPaper) {
		this.currentPaper = currentPaper;
	}

}
