/*
 * Lists the seats of one room for a chosen period and books a seat after the user confirms. The
 * PeriodVariable received under BUNDLE_KEY_PERIOD supplies the room number, period id and begin
 * and end times for both the seat query and the booking request. initSeat fills lstData and the
 * grid. Tapping a seat whose CanBesk flag is 1 opens a confirmation dialog, and its confirm button
 * calls autoPick with the tapped seat. A successful booking shows the server message with the seat
 * number and reloads the list through initSeat; like the room list, every request shares one
 * lazily created progress dialog.
 */
package com.calrenor.readingroom.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.calrenor.readingroom.adapter.SeatListItemAdapter;
import com.calrenor.readingroom.bean.PeriodVariable;
import com.calrenor.readingroom.bean.SeatVariable;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.calrenor.readingroom.widget.ActionSheet;
import com.calrenor.readingroom.widget.GoldProgressDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fynn.app.PromptDialog;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * Function      : class SeatListActivity
 * Description   : 座位列表activity
 ******************************************************************************/
public class SeatListActivity extends SherlockActivity implements ActionSheet.MenuItemClickListener {

    /**
     * Extra key under which the launching screen must put the PeriodVariable; onCreate reads it
     * before the first seat query.
     */
    public final static String BUNDLE_KEY_PERIOD = "PERIOD_INFOR";
    ActionBar actionBar;
    private GridView mGridView = null;
    private SeatListItemAdapter mAdapter;
    private GoldProgressDialog progressDialog = null; 
    private ListView list = null;
    private SlidingMenu menu = null;
    private List<SeatVariable> lstData = null;
    /**
     * Read by both initSeat and autoPick; if the extra is absent this is null and the first
     * getRoomNo call in initSeat throws.
     */
    private PeriodVariable mPeriodVariable;
    /**
     * Set on each tap and read again when the confirm button is pressed, so the booking uses the
     * seat tapped last.
     */
    SeatVariable selectItem;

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
         setContentView(R.layout.activity_seat_list);
         // The cast needs the extra to be a PeriodVariable instance.
         mPeriodVariable = (PeriodVariable) getIntent().getSerializableExtra(BUNDLE_KEY_PERIOD);
         actionBar = getSupportActionBar();
         actionBar.setDisplayShowHomeEnabled(false);
         actionBar.setIcon(getResources().getDrawable(
                 R.drawable.ofm_setting_icon));
         
         // 标题栏标题
         actionBar.setTitle("选择座位"); 
         // 标题栏返回按钮
         actionBar.setDisplayHomeAsUpEnabled(true);         
         
         mGridView = (GridView) findViewById(R.id.seat_list_gridview);
         // A transparent selector gives seats no tap highlight, unlike the red one on the room
         // grid.
         mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
         // Created once here and reused by every initSeat call, which swaps in the new list.
         mAdapter = new SeatListItemAdapter(this);
                 
         mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                     int position, long id) {
                 System.out.println("阅览室单击事件...");
                 // The adapter holds this same list, so the position indexes directly into
                 // lstData.
                 selectItem = lstData.get(position);
                 // Only a flag of exactly 1 means bookable; any other value, such as 0 or 2, is
                 // treated as taken.
                 if(selectItem.getCanBesk()!=1)
                 {
                     showMessage("本座位已被人预约，请选择其他座位");
                 }
                 else
                 {
                     onPostBesk();
                     
                 }
             }
         });
         // The seat query runs straight away because mPeriodVariable was assigned above.
         initSeat();
     }

    private void initSeat()
    {
        startProgressDialog();
        String url = Global.URL_PATH + "/interface/readingroom/getcanbesktablelist";
        RequestParams requestParams = new RequestParams();
        // The room number and the period id together select which seats the server lists.
        requestParams.add("roomno", String.valueOf(mPeriodVariable.getRoomNo()));
        requestParams.add("canusetimeid", String.valueOf(mPeriodVariable.getId()));

        AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);

                // A failed load hides the dialog without any message, leaving the grid as it was.
                stopProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                try {
                    Log.i("getseatListinfor ", response.getString("Msg"));
                    Log.i("getseatListinfor ",
                            response.getString("ReturnValue"));
                    int returnValue = response.getInt("ReturnValue");
                    // Only 0 counts as success; for other values the current grid stays.
                    if (returnValue == 0) {
                        String data = response.getString("Data");
                        lstData = JSON.parseArray(data, SeatVariable.class);
                        // The existing adapter gets the new list and is set again so the grid
                        // redraws with it.
                        mAdapter.setList(lstData);
                        mGridView.setAdapter(mAdapter);                        
                    }
                    else
                    {
                        // Hidden here for a non-zero result and again in onFinish; the null check
                        // makes the second call a no-op.
                        stopProgressDialog();                        
                    }

                } catch (JSONException e) {
                    // A missing key in the response skips the grid update entirely.
                    Log.e("getseatListinfor", e.getMessage());
                }

                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFinish() {
                Log.i("getseatListinfor", "onFinish");
                super.onFinish();
                stopProgressDialog();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main, menu);
        MenuItem myItem = menu.findItem(R.id.reload);
        // The shared main menu's reload item is renamed for this screen.
        myItem.setTitle("刷新座位列表");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("TrainingRoom", item.getTitle().toString());
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            break;
        case R.id.sysconfigscrollview:
            menu.toggle();
            break;
        // Refresh toasts the item title, then reruns initSeat with the same period.
        case R.id.reload:
            Context context = getApplicationContext();
            String text = item.getTitle().toString();
            int duration = Toast.LENGTH_SHORT;
            
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            initSeat();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
       
      //---------------------------------自定义函数------------------------------//
  
  /*******************************************************************************
   * Function      : startProgressDialog
   * Description   : 进度条显示提示信息
   * Input         : 1.无
   * Output        : 1.无
   * Return        : 1.无 
   *******************************************************************************/
    private void startProgressDialog(){
         if (progressDialog == null){
             progressDialog = GoldProgressDialog.createDialog(this);
             progressDialog.setMessage("正在加载中...");
         }
         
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
             progressDialog = null;
         }
     }  
     
      /*******************************************************************************
	 * Function : showMessage Description : 打开类似于windows信息提示框 Input : 1.String strTitle
	 * Output : 1.无 Return : 1.无
	 ******************************************************************************/
    private void showMessage(String strTitle) {
        PublicFunction.ShowMsg(this, strTitle);
        return;
    }



    /*******************************************************************************
	 * Function : onPostBesk Description :
	 *            提交预约请求前弹出确认对话框,确认后提交预约 Input : 1.无 Output : 1.无
	 * Return : 1.无
	 ******************************************************************************/
    private void onPostBesk() 
    {
        // Each tap on a free seat builds a new confirmation dialog; no booking is sent until the
        // first button is pressed.
        PromptDialog.Builder confirmdialogBuilder = new PromptDialog.Builder(this);
        confirmdialogBuilder.setTitle("信息提示")
        .setMessage("确认要提交当前预约请求吗?")
        .setButton1("确定",
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request, and the seat's id and number
                        // are read from selectItem at press time.
                        autoPick(selectItem.getTableID(),selectItem.getTableNo());
                    }
                })
        .setButton2("取消",
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Cancel only closes the dialog; selectItem keeps the last tapped seat.
                        dialog.dismiss();
                    }
                }).show();        
    }
    
    /**
     * tableId identifies the seat to the server, and tableNo is what the success message shows.
     */
    private void autoPick(int tableId,String tableNo) {
        startProgressDialog();
        String url = Global.URL_PATH + "/interface/readingroom/beskdata";
        RequestParams requestParams = new RequestParams();
        requestParams.add("roomno", String.valueOf(mPeriodVariable.getRoomNo()));
        requestParams.add("tableid", String.valueOf(tableId));
        // String.valueOf on a String argument gives the same text, or the text null when tableNo
        // is null.
        requestParams.add("tableno", String.valueOf(tableNo));
        // Begin and end times are sent exactly as the period object holds them.
        requestParams.add("begintime",mPeriodVariable.getBeginTime());
        requestParams.add("endtime", mPeriodVariable.getEndTime());
        // The period id goes out as beskid, the same value initSeat sends as canusetimeid.
        requestParams.add("beskid",String.valueOf(mPeriodVariable.getId()));
        // The reader number is the user code stored in Global, the same value the room list
        // request sends as username.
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

                // A failed booking request only hides the dialog; no message is shown.
                stopProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                try {
                    Log.i("beskdata ", response.getString("Msg"));
                    Log.i("beskdata ", response.getString("ReturnValue"));
                    int returnValue = response.getInt("ReturnValue");
                    String returnMsg = response.getString("Msg");
                    if (returnValue == 0) {
                        // On success the server's message is followed by the booked seat number,
                        // then the list reloads so the seat's CanBesk flag is refreshed.
                        showMessage(returnMsg+",预约座位号为："+tableNo);
                        initSeat();
                    }
                    else
                    {
                        // Any non-zero result shows the server's Msg and does not reload.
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
                // Runs after onSuccess or onFailure, so the dialog is hidden even when the
                // response could not be parsed.
                stopProgressDialog();
            }
        });
    }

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

}
