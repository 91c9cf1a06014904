/*
 * Lists the reader's messages and marks one read when it is opened. onCreate makes the adapter and
 * the tap handler, then getMsgList fetches the first page and attaches the adapter only once data
 * arrives. Opening an item shows its msgnote at once. If andriodread is not 1, it also asks the
 * server to mark the message read, and only a ReturnValue of 0 flips the local flag and redraws
 * the row.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.MsgAdapter;
import com.calrenor.readingroom.bean.MsgPageInfo;
import com.calrenor.readingroom.bean.UserMsgVariable;
import com.calrenor.readingroom.config.UrlConfig;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的消息:消息列表,打开一条显示其内容并标记为已读
 */
public class UserMsgActivity extends Activity {
	/**
	 * Only page 1 is ever requested, so at most this many messages are listed.
	 */
	private static final int PAGE_SIZE = 100;
	private ListView msgList;
	private MsgAdapter msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		msgAdapter = new MsgAdapter(this);
		msgList = (ListView) findViewById(R.id.msglist);
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onOpenMsg(msgAdapter.getItem(position));
			}
		});
		getMsgList();
	}

	private void getMsgList() {
		PublicFunction.startProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("usercode", Global.USER_CODE);
		params.put("pageno", "1");
		params.put("pagesize", String.valueOf(PAGE_SIZE));
		AsyncHttpClietUtil.get(Global.URL_PATH + UrlConfig.GET_MSG_CENTER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				MsgPageInfo pageInfo = JSON.parseObject(new String(responseBody), MsgPageInfo.class);
				msgAdapter.setList(pageInfo.datalist);
				// The adapter is attached here, after its list is set, so the list stays empty
				// until the first answer arrives.
				msgList.setAdapter(msgAdapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				PublicFunction.ShowMsg(UserMsgActivity.this, "获取信息失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				PublicFunction.stopProgressDialog();
			}
		});
	}

	private void onOpenMsg(final UserMsgVariable msgitem) {
		PublicFunction.ShowMsg(this, msgitem.msgnote);
		// Already read, so nothing more is sent.
		if (msgitem.andriodread == 1) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(msgitem.id));
		params.put("usercode", Global.USER_CODE);
		AsyncHttpClietUtil.get(Global.URL_PATH + UrlConfig.UPDATE_MSG, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A missing ReturnValue reads as -1 and counts as failure. With no failure
				// handler, an update that fails leaves the message unread, and the next open tries
				// again.
				if (response.optInt("ReturnValue", -1) == 0) {
					msgitem.andriodread = 1;
					msgAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
