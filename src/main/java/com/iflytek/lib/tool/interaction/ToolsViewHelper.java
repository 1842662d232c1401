/*
 * Constructed from a ZkToolsView; it holds no fields and defines no methods.
 */
package com.iflytek.lib.tool.interaction;

import com.iflytek.lib.tool.ZkToolsView;

public class ToolsViewHelper{	
	
	public ToolsViewHelper(ZkToolsView toolsView) {
	}
}
