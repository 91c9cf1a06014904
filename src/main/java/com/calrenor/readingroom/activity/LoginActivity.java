/*
 * Signs a reader in. onCreate wires the login and settings buttons and shows any error passed in
 * the "Erro_Msg" extra. onLogin checks both fields locally and then posts them as JSON. On a true
 * returnValue the reader is written to the local database, the globals are reloaded from it, the
 * device token is registered for that card and the home screen replaces this one. A false
 * returnValue or a failed save keeps the reader here with a message.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

/**
 * 登录:读者证号和密码,登录成功后进入首页;也可先进入系统设置修改服务器地址
 */
public class LoginActivity extends Activity {
	private EditText edtCardNo;
	private EditText edtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtCardNo = (EditText) findViewById(R.id.login_cardno);
		edtPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLogin();
			}
		});
		findViewById(R.id.login_sysconfig).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SysConfigActivity.class));
			}
		});
		// Set when another screen sends the reader back here with a reason. It is absent on a
		// plain start, so nothing is shown then.
		String erroMsg = getIntent().getStringExtra("Erro_Msg");
		if (!TextUtils.isEmpty(erroMsg)) {
			PublicFunction.ShowMsg(this, erroMsg);
		}
	}

	private void onLogin() {
		final String strCardNo = edtCardNo.getText().toString();
		final String strPassword = edtPassword.getText().toString();
		// Empty fields stop here, and no request is sent.
		if (PublicFunction.strIsEmpty(strCardNo) || PublicFunction.strIsEmpty(strPassword)) {
			PublicFunction.ShowMsg(this, "读者证号和密码不能为空");
			return;
		}
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				PublicFunction.startProgressDialog(LoginActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				PublicFunction.stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				PublicFunction.stopProgressDialog();
				PublicFunction.ShowMsg(LoginActivity.this, "登录失败！请检查网络是否连接...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only returnValue and returnMsg decide the outcome. The password saved below is
				// the one typed, not one taken from the answer.
				UserBaseInfor userbaseinfor = JSON.parseObject(new String(responseBody), UserBaseInfor.class);
				if (!userbaseinfor.returnValue) {
					PublicFunction.ShowMsg(LoginActivity.this, userbaseinfor.returnMsg);
				} else if (SqlLiteUserInfor.updateUserInfor(userbaseinfor.readerName, strPassword,
						userbaseinfor.readerUnit, userbaseinfor.readerType, userbaseinfor.cardNo,
						LoginActivity.this)) {
					// Must run before registration: initGlobal reloads Global from the row just
					// saved, and registDevice is keyed by Global.USER_CODE.
					PublicFunction.initGlobal(LoginActivity.this);
					DeviceRegistUtils.getInstance(Global.USER_CODE).registDevice(LoginActivity.this);
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					PublicFunction.ShowMsg(LoginActivity.this, "参数保存失败");
				}
			}
		};
		// Credentials go in the JSON body, so neither appears in the URL.
		JSONObject sceneJSON = new JSONObject();
		sceneJSON.put("username", strCardNo);
		sceneJSON.put("password", strPassword);
		byte[] bytes = null;
		try {
			bytes = sceneJSON.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Uses a fresh AsyncHttpClient here rather than the one AsyncHttpClietUtil holds.
		new AsyncHttpClient().post(this, Global.URL_PATH + "/interfacss/user/baseinfor",
				new ByteArrayEntity(bytes), "application/json", responseHandler);
	}
}
