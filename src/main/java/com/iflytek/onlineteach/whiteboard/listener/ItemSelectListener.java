/*
 * Callback reporting which item index was chosen in a popup list.
 */
package com.iflytek.onlineteach.whiteboard.listener;

import android.view.View;

public interface ItemSelectListener {
	void onItemSelected(View v, int itemIndex);
}
