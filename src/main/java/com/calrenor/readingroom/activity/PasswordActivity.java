/*
 * Lets a logged-in reader change the account password. A button click opens a confirmation prompt,
 * and confirming compares the new and repeated passwords locally; only a match sends the old and
 * new values to the server. A progress dialog is shown before that check and is stopped either on
 * a mismatch or in the request's onFinish callback. A zero return value opens a dialog that leads
 * back to the splash screen and closes this screen and the main screen, so a new login is needed;
 * any other reply shows the server's message.
 */
package com.calrenor.readingroom.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrenor.readingroom.MyApps;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fynn.app.PromptDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends Activity {
	ActionBar actionBar;
		
	private MyApps myApps;
	
	private EditText edtOldPassword;
	
	private EditText edtNewPassword;
	
	private EditText edtConfirmPassword;
	
	private Button btnConfirm;
	
	private View mProgressView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		myApps = (MyApps) getApplication();		
	    actionBar = getActionBar();
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    
	    edtOldPassword=(EditText) findViewById(R.id.old_password);
	    edtNewPassword=(EditText) findViewById(R.id.new_password);
	    edtConfirmPassword=(EditText) findViewById(R.id.confirm_password);
	    btnConfirm=(Button) findViewById(R.id.btn_confirm);
	   
	    
	    btnConfirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showConfirmDialog();			
			}
		  	
	    });
	    
	    mProgressView = findViewById(R.id.login_progress);
	    
	}
	
	/**
	 * Nothing is sent until the user picks the first button; the second button only closes the
	 * prompt.
	 */
	private void showConfirmDialog(){
		
		new PromptDialog.Builder(this)
		.setTitle("信息提示")
		.setMessage("确认要修改密码吗?")
		.setButton1("确定", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				onChangePassword();
			}
		})
		.setButton2("取消", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();		
		
	}
	
	/**
	 * The progress dialog starts before the comparison, so the mismatch branch must stop it
	 * itself, while the match branch leaves that to the request's onFinish. Example: new "abc" and
	 * confirm "abd" differ, so no request is made. The old password is not checked here, only
	 * sent.
	 */
	private void onChangePassword(){
		
		PublicFunction.startProgressDialog(this);		
		String str_oldPassword=String.valueOf(edtOldPassword.getText());
		String str_newPassword=String.valueOf(edtNewPassword.getText());
		String str_confirmPassword=String.valueOf(edtConfirmPassword.getText());
		if(!str_newPassword.equals(str_confirmPassword)){
			PublicFunction.stopProgressDialog();
			PublicFunction.ShowMsg(this, "两次输入的密码不一致");
		}else{
			onChangePassword(str_oldPassword, str_newPassword);
		}
	}
	
	private void onChangePassword(String str_oldPassword, String str_newPassword){
		final String tag_ChangePassword="change password";
		// The card number is taken from Global.USER_CODE; pdold carries the old password and
		// password carries the new one.
		String url=Global.URL_PATH+"/interface/readingroom/updatePW"; 
		RequestParams requestParams = new RequestParams(); 	
		requestParams.add("cardNo",Global.USER_CODE);
		requestParams.add("password", str_newPassword);
		requestParams.add("pdold", str_oldPassword);
		AsyncHttpClietUtil.post(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Keys here are lower case (returnvalue, msg), and JSONObject lookups are
					// case-sensitive, so a reply without them throws JSONException, whose message
					// is shown to the user.
					int returnValue = response.getInt("returnvalue");
					if (returnValue == 0) {
						onPasswordChangeSuccess();
					}else{ 
						String msg = response.getString("msg");
						PublicFunction.ShowMsg(PasswordActivity.this, msg);
 					}
					// This read of msg runs after both branches, so a reply lacking msg reaches
					// the catch block even after the success dialog has opened.
					Log.i(tag_ChangePassword, response.getString("msg"));
				} catch (JSONException e) {
					Log.e(tag_ChangePassword, e.getMessage());
					PublicFunction.ShowMsg(PasswordActivity.this, e.getMessage());
				}
				Log.i(tag_ChangePassword, "change password success");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.i(tag_ChangePassword, "change password failure");
				PublicFunction.ShowMsg(PasswordActivity.this, "修改密码失败");
			}
			@Override
			public void onFinish() {
				Log.i(tag_ChangePassword, "onFinish");
				PublicFunction.stopProgressDialog();
			}
		});
    	
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The up button opens the user center and finishes this screen; the event is still passed
		// to the superclass afterwards.
		case android.R.id.home:
			Toast.makeText(getApplicationContext(), "返回首页", Toast.LENGTH_SHORT).show();
	        
			Intent intent = new Intent(this, UserCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	

	/**
	 * The only button starts the splash screen and finishes both the main screen, reached through
	 * its static getInstance, and this screen, so coming back needs a fresh login.
	 */
	private void onPasswordChangeSuccess(){
		new PromptDialog.Builder(this)
		.setTitle("信息显示")
		.setMessage("密码修改成功，请重新登录")
		.setButton1("确定", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(PasswordActivity.this,
						SplashActivity.class);
				startActivity(intent);
				MainActivity.getInstance().finish();
				finish();
			}
		})
		.show();
	}
}
