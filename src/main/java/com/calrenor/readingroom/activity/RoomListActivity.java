/*
 * Shows a grid of reading rooms loaded from the server, and when one is tapped it asks the server
 * whether that room can be booked now before opening the period list. onCreate sets up the action
 * bar and grid, then AddRoomList posts the stored user credentials. On a zero ReturnValue it
 * parses the Data array into lstData, which both the adapter and the click handler read by
 * position. A tap stores the room in selectItem and calls checkCanBesk, whose success path hands
 * the returned booking id and selectItem to PeriodListActivity. Both requests share one progress
 * dialog field, created lazily by startProgressDialog and dismissed and cleared by
 * stopProgressDialog.
 */
package com.calrenor.readingroom.activity;

import android.content.Context;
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
import com.calrenor.readingroom.adapter.RoomListItemAdapter;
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

/*******************************************************************************
 * Function      : class  RoomListActivity
 * Description   : 阅览室列表
 ******************************************************************************/
public class RoomListActivity extends SherlockActivity implements ActionSheet.MenuItemClickListener {
    
    ActionBar actionBar;
    private GridView mGridView = null;
    /**
     * Replaced by a new instance on every AddRoomList call, so a reload binds a fresh adapter
     * instead of updating the old one.
     */
    private RoomListItemAdapter mAdapter = null;
    /**
     * Null whenever no dialog is showing; stopProgressDialog resets it so the next start builds a
     * new dialog.
     */
    private GoldProgressDialog progressDialog = null; 
    /**
     * Null until the first successful room list response; the same list object is given to the
     * adapter, so a grid position indexes straight into it.
     */
    private List<RoomVariable> lstData = null;
    private ListView list = null;
    private SlidingMenu menu = null;
    /**
     * The async callback in checkCanBesk reads this field when the response arrives, so it
     * forwards whichever room was tapped most recently.
     */
    RoomVariable selectItem = null;
    
    /*******************************************************************************
     * Function      : onCreate
     * Description   : 界面初始化 
     * Input         : 1.android.os.Bundle savedInstanceState
     * Output        : 1.无
     * Return        : 1.无
     ******************************************************************************/
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
           
		   	    
	        setContentView(R.layout.activity_room_list);
	        
	        actionBar = getSupportActionBar();
	        // Hides the home icon while the up arrow enabled below still appears; pressing it
	        // arrives as android.R.id.home in onOptionsItemSelected.
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setIcon(getResources().getDrawable(
	                R.drawable.ofm_setting_icon));
	        
	        // 标题栏标题
	        actionBar.setTitle("选择阅览室");
	        
	        // 标题栏返回按钮
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        
	        mGridView = (GridView) findViewById(R.id.roomlist_gridview);
	        // A red selector marks the pressed or selected cell.
	        mGridView.setSelector(new ColorDrawable(Color.RED));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	                System.out.println("阅览室单击事件...");
	                // Clicks are only possible once the adapter is set, which happens after
	                // lstData is assigned, so the list is populated here.
	                selectItem = lstData.get(position);
	                
