/*
 * Receives the path of a screenshot file after it has been saved.
 */
package com.iflytek.lib.tool.screenshot;

public interface ScreenCapCallback {
	
	void screenCapSuccess(String file);

}
