/*
 * Shows a paged list of the user's booking-log entries for a date range taken from the launching
 * intent's extras. onCreate sets up a pull-to-refresh list that works in both directions, binds
 * one shared list to the adapter, and loads the first page. Pulling from the top reloads from page
 * 1. Pulling from the bottom requests the next page unless an earlier response marked the end.
 * getUserBeskLogList posts the page request, and its handler appends the parsed rows, sets the end
 * flag and restores the scroll position. The isRefreshing flag stops a second pull from starting a
 * request while one is pending, and onFinish clears it.
 */
package com.calrenor.readingroom.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.BeskLogAdapter;
import com.calrenor.readingroom.bean.BeskLog;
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

public class UserBeskLogActivity extends Activity {
	
	/**
	 * Forwarded unchanged as the begintime and endtime request parameters.
	 */
	private String beginDay = null;
	private String endDay = null;
	
	private boolean isRefreshing = false;
	/**
	 * Set when the server returns Msg, an empty page or a page shorter than limit. It blocks
	 * further bottom pulls until a top pull resets it.
	 */
	private boolean bottom = false;
	private ListView lvShow = null;
	BeskLogAdapter besklogadapter;
	/**
	 * Row index restored after a load. For a bottom pull it holds the row count from before the
	 * new rows arrive, so the view stays where the user was reading.
	 */
	private int y = 0;
	List<BeskLog> loglist;
	/**
	 * One-based page number. The request offset is (pageno - 1) * limit, so page 3 with limit 10
	 * asks from offset 20.
	 */
	private int pageno = 1;
	private int limit = 10;
	private Boolean isOneRoomBesk = true;
	private PullToRefreshListView mPullRefreshListView;
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_besk_log);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
						"上拉加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
						"正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
						"放开以加载");

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						//刷新时间
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Only one load may be pending. A pull during a load just closes the
						// refresh indicator.
						if (!isRefreshing) {
							isRefreshing = true;

							//如果顶部头部显示了
							if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								// Resets paging state. The list itself is cleared inside
								// getUserBeskLogList because pageno is 1.
								pageno = 1;
								bottom = false;
								y = 0;
								getUserBeskLogList();
							//如果底部显示了
							} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								//判断到底部
								if (!bottom) {
									y = loglist.size();
									pageno++;
									getUserBeskLogList();
								} else {
									// No request is sent at the end of the data, so the flag and
									// indicator are reset here rather than in the handler.
									isRefreshing = false;
									besklogadapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
									Toast.makeText(UserBeskLogActivity.this, "已经到最后一条记录", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});

		// Get the date range
		Bundle bundle = this.getIntent().getExtras();
		// Keys must match what the launching screen puts in the extras.
		beginDay = bundle.getString("beginday");
		endDay = bundle.getString("endday");
		//测试输出日期
		System.out.println("接收到的开始日期:"+beginDay);
		System.out.println("接收到的结束日期:"+endDay);
		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});

		lvShow = mPullRefreshListView.getRefreshableView();
		//设置选中
		lvShow.setSelector(R.color.abs__bright_foreground_disabled_holo_light);
		// The adapter holds this same list instance, and the response handler fills it, so rows
		// appear after notifyDataSetChanged.
		loglist = new ArrayList<BeskLog>();
		besklogadapter = new BeskLogAdapter(this);
		besklogadapter.setList(loglist);
		lvShow.setAdapter(besklogadapter);		
		// Initial load with pageno 1.
		getUserBeskLogList();	
	}

	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu.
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
        // The action bar's up button closes this screen.
        case android.R.id.home:			
            finish(); 
            break;			
             	
        default:			
            break;	
        }			
         			
        return super.onMenuItemSelected(featureId, item);			
    }
	
	private void getUserBeskLogList() {
        // Page 1 replaces the current rows. Later pages append to them.
        if(pageno == 1){
        	loglist.clear();
        }
        
        PublicFunction.startProgressDialog(this);
		String url = Global.URL_PATH + "/interface/readingroom/getbesklog";
		int offset = (pageno - 1) * limit;

		RequestParams params = new RequestParams();
		params.put("readerno", Global.USER_CODE);
		params.put("password", Global.PASS_WORD);
		params.put("begintime", beginDay);
		params.put("endtime", endDay);
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));
		
		AsyncHttpClietUtil.post(url,params,
				
		   new JsonHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
        	   try {
					// A Msg key is shown as a message and treated as the end of the data. A Data
					// key holds JSON array text that fastjson maps to BeskLog objects.
					if(response.has("Msg")) {
							PublicFunction.ShowMsg(UserBeskLogActivity.this, response.getString("Msg"));
							bottom = true;
					} else if (response.has("Data")) {
					String res = response.getString("Data");
						List<BeskLog> datalist = JSON.parseArray(res, BeskLog.class);
						
						if (datalist.size() > 0) {
							loglist.addAll(datalist);
							// A short page means no more rows exist. With limit 10 and 7 rows
							// returned, bottom becomes true.
							if (datalist.size() < limit)
								bottom = true;
						} else {
							bottom = true;
						}
						besklogadapter.notifyDataSetChanged();
						// After the list grows, the view jumps back to row y so a bottom load does
						// not scroll to the top.
						isRefreshing = false;
						//回到加载前的位置
						lvShow.setSelectionFromTop(y, 0);
					 															
							}
					mPullRefreshListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					mPullRefreshListView.onRefreshComplete();
				} 
               
              Log.i("getUserBeskList", "getUserBeskList success");
               
           }
            
           @Override
           public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
               Log.i("getUserBeskList", "getUserBeskList failure");
               
        	   // The library also calls onFinish after a failure, so the dialog and flag are reset
        	   // there too.
        	   PublicFunction.stopProgressDialog();
   			PublicFunction.ShowMsg(UserBeskLogActivity.this,
   					"获取信息失败！请检查网络是否连接...");
               mPullRefreshListView.onRefreshComplete();
           }
            
           @Override
           public void onFinish() {
               Log.i("getUserBeskList", "onFinish");
               // Runs after both success and failure. This is the place where isRefreshing is
               // cleared even when the response had Msg or failed to parse.
               PublicFunction.stopProgressDialog(); 
               isRefreshing = false;
               mPullRefreshListView.onRefreshComplete();
           }
			}
			
		);
	}
	
}
