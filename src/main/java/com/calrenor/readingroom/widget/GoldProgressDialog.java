/*
 * Makes a dialog with no title that holds a spinning progress bar followed by a line of text.
 * Instances come only from createDialog, and the text stays empty until setMessage is called.
 */
package com.calrenor.readingroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的进度框:转动的进度条和一行提示
 */
public class GoldProgressDialog extends Dialog {
	private final TextView message;

	private GoldProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		// Padding is in raw pixels, not scaled for screen density.
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		layout.addView(message);
		setContentView(layout);
	}

	public static GoldProgressDialog createDialog(Context context) {
		return new GoldProgressDialog(context);
	}

	public void setMessage(String strMessage) {
		message.setText(strMessage);
	}
}
