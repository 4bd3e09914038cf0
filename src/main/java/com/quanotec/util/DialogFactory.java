/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the
 * previous one, and hiding clears the field so a second hide does nothing.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The loading dialog shown while a request runs. */
public class DialogFactory {

	private static Dialog requestDialog;

	public static Dialog creatRequestDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}

	public static void showRequestDialog(Context context) {
		hideRequestDialog();
		requestDialog = creatRequestDialog(context, "加载中...");
		requestDialog.show();
	}

	public static void hideRequestDialog() {
		if (requestDialog != null) {
			try {
				// A runtime error from dismiss is ignored and the field is still cleared.
				requestDialog.dismiss();
			} catch (RuntimeException e) {
			}
			requestDialog = null;
		}
	}
}
