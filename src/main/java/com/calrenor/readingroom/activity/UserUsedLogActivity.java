/*
 * Pages through the reader's seat-use records between the beginday and endday passed in the Intent
 * extras. Besides the first load, the pull-to-refresh listener is the only driver. Pulling from
 * the top resets to page 1, and pulling from the bottom asks for the next page unless bottom is
 * set. isRefreshing blocks a second request while one is in flight; onFinish clears it and closes
 * the pull indicator. Each page is appended to loglist, and page 1 clears it first.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.UserUsedLogAdapter;
import com.calrenor.readingroom.bean.UserUsedLog;
import com.calrenor.readingroom.config.UrlConfig;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用日志:所选日期内的座位使用记录,每页10条;上拉加载下一页,下拉重新加载
 */
public class UserUsedLogActivity extends Activity {
	private String beginDay = null;
	private String endDay = null;
	/**
	 * True from the start of a pull-triggered request until its onFinish.
	 */
	private boolean isRefreshing = false;
	/**
	 * True once a page came back short, or the server answered with "Msg" instead of "Data".
	 */
	private boolean bottom = false;
	private int pageno = 1;
	/**
	 * Page size; it also sets the offset and the test for the last page.
	 */
	private int limit = 10;
	/**
	 * Given to the adapter once in onCreate. Later pages are added here and the adapter is then
	 * notified.
	 */
	private List<UserUsedLog> loglist = new ArrayList<UserUsedLog>();
	private UserUsedLogAdapter logAdapter;
	private PullToRefreshListView mPullRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_besk_log);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle bundle = getIntent().getExtras();
		beginDay = bundle.getString("beginday");
		endDay = bundle.getString("endday");

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull during a running request only closes the indicator.
				if (isRefreshing) {
					mPullRefreshListView.onRefreshComplete();
				} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					isRefreshing = true;
					pageno = 1;
					bottom = false;
					getUserUsedLogList();
				} else if (!bottom) {
					isRefreshing = true;
					pageno++;
					getUserUsedLogList();
				} else {
					mPullRefreshListView.onRefreshComplete();
					Toast.makeText(UserUsedLogActivity.this, "已经到最后一条记录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		logAdapter = new UserUsedLogAdapter(this);
		logAdapter.setList(loglist);
		mPullRefreshListView.getRefreshableView().setAdapter(logAdapter);
		getUserUsedLogList();
	}

	private void getUserUsedLogList() {
		// A reload empties the list before page 1 is requested; later pages append to it.
		if (pageno == 1) {
			loglist.clear();
		}
		PublicFunction.startProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("readerno", Global.USER_CODE);
		params.put("password", Global.PASS_WORD);
		params.put("begintime", beginDay);
		params.put("endtime", endDay);
		// The offset counts rows skipped: page 3 with a limit of 10 gives offset 20.
		params.put("offset", String.valueOf((pageno - 1) * limit));
		params.put("limit", String.valueOf(limit));
		AsyncHttpClietUtil.post(Global.URL_PATH + UrlConfig.GET_USER_USED_LOG, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.has("Msg")) {
						PublicFunction.ShowMsg(UserUsedLogActivity.this, response.getString("Msg"));
						bottom = true;
					} else if (response.has("Data")) {
						List<UserUsedLog> datalist = JSON.parseArray(response.getString("Data"), UserUsedLog.class);
						loglist.addAll(datalist);
						// A full page of 10 leaves bottom false, so one more pull may come back
						// empty. A page of 7 rows sets it true.
						bottom = datalist.size() < limit;
					}
					logAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				PublicFunction.ShowMsg(UserUsedLogActivity.this, "获取信息失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				PublicFunction.stopProgressDialog();
				// Cleared on success and failure alike, so the next pull is accepted.
				isRefreshing = false;
				mPullRefreshListView.onRefreshComplete();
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
