/*
 * Binds a list of BeskLog records into rows of the item_list_besklogdata layout for a list view.
 * setList must be called with a list before the view asks for getCount, since the count reads that
 * list directly. Each getView call reuses or inflates a row and writes room and table, commit
 * time, use day and time range into its text views. It also hides the state, note and divider
 * parts of the row. The view fields are scratch slots overwritten by each getView call, so they
 * hold the views of the last row bound, not of any particular row.
 */
package com.calrenor.readingroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.BeskLog;

import java.util.List;

public class BeskLogAdapter extends BaseAdapter {
	/**
	 * Holds the list given to setList by reference; it stays null until setList is called.
	 */
	private List<BeskLog> lstData = null;  
	private LayoutInflater inflater = null; 
	
	//预约信息的主要数据的字段
	private RelativeLayout beskmoreviewstate = null; 
	private RelativeLayout	beskmorebeskviewnote = null;
	private View beskmoresplite = null;
	private TextView  besklistroomname = null;//阅览室名称
	private TextView besklogcreatetime = null;//提交时间的标签
	private TextView besklogbeginusetime = null;//预约信息的开始时间
	private TextView besklogendusetime = null;//预约信息的哦结束时间
	private TextView besklogstate = null;//预约信息的状态
	private Context mycontext = null;

	//预约的更多信息
	private Button shownote = null;
	
    public BeskLogAdapter(Context context){  
    	mycontext  = context;
        inflater = LayoutInflater.from(context);
    }  
    
    public void setList(List<BeskLog> list) {
        this.lstData = list;
    }
    
	@Override
	public int getCount() {
		// Size of the list set by setList; with no list set yet, this dereference throws
		// NullPointerException.
		return lstData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	       // A recycled row already holds this layout, so only a new row is inflated; every text
	       // below is rewritten so no value from the recycled row's earlier record stays.
	       if (convertView == null) {  
	     											   
	    	   //说明：选择item_list_besklogdata是选择布局文件;null代表不要参数
	           convertView = inflater.inflate(R.layout.item_list_besklogdata, null);  	       
	    	 
	       }  
	       final BeskLog item_date = lstData.get(position);
	       besklistroomname = (TextView) convertView.findViewById(R.id.besklistroomname);
	       besklogcreatetime  = (TextView) convertView.findViewById(R.id.besklogcreatetime);
	       besklogbeginusetime= (TextView) convertView.findViewById(R.id.besklogbeginusetime);
	       besklogendusetime= (TextView) convertView.findViewById(R.id.besklogendusetime);
	       
	       besklistroomname.setText(item_date.getReadingRoomName()+":"+item_date.getTableNo()); 
	       besklogcreatetime.setText("创建时间:"+item_date.getCommitTime());
	       
	       beskmoreviewstate = (RelativeLayout) convertView.findViewById(R.id.beskmoreviewstate);
	       beskmorebeskviewnote= (RelativeLayout) convertView.findViewById(R.id.beskmorebeskviewnote);
	       beskmoresplite = convertView.findViewById(R.id.beskmoresplite);
	       
		   // All three sections are set to GONE on every bind, recycled rows included, so this
		   // adapter never shows them.
		   beskmoreviewstate.setVisibility(View.GONE);
		   beskmoresplite.setVisibility(View.GONE);
		   beskmorebeskviewnote.setVisibility(View.GONE);

		   //使用日期和阅览时间
	       besklogbeginusetime.setText("使用日期:"+item_date.getUseDay());
	       // Example: begin "08:00" and end "10:00" give the time label followed by "08:00-
	       // 10:00".
	       besklogendusetime.setText("使用时间::"+item_date.getBeginTime()+"- "+item_date.getEndTime());

	       return convertView; 
	}

}
