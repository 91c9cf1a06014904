/*
 * User centre screen that shows the user's name, unit and type from Global and sends taps on its
 * rows to other screens. The booking-log and usage-log rows both open SelectDateTimeActivity and
 * differ only by the "type" extra. A static BadgeView attached to the message title shows the
 * count fetched by HttpCalss.getMsgCount, requested again in onCreate and on every onResume.
 * Pulling the scroll view down runs GetDataTask, which waits briefly off the main thread and then
 * calls HttpCalss.getUserPho on the main thread. Logging out, after a confirmation dialog, clears
 * stored and in-memory user data, unregisters the device and returns to the login screen.
 */
package com.calrenor.readingroom.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.util.DeviceRegistUtils;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.HttpCalss;
import com.calrenor.readingroom.util.PublicFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.readystatesoftware.viewbadger.BadgeView;

import fynn.app.PromptDialog;

public class UserCenterActivity extends Activity {
	TextView username = null;
	TextView userinfor = null;
	LinearLayout userinforLayout = null;
	RelativeLayout usecentermybesk = null;
	RelativeLayout usecenterbesklog =null;
	RelativeLayout usecenteruselog =null;
	RelativeLayout usercentermymessage = null;
	RelativeLayout usercentersysconfig = null;
	RelativeLayout layoutChangePassword = null;
	Button mLogoutBt;
	TextView msgtitle = null;
	/**
	 * Static, so it outlives a single instance. onCreate resets it to null so the badge is rebuilt
	 * on this instance's msgtitle view.
	 */
	public static BadgeView badgeView = null;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Assigned to this at the end of onCreate.
	 */
	public  UserCenterActivity instance;
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		username = (TextView)this.findViewById(R.id.usermorename);
		username.setText(Global.USER_NAME);
		
		String struserInfor = "单位:"+Global.USER_UNIT+"、级别:"+Global.USER_TYPE;
		userinfor = (TextView)this.findViewById(R.id.usercenterinfor);
		userinfor.setText(struserInfor);
		
