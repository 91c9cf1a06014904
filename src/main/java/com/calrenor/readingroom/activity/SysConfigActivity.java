/*
 * Lets the user edit the server URL, user code and password, with the fields prefilled from
 * Global. Saving requires all three fields to be non-empty, then asks for confirmation in a
 * PromptDialog. After confirmation, the URL is stored through SqlliteSysConfig and copied into
 * Global.URL_PATH, and HttpCalss.getUserInfor is called with the entered credentials. Touches on
 * the scroll view or on the activity itself hide the soft keyboard. The action-bar Up button
 * closes the screen.
 */
package com.calrenor.readingroom.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.dao.SqlliteSysConfig;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.HttpCalss;
import com.calrenor.readingroom.util.PublicFunction;
import com.calrenor.readingroom.widget.CustomerScrollView;

import fynn.app.PromptDialog;

@SuppressLint("ClickableViewAccessibility")
public class SysConfigActivity extends Activity {
	
	ActionBar actionBar;
	Button saveConfig = null;
	EditText editconfigUrl = null;
	EditText editconfigUserName = null;
	EditText endtconfigPassword = null;
	InputMethodManager manager;
	CustomerScrollView sysconfigscrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_config);	
		manager = ((InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Pan mode shifts the window so the focused field stays visible above the keyboard,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		sysconfigscrollview = (CustomerScrollView)findViewById(R.id.sysconfigscrollview);
		sysconfigscrollview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_DOWN == event.getAction()) 
	            {
	               if (getCurrentFocus() != null) 
	               {
	               
	                 // The focused view's window token can be null when that view is not attached,
	                 // so the keyboard is hidden only when a token exists.
	                 if (getCurrentFocus().getWindowToken() != null) 
	                 {    manager.hideSoftInputFromWindow(getCurrentFocus()
	                         .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                 }
	               }
	            }
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});
		
		saveConfig = (Button)findViewById(R.id.btnsavesysconig);
		editconfigUrl  = (EditText)findViewById(R.id.editconfigUrl);
		editconfigUserName = (EditText)findViewById(R.id.edtsysconfigusename);
		endtconfigPassword = (EditText) findViewById(R.id.edtsysconfigpassword);
		editconfigUrl.setText(Global.URL_PATH);
		editconfigUserName.setText(Global.USER_CODE);
		endtconfigPassword.setText(Global.PASS_WORD);
		saveConfig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are final so the dialog's listener can capture the text as it was
				// when Save was pressed.
				final String strUrl = editconfigUrl.getText().toString();
				final String strUserName = editconfigUserName.getText().toString();
				final String strPassword = endtconfigPassword.getText().toString();
				if( !PublicFunction.strIsEmpty(strUrl) && !PublicFunction.strIsEmpty(strUserName) && !PublicFunction.strIsEmpty(strPassword)  ){				
					new PromptDialog.Builder(SysConfigActivity.this)
					.setTitle("信息提示")
					.setMessage("确认要保存当前设置吗?")
					.setButton1("确定",
							new PromptDialog.OnClickListener() {
								@Override
								public void onClick(Dialog dialog, int which) {
									dialog.dismiss();
									// Global.URL_PATH changes only after the store reports
									// success, so a failed save keeps the previous URL in memory.
									if (saveConfig(strUrl,strUserName,strPassword)){
										Global.URL_PATH = strUrl;
										HttpCalss.getUserInfor(SysConfigActivity.this, strUserName, strPassword);
									}
									else
									{
										PublicFunction.ShowMsg(SysConfigActivity.this, "保存失败");
									}
								}
							})
					.setButton2("取消",
							new PromptDialog.OnClickListener() {
								@Override
								public void onClick(Dialog dialog, int which) {
									dialog.dismiss();
								}
							}).show();					
					
				}
				else
				{						
					PublicFunction.ShowMsg(SysConfigActivity.this, "必要项目不能为空！请输入必要项目");				
				}						
			}
		});
		
	}
	
	/**
	 * Handles touches that no child view consumed, such as taps outside the scroll view, using the
	 * same keyboard-hiding steps as the scroll-view listener.
	 */
	public boolean onTouchEvent(MotionEvent event) 
    {
        if (MotionEvent.ACTION_DOWN == event.getAction()) 
        {
           if (getCurrentFocus() != null) 
           {
             if (getCurrentFocus().getWindowToken() != null) 
             {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
             }
           }
        }
        return super.onTouchEvent(event);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource, so the menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		int id = item.getItemId();
		switch (id)
		{
			// This is the Up arrow enabled by setDisplayHomeAsUpEnabled; the activity finishes and
			// the event still goes on to super.
			case android.R.id.home:						
				Toast.makeText(this.getApplicationContext(), "返回首页", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Only the URL and this context reach SqlliteSysConfig.SaveConfig; the user name and password
	 * are used only by the caller, for HttpCalss.getUserInfor.
	 */
	private Boolean saveConfig(String strUrl,String strUserName,String strPassWord)
	{
		return SqlliteSysConfig.SaveConfig(strUrl,this);
	}
}
