/*
 * Builds a dialog anchored to the bottom from one vertical LinearLayout whose last child is the
 * cancel button. addItems inserts each new button just above cancel and fixes its index when the
 * button is created. Tapping an item dismisses the dialog and then calls the listener with that
 * index.
 */
package com.calrenor.readingroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A menu of buttons shown at the bottom of the screen, with a cancel button under them; a tap on
 * an item closes it and tells the listener the item's position.
 */
public class ActionSheet extends Dialog {
	private final LinearLayout items;
	private final Button cancel;
	private MenuItemClickListener listener;

	public ActionSheet(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		cancel = new Button(context);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		items.addView(cancel);
		setContentView(items);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setCancelButtonTitle(String title) {
		cancel.setText(title);
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			// Cancel is always last, so this is the next free index. The first title gets 0, the
			// second 1, and so on across calls.
			final int position = items.getChildCount() - 1;
			Button item = new Button(getContext());
			item.setText(title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes even when no listener is set.
					dismiss();
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			items.addView(item, position);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		show();
	}

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}
}
