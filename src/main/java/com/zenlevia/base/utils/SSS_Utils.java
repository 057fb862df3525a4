package com.zenlevia.base.utils;

import android.app.AlertDialog;
import android.content.Context;

public class SSS_Utils {
	private Context mContext;

	public SSS_Utils(Context context) {
		mContext = context;
	}

	// shows a dialog with the given title and message, closed by its OK button
	public void showMessageDlg(int titleId, int messageId) {
		AlertDialog.Builder msgDlg = new AlertDialog.Builder(mContext);
		msgDlg.setTitle(titleId);
		msgDlg.setMessage(messageId);
		msgDlg.setPositiveButton(android.R.string.ok, null);
		msgDlg.show();
	}
}
