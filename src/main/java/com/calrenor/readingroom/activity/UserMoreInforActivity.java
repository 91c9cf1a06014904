/*
 * Shows the reader's details: onCreate lays out the screen and hands the window's view tree to
 * HttpCalss.getUseMoreInfor to fill, and the Up button closes it.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.util.HttpCalss;

/**
 * 我的信息:读者的详细资料
 */
public class UserMoreInforActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_more_infor);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		HttpCalss.getUseMoreInfor(this, getWindow().getDecorView());
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// android.R.id.home is the Up arrow enabled in onCreate. The event still passes on to the
		// superclass afterwards.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
