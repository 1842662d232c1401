/*
 * Shows one centered short toast with a fixed layout. The toast is built on the first show call
 * and reused after that, and reset drops it so the next show builds a new one.
 */
package com.iflytek.mark.ui.mark.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.mark.R;

public class ReviewToast {

	private static Toast toast;

	public static void show(Context context) {

		if (toast == null) {
			// The cached toast keeps the first context it was given; after reset, the next
			// caller's context is used instead.
			toast = new Toast(context);

			View view = View.inflate(context, R.layout.toast_scroll_review_layout, null);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static void reset() {
		toast = null;
	}
}
