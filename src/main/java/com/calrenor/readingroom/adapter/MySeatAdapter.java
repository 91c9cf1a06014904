/*
 * Lists the user's current seats as item_list_my_seat rows, each showing a labeled room name,
 * table number, begin time and end time from one MySeat. The list comes from setList, which must
 * run before the view calls getCount. The four text view fields are reassigned on every getView
 * and only keep the latest row's views.
 */
package com.calrenor.readingroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.MySeat;

import java.util.List;

public class MySeatAdapter extends BaseAdapter {
	private List<MySeat> lstData = null;
	private LayoutInflater inflater = null;
	private TextView mRoomName, mTableNo;
	private TextView mBegintTime, mEndTime;

	public MySeatAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lstData.size();
	}

	@Override
	public Object getItem(int position) {
		return lstData.get(position);
	}

	public void setList(List<MySeat> datalist) {
		this.lstData = datalist;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 说明：选择item_list_my_seat是选择布局文件;null代表不要参数
			convertView = inflater.inflate(R.layout.item_list_my_seat, null);
		}

		final MySeat mydata = lstData.get(position);

		/**
		 * 注册控件
		 */
		mRoomName = (TextView) convertView.findViewById(R.id.txt_room_name);
		// Each text is a fixed label followed by the value, rewritten on every bind so recycled
		// rows show current data.
		mRoomName.setText("阅览室:" + mydata.getRoomName());

		mTableNo = (TextView) convertView.findViewById(R.id.txt_table_no);
		mTableNo.setText("座位号:" + mydata.getTableNo());

		mBegintTime = (TextView) convertView.findViewById(R.id.txt_begin_time);
		mBegintTime.setText("开始时间:" + mydata.getBeginTime());

		mEndTime = (TextView) convertView.findViewById(R.id.txt_end_time);
		mEndTime.setText("结束时间:" + mydata.getEndTime());

		return convertView;
	}
}