	                // 获取阅览室的canbeskid
	                checkCanBesk(selectItem.getControlNo());
	            }
	        });
            // Started after the click listener is registered; the grid stays empty until the
            // response arrives.
            AddRoomList();
	    }
  
    //region private function
	/*******************************************************************************
     * Function      : AddRoomList
     * Description   : 获取阅览室列表并加入到gridview中
     * Input         : 1.无
     * Output        : 1.无
     * Return        : 1.无
     *******************************************************************************/
	    private void AddRoomList()
	    {          
	        // A new adapter per call, so a refresh from the menu does not reuse the previous
	        // adapter's list.
	        mAdapter = new RoomListItemAdapter(this);
            // Grid spacing values are in pixels, so the visual gap varies with screen density.
            mGridView.setHorizontalSpacing(30);
            mGridView.setVerticalSpacing(40);
            
            String url = Global.URL_PATH + "/interface/readingroom/getroomlist";
	        RequestParams requestParams = new RequestParams();		   
		    // The user code and password held in Global are sent as form fields of the POST body.
		    requestParams.add("username", Global.USER_CODE);
		    requestParams.add("password", Global.PASS_WORD);
		    
	        AsyncHttpClietUtil.post(url, requestParams, new JsonHttpResponseHandler() {
	            @Override
	            public void onStart() {
	                super.onStart();
	                // The loading dialog is shown from onStart here, while checkCanBesk shows it
	                // before issuing the request.
	                startProgressDialog();
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers,
	                    Throwable e, JSONObject errorResponse) {
	                super.onFailure(statusCode, headers, e, errorResponse);
	               
	                // A failed request only hides the dialog; the user sees no message and the
	                // previous grid contents stay.
	                stopProgressDialog();
	             
	            }

	            @Override
	            public void onSuccess(int statusCode, Header[] headers,
	                    JSONObject response) {
	                try {
	                    // getString throws JSONException when a key is missing, which jumps to the
	                    // catch and skips the list update.
	                    Log.i("getRoomList ", response.getString("Msg"));
	                    Log.i("getRoomList ", response.getString("ReturnValue"));
	                    // Only 0 counts as success; any other value leaves lstData and the adapter
	                    // as they were.
	                    int returnValue = response.getInt("ReturnValue");
	               	    if(returnValue == 0)
	                	{
	                    	String data = response.getString("Data");
	                    	// fastjson maps each element of the Data array text to a RoomVariable.
	                    	lstData = JSON.parseArray(data,RoomVariable.class);
	                    	mAdapter.setList(lstData);
	                        // Setting the adapter after setList makes the grid rebind to the new
	                        // list.
	                        mGridView.setAdapter(mAdapter);
	                	}
        		
	               
	                	// Read after the grid update, so a response without msgNum still shows the
	                	// rooms before the exception is caught.
	                	Log.i("getMessageNum", String.valueOf(response.getLong("msgNum")));
	                } catch (JSONException e) {
	                    Log.e("getMessageNum", e.getMessage());
	                }
	                
	                super.onSuccess(statusCode, headers, response);
	            }

	            @Override
	            public void onFinish() {
	                Log.i("getMessageNum", "onFinish");
	                super.onFinish();
	                // onFinish hides the dialog again after success or failure; the null check in
	                // stopProgressDialog makes a repeated call harmless.
	                stopProgressDialog();
	            }
	        });
            
	    }
	   
  
    /*******************************************************************************
	 * Function : checkCanBesk Description : 检查阅览室当前是否可预约,可预约时进入时段列表
	 * Input : 1.int roomNo Output : 1.无 Return : 1.无
	 ******************************************************************************/
    private void checkCanBesk(int roomNo) {
        // The dialog is shown before the request starts, so it covers the whole check.
        startProgressDialog();
        String url = Global.URL_PATH + "/interface/readingroom/checktimecanbesk";
        RequestParams requestParams = new RequestParams();
        // The room's control number, not its grid position, identifies the room to the server.
        requestParams.add("roomno", String.valueOf(roomNo));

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
                        // Unlike the room list load, a failed check shows a message box.
                        showMessage("服务器链接异常");                        
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        try {
                            // Read before ReturnValue is checked, so a response without CanBaskID
                            // goes to the catch and its Msg is not shown even when ReturnValue is
                            // non-zero.
                            Log.i("CanBaskID ",
                                    response.getString("CanBaskID"));
                            int returnValue = response.getInt("ReturnValue");
                            if (returnValue == 0) {
                                // Only read on success; the value travels to PeriodListActivity
                                // under CAN_BESK_ID.
                                int mCanBaskID = response.getInt("CanBaskID");             
                                Intent it = new Intent(RoomListActivity.this, PeriodListActivity.class);            
                                Bundle bundle = new Bundle();
                                bundle.putInt("CAN_BESK_ID", mCanBaskID);
                                // putSerializable needs RoomVariable to be Serializable; the next
                                // screen receives the tapped room under ROOM_INFOR.
                                bundle.putSerializable("ROOM_INFOR", selectItem);
                                it.putExtras(bundle);
                                // This activity is not finished, so Back from the period list
                                // returns to the room grid.
                                startActivity(it);                             
                            } else {
                                // A non-zero ReturnValue shows the server's own Msg text.
                                showMessage(response.getString("Msg"));
                            }
                        } catch (JSONException e) {
                            Log.e("getMessageNum", e.getMessage());
                            // The dialog is hidden here and again in onFinish; the second call
                            // finds the field null and does nothing.
                            stopProgressDialog();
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared main menu is inflated and its reload item renamed for this screen; the same
        // title is later shown as a toast.
        getSupportMenuInflater().inflate(R.menu.main, menu);
        MenuItem myItem = menu.findItem(R.id.reload);
        myItem.setTitle("刷新阅览室列表");
        return super.onCreateOptionsMenu(menu);
    }

     /*******************************************************************************
     * Function      : onOptionsItemSelected
     * Description   : 按钮事件处理
     * Input         : 1.com.actionbarsherlock.view.MenuItem item
     * Output        : 1.无
     * Return        : 1.boolean 
     *******************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("TrainingRoom", item.getTitle().toString());
        int id = item.getItemId();
        switch (id) {
        // The up arrow enabled in onCreate closes this screen.
        case android.R.id.home:
            finish();
            break;
        case R.id.sysconfigscrollview:
            menu.toggle();
            break;
        // Refresh toasts the menu item's title, then reruns the full room list request.
        case R.id.reload:
            Context context = getApplicationContext();
            String text = item.getTitle().toString();
            int duration = Toast.LENGTH_SHORT;
            
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            AddRoomList();
            break;
        default:
            break;
        }
        // Every selection is also passed to the superclass, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }
    
  
       
      //---------------------------------自定义函数------------------------------//
      
  /*******************************************************************************
   * Function      : onItemClick
   * Description   : 列表项单击事件
   * Input         : 1.int itemPosition
   * Output        : 1.无
   * Return        : 1.无 
   *******************************************************************************/
 @Override
 public void onItemClick(int itemPosition) {
   }
 
 
  
  /*******************************************************************************
   * Function      : startProgressDialog
   * Description   : 进度条显示提示信息
   * Input         : 1.无
   * Output        : 1.无
   * Return        : 1.无 
   *******************************************************************************/
    private void startProgressDialog(){
         // An existing dialog is reused, so overlapping requests show the same dialog instance.
         if (progressDialog == null){
             progressDialog = GoldProgressDialog.createDialog(this);
             progressDialog.setMessage("正在加载中...");
         }
         
         // Calling show again on a dialog that is already showing keeps a single dialog on screen.
         progressDialog.show();
     }
 
     /*******************************************************************************
      * Function      : stopProgressDialog
      * Description   : 隐藏进度条显示提示信息
      * Input         : 1.无
      * Output        : 1.无
      * Return        : 1.无 
      *******************************************************************************/
     private void stopProgressDialog(){
         if (progressDialog != null){
             progressDialog.dismiss();
             // Since both requests share this field, whichever request finishes first hides the
             // dialog for the other as well.
             progressDialog = null;
         }
     }  
     
       /*******************************************************************************
     * Function      : showMessage
     * Description   : 打开类似于windows信息提示框
     * Input         : 1.String strTitle
     * Output        : 1.无
     * Return        : 1.无 
     *******************************************************************************/
    private void showMessage(String strTitle){
        // All message boxes on this screen go through PublicFunction.ShowMsg with this activity as
        // context.
        PublicFunction.ShowMsg(this, strTitle);
        return;
    }


    // endregion

	
}
