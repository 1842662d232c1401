/*
 * Contract for an item that exposes a string id and a display name.
 */
package com.iflytek.report.ui.widget;

public interface BasePopupEntity {
	
	public String getId();

	public String getName();
}
