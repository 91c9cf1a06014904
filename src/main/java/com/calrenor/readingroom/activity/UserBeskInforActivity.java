/*
 * Shows either the reader's current seat or their reservation list in one ListView, switched by a
 * two-button RadioGroup that also sets the action-bar title. Both getMySeat and getBeskDate work
 * the same way. Each clears the list, opens a progress dialog and requests data for
 * Global.USER_CODE. On ReturnValue 0 it fills a fresh adapter; otherwise it shows the
 * usebeskLayout empty-state view. A non-empty RADIO_KEY extra in the launching intent opens the
 * reservations choice first. The progress dialog is closed in each onFinish.
 */
package com.calrenor.readingroom.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.MySeatAdapter;
import com.calrenor.readingroom.adapter.UserBeskListAdapter;
import com.calrenor.readingroom.bean.MySeat;
import com.calrenor.readingroom.bean.UserBeskData;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBeskInforActivity extends Activity {
	/**
	 * Intent extra key; any non-empty string value selects the reservations button when the screen
	 * opens.
	 */
	public static final String RADIO_KEY = "RADIO_KEY";
	ActionBar actionBar ;
	List<UserBeskData> lstOneBeskList = null;
	MySeatAdapter  mySeatAdapter;
	UserBeskListAdapter mBeskInfoAdapter = null;
	ListView beskdataList = null;
	RadioGroup radioButtongroup = null;
	RadioButton radioButtonOne = null;
	RadioButton radioButtonMore = null;
	LinearLayout usebeskLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_besk_infor);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		beskdataList = (ListView)findViewById(R.id.userbeskdatalist);
		usebeskLayout = (LinearLayout)findViewById(R.id.usebeskLayout);
		// The empty-state view stays hidden until a response shows there is nothing to list.
		usebeskLayout.setVisibility(View.GONE);
		radioButtongroup = (RadioGroup)findViewById(R.id.radioButtongroup);
		
		radioButtonOne = (RadioButton) findViewById(R.id.radioButton);
		
		radioButtonMore = (RadioButton)findViewById(R.id.radioButtonMore);
		
		Bundle bundle = getIntent().getExtras();
		
		// Registered before the check calls below, so those programmatic selections can trigger
		// the first data load.
		radioButtongroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == radioButtonOne.getId()){
					getActionBar().setTitle("我的座位");
					getMySeat();
				}
				else if(checkedId == radioButtonMore.getId()){
					getActionBar().setTitle("我的预约");
					getBeskDate();
				}					
			}
		});
		// Without the extra, or with an empty value, the current-seat button is selected instead.
		if(bundle!=null && !TextUtils.isEmpty(bundle.getString(RADIO_KEY)))
		{
			radioButtongroup.check(radioButtonMore.getId());
			getActionBar().setTitle("我的预约");
		}else
		{
			radioButtongroup.check(radioButtonOne.getId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	public void getBeskDate(){
		// Detaching the old adapter clears rows from the other view while the new request is
		// pending; a new adapter is built on every call.
		beskdataList.setAdapter(null);
		mBeskInfoAdapter = new UserBeskListAdapter(this,true);		 
		PublicFunction.startProgressDialog(this);
		// Sent as a GET carrying only readerno; getMySeat also sends the password and uses POST.
		String url = Global.URL_PATH + "/interface/readingroom/getdespeakdata";
		RequestParams requestParams = new RequestParams();
		requestParams.put("readerno", Global.USER_CODE);
		AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int returnValue = response.getInt("ReturnValue");
					// Any ReturnValue other than 0 shows the empty-state view and leaves the list
					// without an adapter.
					if(returnValue == 0){
					// The "Data" string is parsed by fastjson into beans; an empty list still gets
					// an adapter but also reveals the empty-state view.
					List<UserBeskData> datalist = JSON.parseArray(response.getString("Data"), UserBeskData.class);						
						if(datalist.size() <= 0)
						{ 
							System.out.println("无数据...");
							usebeskLayout.setVisibility(View.VISIBLE);
						}else
						{
							usebeskLayout.setVisibility(View.GONE);
						}		
					 mBeskInfoAdapter.setList(datalist);
					 beskdataList.setAdapter(mBeskInfoAdapter);	
					}else 
					{
						usebeskLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("getUserBeskList", "getUserBeskList success"); 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.i("getUserBeskList", "getUserBeskList failure");
				// onFinish also stops the dialog, since the HTTP library calls onFinish after
				// onSuccess or onFailure.
				PublicFunction.stopProgressDialog();
				PublicFunction.ShowMsg(UserBeskInforActivity.this, "获取信息失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				Log.i("getUserBeskList", "onFinish");
				PublicFunction.stopProgressDialog();
			}			
		});
	}
	public void getMySeat(){
		beskdataList.setAdapter(null);
		mySeatAdapter = new MySeatAdapter(this);		 
		PublicFunction.startProgressDialog(this);
		String url = Global.URL_PATH + "/interface/readingroom/getreadertableinfor";
		RequestParams requestParams = new RequestParams();
		requestParams.put("readerno", Global.USER_CODE);
		requestParams.put("password", Global.PASS_WORD);
		// A POST with both reader number and password, because this endpoint takes the
		// credentials.
		AsyncHttpClietUtil.post(url, requestParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int returnValue = response.getInt("ReturnValue");
					if(returnValue == 0){
					// The seat fields sit at the top level of the reply rather than in an array,
					// so they are wrapped in a one-element list to reuse the list adapter.
					List<MySeat> datalist = new ArrayList<MySeat>();
					MySeat mySeat = new MySeat();
					mySeat.setRoomName(response.getString("RoomName"));
					mySeat.setTableNo(response.getString("TableNo"));
					mySeat.setReaderName(response.getString("ReaderName"));
					mySeat.setBeginTime(response.getString("BeginTime"));
					mySeat.setEndTime(response.getString("EndTime"));
					datalist.add(mySeat);
					if(datalist.size() <= 0)
					{ 
						System.out.println("无数据...");
						usebeskLayout.setVisibility(View.VISIBLE);
					}else
					{
						usebeskLayout.setVisibility(View.GONE);
					}		
				 mySeatAdapter.setList(datalist);
				 beskdataList.setAdapter(mySeatAdapter);	
					}else 
					{
						usebeskLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the reservation request, a missing seat field here shows the
					// empty-state view instead of a partial seat.
					usebeskLayout.setVisibility(View.VISIBLE);
				}
				Log.i("getUserBeskList", "getUserBeskList success"); 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.i("getUserBeskList", "getUserBeskList failure");
				PublicFunction.stopProgressDialog();
				PublicFunction.ShowMsg(UserBeskInforActivity.this, "获取信息失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				Log.i("getUserBeskList", "onFinish");
				PublicFunction.stopProgressDialog();
			}			
		});
	}
}