		userinforLayout = (LinearLayout) this.findViewById(R.id.usecenterLayout);
		userinforLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("我的信息单击事件...");			
				Intent myMoreInfor = new Intent(UserCenterActivity.this,UserMoreInforActivity.class);
				startActivity(myMoreInfor);				
			}
		});
		
		//我的预约界面
		usecentermybesk = (RelativeLayout) this.findViewById(R.id.usecentermybesk);
		usecentermybesk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("我的预约单击事件...");
				Intent intent = new Intent(UserCenterActivity.this,UserBeskInforActivity.class);
				Bundle bundle = new Bundle();
				// The receiving screen reads this extra under the key RADIO_KEY.
				bundle.putString("RADIO_KEY", "myBesk");
			    intent.putExtras(bundle);
				startActivity(intent);				
			}
		});	
		
		//预约日志界面
		usecenterbesklog = (RelativeLayout) this.findViewById(R.id.usecenterbesklog);
		usecenterbesklog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("预约日志单击事件...");
				Intent intent = new Intent(UserCenterActivity.this,SelectDateTimeActivity.class);
				Bundle bundle = new Bundle();
				// SelectDateTimeActivity reads "type" to tell a booking-log query from a usage-log
				// query ("uselog" below).
				bundle.putString("type", "besklog");
				intent.putExtras(bundle);
				startActivity(intent);				
			}
		});
		
		
		//使用日志查询
		usecenteruselog = (RelativeLayout) this.findViewById(R.id.usecenteruselog);
		usecenteruselog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("研修室使用日志...");
				Intent intent = new Intent(UserCenterActivity.this,SelectDateTimeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "uselog");
				intent.putExtras(bundle);
				startActivity(intent);				
			}
		});				
		
	//我的消息
		usercentermymessage = (RelativeLayout) this.findViewById(R.id.usercentermymessage);
		usercentermymessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("我的消息");
				Intent usermsg = new Intent(UserCenterActivity.this,UserMsgActivity.class);
				startActivity(usermsg);				
			}
		});	
		
		usercentersysconfig = (RelativeLayout) this.findViewById(R.id.usercentersysconfig);
		usercentersysconfig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("用户中心系统参数设置...");
				Intent sysinter = new Intent(UserCenterActivity.this,SysConfigActivity.class);
				startActivity(sysinter);				
			}
		});	
		
		// 密码修改
		layoutChangePassword = (RelativeLayout) this.findViewById(R.id.change_password);
		layoutChangePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent changePassword = new Intent(UserCenterActivity.this,PasswordActivity.class);
				startActivity(changePassword);				
			}
		});			

		View localView = getWindow().getDecorView();
		HttpCalss.getUserPho(this, localView);
		msgtitle = (TextView)this.findViewById(R.id.msgtitle);		
		// Cleared before initMsg so that initMsg builds a new badge on this activity's views
		// instead of reusing one bound to an earlier instance.
		badgeView = null;
		initMsg();

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 刷新
				new GetDataTask().execute();
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mLogoutBt = (Button) findViewById(R.id.logout_button);
		mLogoutBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PromptDialog.Builder(UserCenterActivity.this).setTitle("信息提示").
				setMessage("确认要退出吗?").
				setButton1("确定", new PromptDialog.OnClickListener() {
					
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						onLogout();
					}
				}).setButton2("取消", new PromptDialog.OnClickListener() {
					
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		
		instance = this;
		
	}
	
	public void initMsg() {
		// The badge is created once after the reset. Later calls only request the count again.
		if (badgeView ==  null) {
			badgeView = new BadgeView(this, msgtitle);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT); 
		}
		
		HttpCalss.getMsgCount(this, badgeView);
	}
	
	@Override
	   protected void onResume() {
	       super.onResume();
	       // Also runs right after onCreate, so on first start the count is requested twice.
	       initMsg();
	   }
	
	/**
	 * 登出
	 */
	private void onLogout() {
		
		// Saved before Global.USER_CODE is blanked, because the device unregistration below still
		// needs it.
		String userCode = Global.USER_CODE;
		
		PublicFunction.startProgressDialog(UserCenterActivity.this);
		// Writes empty strings over the stored user record. The in-memory globals are cleared only
		// if that update returns true; otherwise an error is shown and the user stays logged in.
		if (SqlLiteUserInfor.updateUserInfor("", "", "", "", "",
				UserCenterActivity.this)) {
			Global.USER_NAME = "";
			Global.PASS_WORD = "";
			Global.USER_CODE = "";
			Global.USER_TYPE = "";
			Global.USER_UNIT = "";
			
			//发送注销注册信息
			DeviceRegistUtils.getInstance(userCode).unRegistDevice(UserCenterActivity.this);
			
			Intent loginIntent = new Intent(UserCenterActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			
			UserCenterActivity.this.finish();
			
			// Closes MainActivity through its static getInstance, so the only screen left running
			// is the login screen just started.
			MainActivity.getInstance().finish();
		} else {
			PublicFunction.ShowMsg(UserCenterActivity.this, "系统错误");
		}
		// Runs on both branches, so the dialog opened above is always dismissed.
		PublicFunction.stopProgressDialog();	
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_center, menu);
		// The inflated menu is shown in the action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		int id = item.getItemId();
		if (id == R.id.action_settings) {			
			return true;		
		}		
		return super.onOptionsItemSelected(item);			
		}
	
	@Override			
    public boolean onMenuItemSelected(int featureId, MenuItem item) {			
        
        switch (item.getItemId()) {			
        case android.R.id.home:			
            // Up button shows a short toast and closes this screen.
            Toast.makeText(getApplicationContext(), "返回首页", Toast.LENGTH_SHORT).show();			
               
            finish(); 
            break;			
            
            			
        default:			
            break;	
        }			
         			
        return super.onMenuItemSelected(featureId, item);			
    }
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			
			try {
				// A 100 ms pause so the refresh indicator is visible. The null result is not used.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the main thread, so this method can touch views and finish the
			// pull-to-refresh.
			View localView = getWindow().getDecorView();
			HttpCalss.getUserPho(UserCenterActivity.this, localView);
			// 刷新完成
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	
}
