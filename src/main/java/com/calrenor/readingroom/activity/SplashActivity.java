/*
 * Shows the splash layout, waits two seconds, then decides whether the saved login can be reused
 * or the user must go to LoginActivity. The delayed task runs onInitGlobal first, then checks for
 * a Wi-Fi or mobile connection, then calls onCheckLogin. onCheckLogin reads Global.USER_CODE,
 * Global.PASS_WORD and Global.URL_PATH and posts them as JSON to the user base-info endpoint. A
 * good reply updates the local user record, re-runs the global setup, registers the device and
 * opens MainActivity. Every other outcome goes through onJumpLogin with an optional error message.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.readingroom.MyApps;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.UserBaseInfor;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.util.DeviceRegistUtils;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class SplashActivity  extends Activity {
	/**
	 * Delay in milliseconds before the delayed task runs; 2000 gives two seconds of splash.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	private MyApps myApps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		myApps = ((MyApps)getApplication());
	
		// The Handler is created on the main thread, so run executes there after the delay, where
		// Toast and startActivity may be called.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {	
				// Runs before onCheckLogin so that whatever PublicFunction.initGlobal places in
				// Global is set before the user code and password are read.
				onInitGlobal();
				ConnectivityManager con = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE); 
	            NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            // Each NetworkInfo is null-checked because getNetworkInfo returns null for a
	            // network type the device does not support.
	            boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();  
	            boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();  
	            // When neither network is up, only a toast is shown and the activity stays on the
	            // splash screen; nothing here schedules another attempt.
	            if (wifi | internet) 
	            {
	            	onCheckLogin();
	            }
	            else
	            {
	                Toast.makeText( getApplicationContext(), "网络连接失败！请检查连接后重试",
	                          Toast.LENGTH_LONG)
	                         .show();
	            }
			}
		},SPLASH_DISPLAY_LENGHT);
	}
	
	private void onInitGlobal()
	{
		PublicFunction.initGlobal(this);
	}
	
	/**
	 * A null or empty message adds no extras; otherwise LoginActivity receives it under the
	 * "Erro_Msg" key. finish removes the splash from the back stack so Back does not return to it.
	 */
	private void onJumpLogin(String erroMsg){
		Intent loginIntent = new Intent(SplashActivity.this,LoginActivity.class);
		if(!TextUtils.isEmpty(erroMsg))
		{
			Bundle bundle = new Bundle();
			bundle.putString("Erro_Msg", erroMsg);
			loginIntent.putExtras(bundle);
		}
		startActivity(loginIntent);
		finish();
	}

	private void onCheckLogin(){
		
		// An empty user code means there is no stored login, so no request is sent.
		if(TextUtils.isEmpty(Global.USER_CODE))
		{
			onJumpLogin("");		
		}
		else
		{
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
				@Override
	            public void onFinish() {
	                super.onFinish();
	                PublicFunction.stopProgressDialog();
	            } 
				
				@Override
				public void onStart()
				{
					super.onStart();
					PublicFunction.startProgressDialog(SplashActivity.this);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					PublicFunction.stopProgressDialog();
					onJumpLogin("登陆失败，请检查用户名、密码是否填写正确");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decoded with the platform default charset.
					String content =  new String(responseBody);
	 
					UserBaseInfor userbaseinfor = JSON.parseObject(content,UserBaseInfor.class);
					// When returnValue is false, the server's returnMsg is passed on to the login
					// screen.
					if (userbaseinfor.returnValue){
						// Stores the password that was just sent, together with the name, unit,
						// type and card number from the reply; a false return sends the user to
						// login with a save-failure message.
						if(SqlLiteUserInfor.updateUserInfor(userbaseinfor.readerName,Global.PASS_WORD,userbaseinfor.readerUnit,userbaseinfor.readerType,userbaseinfor.cardNo, SplashActivity.this))
						{
							// Re-runs the global setup after the local record is updated, before
							// device registration reads Global.USER_CODE.
							onInitGlobal();
							DeviceRegistUtils.getInstance(Global.USER_CODE).registDevice(SplashActivity.this);
							Intent loginIntent = new Intent(SplashActivity.this,MainActivity.class);
							startActivity(loginIntent);
							finish();
						}
						else
						{							
							onJumpLogin("参数保存失败");
						}
					}
					else
					{
						onJumpLogin(userbaseinfor.returnMsg);
					}
			    }
			};
			String url = Global.URL_PATH + "/interfacss/user/baseinfor";
			AsyncHttpClient client = new AsyncHttpClient();
			// The request body is a JSON object with username and password fields, sent as UTF-8
			// with an application/json content type.
			JSONObject sceneJSON = new JSONObject();
			
			sceneJSON.put("username", Global.USER_CODE);
	        sceneJSON.put("password", Global.PASS_WORD);
	        
			byte[] bytes = null;
		    try {
				bytes = sceneJSON.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		    
		    ByteArrayEntity entity = new ByteArrayEntity(bytes);
		    client.post(SplashActivity.this, url, entity,
					"application/json", responseHandler);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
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
	/**  
	 * 页面的生命周期方法  
	 */  
	@Override  
	protected void onResume() {  
		super.onResume();  
		// Paired with the JPushInterface.onPause call below, so the push library is notified each
		// time this page becomes visible or hidden.
		JPushInterface.onResume(this);  
	} 
	/**  
	 * 页面的生命周期方法  
	 */  
	@Override  
	protected void onPause() {  
		super.onPause();  
		JPushInterface.onPause(this);  
	}  
}
