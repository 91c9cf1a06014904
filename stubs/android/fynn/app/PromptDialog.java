/*
 * Stand-in for the PromptDialog library, which no registry serves: a dialog with a title, a
 * message and up to two buttons whose listeners get the dialog, built on the platform's AlertDialog.
 */
package fynn.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class PromptDialog {

	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	public static class Builder {
		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setButton1(String text, OnClickListener listener) {
			builder.setPositiveButton(text, wrap(listener));
			return this;
		}

		public Builder setButton2(String text, OnClickListener listener) {
			builder.setNegativeButton(text, wrap(listener));
			return this;
		}

		public Dialog show() {
			return builder.show();
		}

		private static DialogInterface.OnClickListener wrap(final OnClickListener listener) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick((Dialog) dialog, which);
				}
			};
		}
	}
}
