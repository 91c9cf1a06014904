/*
 * Lets the user pick a begin and end date and opens a log screen for that range. The type extra
 * read at launch decides the target: uselog opens UserUsedLogActivity and finishes this screen,
 * besklog opens UserBeskLogActivity and keeps this one open, and any other value does nothing.
 * Each date row opens a DatePickerDialog set to today and writes the picked date back to its
 * TextView as yyyy-MM-dd. The search button reads those two TextViews, rejects empty values and a
 * begin date the comparison reports as later, then passes both strings as beginday and endday.
 */
package com.calrenor.readingroom.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.util.PublicFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/*******************************************************************************
 * Function      : class SelectDateTimeActivity
 * Description   : 时间选择activity
 ******************************************************************************/
public class SelectDateTimeActivity extends Activity {

	ActionBar actionBar;
    /**
     * Read once in onCreate and compared on every search press.
     */
    private String searchType = null;
    private Button seatchButton = null;
    /**
     * The two TextViews are the only place the picked dates are kept; the search reads them back
     * as text.
     */
    private TextView beginDate = null;
    private TextView endDate = null;
    private RelativeLayout  beginDayline = null;
    private RelativeLayout  endDayLine = null;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_date_time);

		// Uses the platform action bar, not the Sherlock one used by the list screens.
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The launching intent must carry extras; getExtras returning null would make this line
		// throw.
		searchType = getIntent().getExtras().getString("type");
		System.out.println("接收到参数type:" + searchType);
						
		beginDate = (TextView)findViewById(R.id.begindate);
		endDate = (TextView)findViewById(R.id.enddate);
		beginDayline = (RelativeLayout)findViewById(R.id.begindayline);
		endDayLine = (RelativeLayout)findViewById(R.id.enddayline);
		seatchButton = (Button) findViewById(R.id.btnSearchDateTime);
		seatchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String strBeginDate = beginDate.getText().toString();
                String strEndDate = endDate.getText().toString();
                // Either field failing PublicFunction.strIsEmpty shows a message and stops before
                // any comparison.
                if(PublicFunction.strIsEmpty(strBeginDate)||PublicFunction.strIsEmpty(strEndDate))
                {
                    PublicFunction.ShowMsg(SelectDateTimeActivity.this, "开始日期结束日期不能为空！请选择日期后在操作");
                }
                else
                {  
                    // Both dates get the same 00:00 suffix, so only the day parts differ; only a
                    // return value of 1 blocks the search.
                    if(PublicFunction.compare_date(strBeginDate + " 00:00", strEndDate + " 00:00") ==1)
                    {
                        PublicFunction.ShowMsg(SelectDateTimeActivity.this, "开始日期不能大于结束日期！请重新选择后操作");     
                    }
                    else
                    {
                        // compareTo equal to 0 means an exact, case-sensitive match of the type
                        // string.
                        if(searchType.compareTo("uselog") == 0)
                        {
                            Intent userLogIntent = new Intent(SelectDateTimeActivity.this,UserUsedLogActivity.class);
                            Bundle daysBundle = new Bundle();
                            daysBundle.putString("beginday", strBeginDate);
                            daysBundle.putString("endday", strEndDate);
                            userLogIntent.putExtras(daysBundle);
                            SelectDateTimeActivity.this.startActivity(userLogIntent);
                            // The use-log path finishes this screen, so Back from the log skips
                            // the date picker.
                            SelectDateTimeActivity.this.finish();
                        }
                        // A separate if rather than else; for besklog this screen stays open
                        // beneath the log.
                        if(searchType.compareTo("besklog") == 0)
                        {
                            Intent trainingRoomBeskLog = new Intent(SelectDateTimeActivity.this,UserBeskLogActivity.class);
                            Bundle daysBundle = new Bundle();
                            daysBundle.putString("beginday", strBeginDate);
                            daysBundle.putString("endday", strEndDate);
                            trainingRoomBeskLog.putExtras(daysBundle);
                            SelectDateTimeActivity.this.startActivity(trainingRoomBeskLog);
                        }
                                    
                    }
                }
            }
        });
		
		beginDayline.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date from a fresh Calendar, not on a previously
                // chosen value.
                DatePickerDialog dialog = new DatePickerDialog(SelectDateTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                            int dayOfMonth) {
                        // DatePicker months are zero-based, hence the plus one; month 2 and day 5
                        // give the unpadded text year-3-5.
                        String TempData =year + "-" + (month + 1) + "-" + dayOfMonth;
                        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");  
                        try {
                            // Parsing and formatting again with yyyy-MM-dd pads the result,
                            // turning year-3-5 into year-03-05.
                            String strData = sdf.format(sdf.parse(TempData));
                            beginDate.setText(strData);
                        } catch (ParseException e) {
                            // If parsing fails the TextView keeps its previous text.
                            e.printStackTrace();
                        } 
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
		
	    endDayLine.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v) {
	                Calendar calendar = Calendar.getInstance();
	                DatePickerDialog dialog = new DatePickerDialog(SelectDateTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
	                    @SuppressLint("SimpleDateFormat")
	                    @Override
	                    public void onDateSet(DatePicker dp, int year, int month,
	                            int dayOfMonth) {
	                        // Same conversion as the begin date: zero-based month plus one, then
	                        // padded by the parse and format round trip.
	                        String TempData =year + "-" + (month + 1) + "-" + dayOfMonth;
	                        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");  
	                        try {
	                            String strData = sdf.format(sdf.parse(TempData));
	                            endDate.setText(strData);
	                        } catch (ParseException e) {
	                            e.printStackTrace();
	                        } 
	                    }
	                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
	                        calendar.get(Calendar.DAY_OF_MONTH));
	                // The end-date picker also starts at today, whatever begin date was chosen.
	                dialog.show();
	            }
	        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings id is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The up arrow is handled here rather than in onOptionsItemSelected, finishing the screen with
	 * no result.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		// 标题栏返回按钮
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
