/*
 * Shows the bookable time periods of one reading room in a grid and books a seat in the chosen
 * period. The room and a period-list id arrive as intent extras, and the id drives a GET whose
 * Data array fastjson turns into PeriodVariable items for the grid adapter. Tapping a cell stores
 * it in selectItem and opens an action sheet. The first choice asks the server for one free table
 * and then books it in a second GET; the second opens SeatListActivity with the period. All
 * requests share a single progress dialog field that is created lazily and dropped on dismiss.
 */
package com.calrenor.readingroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.PeriodListItemAdapter;
import com.calrenor.readingroom.bean.PeriodVariable;
import com.calrenor.readingroom.bean.RoomVariable;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.calrenor.readingroom.widget.ActionSheet;
import com.calrenor.readingroom.widget.GoldProgressDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodListActivity extends SherlockActivity implements ActionSheet.MenuItemClickListener{
	
	public final static String BUNDLE_KEY_ROOM = "ROOM_INFOR";
	
	/**
	 * Key for the int id sent as beskids. A missing extra defaults to -1, which skips loading both
	 * at start and on reload.
	 */
	public final static String BUNDLE_KEY_CAN_BESK_ID = "CAN_BESK_ID";
	
	ActionBar actionBar;
	
	private RoomVariable mRoomVariable;
	
	private int mCanBaskID;
	
	private GridView mGridView = null;
	
	private PeriodListItemAdapter mAdapter;
	
	private GoldProgressDialog progressDialog = null;
	
	private ListView list=null;
	
	private SlidingMenu menu=null;
	
	/**
	 * Holds the last parsed period list. The grid only gets its adapter after a successful load,
	 * so cells exist only once this is set, and click positions index into it.
	 */
	private List<PeriodVariable> lstData = null;
	
	private static final String[] SHEET_MENU = new String[] { "系统选号", "自助选号"};
	
	/**
	 * Period chosen by the last grid tap; the auto pick and its booking request both read the room
	 * number, id and times from it.
	 */
	PeriodVariable selectItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_list);
        
        mRoomVariable = (RoomVariable) getIntent().getSerializableExtra(BUNDLE_KEY_ROOM);
        mCanBaskID = getIntent().getIntExtra(BUNDLE_KEY_CAN_BESK_ID, -1);
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setIcon(getResources().getDrawable(R.drawable.ofm_setting_icon));
        actionBar.setTitle("选择时间段");
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        mGridView = (GridView) findViewById(R.id.period_list_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				System.out.println("阅览室单击事件...");
				selectItem = lstData.get(position);
				showActionSheet();			
			}
		});   
       
        mAdapter = new PeriodListItemAdapter(this);
        // With no id passed, the grid stays without an adapter and shows nothing.
        if (mCanBaskID != -1){
        	initBeskInfor(mCanBaskID);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.main, menu);
        
        // The shared main menu's reload item is retitled for this screen.
        menu.findItem(R.id.reload).setTitle("刷新可预约时间段列表");
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) { 
    	Log.d("TrainingRoom", item.getTitle().toString());
    	int id = item.getItemId();
    	switch ( id ) {
		case android.R.id.home:
			finish();
		break;
		case R.id.sysconfigscrollview:
			menu.toggle();
			break;
		case R.id.reload:
			Toast.makeText(getApplicationContext(), item.getTitle().toString(), Toast.LENGTH_SHORT).show();
			// Reload repeats the same request with the id from the intent; with -1 it only shows
			// the toast.
			if(mCanBaskID!=-1){
				initBeskInfor(mCanBaskID);
			}
			break;
		}       
    	
    	return super.onOptionsItemSelected(item);  	
	}
    
    /**
     * Loads periods for the room's control number and the given id. Only ReturnValue 0 fills the
     * grid; other values and JSON errors leave the previous list in place. The progress dialog is
     * stopped in onFinish whatever the outcome.
     */
    private void initBeskInfor(int canBaskID) {
		// 正在加载信息...
		startProgressDialog();
		String url=Global.URL_PATH+"/interface/readingroom/getbaskListinfor"; 
		RequestParams requestParams = new RequestParams(); 	
		requestParams.add("roomno",String.valueOf(mRoomVariable.getControlNo()));
		requestParams.add("beskids", String.valueOf(canBaskID));
		AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				stopProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					// Keys here are capitalised (Msg, ReturnValue, Data). A reply missing Msg
					// throws before ReturnValue is read, so the grid is left unchanged.
					Log.i("getbaskListinfor ", response.getString("Msg"));
					Log.i("getbaskListinfor ", response.getString("ReturnValue"));
					int returnValue = response.getInt("ReturnValue");
					if (returnValue == 0) {
						String data = response.getString("Data");
						// Data is read as a string and parsed by fastjson into PeriodVariable
						// objects. The same list goes to the adapter and is kept in lstData, so
						// clicks map positions to items.
						lstData = JSON.parseArray(data, PeriodVariable.class);
						mAdapter.setList(lstData);
						mGridView.setAdapter(mAdapter);
					}else{
						stopProgressDialog();
					}
				} catch (JSONException e) {
					Log.e("getMessageNum", e.getMessage());
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFinish() {
				Log.i("getMessageNum", "onFinish");
				super.onFinish();
				stopProgressDialog();
			}
		});
		
	}
    
    @Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			Toast.makeText(getApplicationContext(), "返回首页", Toast.LENGTH_SHORT).show();
	        
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
    
	/**
	 * Reuses the held dialog if one exists instead of building a second one; once stop sets the
	 * field to null, the next call builds a fresh one. In the auto-pick chain, autoPick calls this
	 * while the first request's dialog is still held, so one dialog spans both requests.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = GoldProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();

	}

	/**
	 * The null check makes repeated calls harmless, since failure handlers and onFinish can both
	 * call this for one request.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void showMessage(String strTitle) {
		PublicFunction.ShowMsg(this, strTitle);
	}
	
	public void showActionSheet() {
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消操作");
		menuView.addItems(SHEET_MENU);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Positions follow SHEET_MENU: 0 is the system pick, and 1 is the self pick that hands
	 * selectItem to SeatListActivity under PERIOD_INFOR.
	 */
	@Override
	public void onItemClick(int itemPosition) {
		switch (itemPosition) {
		case 0:
			onAutoPick();
			break;
		case 1:
			Intent it = new Intent(PeriodListActivity.this,SeatListActivity.class);
			Bundle bundle=new Bundle();
            bundle.putSerializable("PERIOD_INFOR", selectItem);
            it.putExtras(bundle);
            startActivity(it);	
			break;
		default:
			break;
		}
	}
	
	private void onShowSeatList() {
		
	}

	/**
	 * First step of a system pick, which asks for one free table in the selected period. Its
	 * onFinish leaves the dialog open because a success goes straight on to autoPick; the failure,
	 * error-return and JSON-error paths stop the dialog themselves.
	 */
	private void onAutoPick() {
		//正在加载信息...
		startProgressDialog();
		String url=Global.URL_PATH+"/interface/readingroom/getonecanbesktableno"; 
		RequestParams requestParams = new RequestParams(); 	
		requestParams.add("roomno",String.valueOf(selectItem.getRoomNo()));
		requestParams.add("canuseid", String.valueOf(selectItem.getId()));
		AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				stopProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					Log.i("getonecanbesktableno ", response.getString("Msg"));
					Log.i("getonecanbesktableno ", response.getString("ReturnValue"));
					int returnValue = response.getInt("ReturnValue");
					if (returnValue == 0) {
						// TableID and TableNo are passed on to the booking request, and TableNo is
						// also shown to the user on success.
						int tableId = response.getInt("TableID");
						String tableNo = response.getString("TableNo");
						autoPick(tableId, tableNo);
					}else{
						stopProgressDialog();
						showMessage(response.getString("Msg"));
					}
				} catch (JSONException e) {
					Log.e("getonecanbesktableno", e.getMessage());
					stopProgressDialog();
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFinish() {
				Log.i("getonecanbesktableno", "onFinish");
				super.onFinish();
			}
		});
	}
	
	/**
	 * Books the table for the selected period, sending the period's begin and end times and id
	 * together with the reader number from Global.USER_CODE. The server's Msg is shown either way,
	 * with the seat number appended when ReturnValue is 0. onFinish closes the dialog shared with
	 * onAutoPick.
	 */
	private void autoPick(int tableId,final String tableNo) {
		startProgressDialog();
		String url=Global.URL_PATH+"/interface/readingroom/beskdata";
		RequestParams requestParams = new RequestParams(); 	
		requestParams.add("roomno",String.valueOf(selectItem.getRoomNo()));
		requestParams.add("tableid", String.valueOf(tableId));
		requestParams.add("tableno", String.valueOf(tableNo));
		requestParams.add("begintime", selectItem.getBeginTime());
		requestParams.add("endtime", selectItem.getEndTime());
		requestParams.add("beskid", String.valueOf(selectItem.getId()));
		requestParams.add("readerno", Global.USER_CODE);
		AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				stopProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					Log.i("beskdata ", response.getString("Msg"));
					Log.i("beskdata ", response.getString("ReturnValue"));
					int returnValue = response.getInt("ReturnValue");
					String returnMsg = response.getString("Msg");
					if (returnValue == 0) {
						showMessage(returnMsg+",预约座位号为："+tableNo);
					}else{
						showMessage(returnMsg);
					}
				} catch (JSONException e) {
					Log.e("beskdata", e.getMessage());
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFinish() {
				Log.i("beskdata", "onFinish");
				super.onFinish();
				stopProgressDialog();
			}
		});
	}

}
