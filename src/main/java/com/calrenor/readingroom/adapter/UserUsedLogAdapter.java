/*
 * Shows the user's seat usage history from UserUsedLog entries as item_list_user_used_log rows.
 * Each row holds room and table, the operation type text and the creation time, each text after a
 * fixed label. setList must supply the list before the view asks getCount. getItem returns null
 * and getItemId returns 0, so callers must read row data from their own list.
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
import com.calrenor.readingroom.bean.UserUsedLog;

import java.util.List;

public class UserUsedLogAdapter extends BaseAdapter {
	private List<UserUsedLog> lstData; 
	private LayoutInflater inflater;  
	
	private Context mycontext = null;
	private TextView mTextTableInfo, mTextControlType, mTextAddTime;

	public UserUsedLogAdapter(Context context) {
		mycontext = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<UserUsedLog> list) {
		this.lstData = list;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// 说明：选择item_list_user_used_log是选择布局文件;null代表不要参数
			convertView = inflater.inflate(R.layout.item_list_user_used_log,
					null);

		}

		final UserUsedLog item_date = lstData.get(position);
		mTextTableInfo = (TextView) convertView
				.findViewById(R.id.txt_table_info);

		mTextControlType = (TextView) convertView
				.findViewById(R.id.txt_control_type);

		mTextAddTime = (TextView) convertView.findViewById(R.id.txt_add_time);

		// Example: room "A" and table "012" show as "A:012".
		mTextTableInfo.setText(item_date.getReadingRoom() + ":"
				+ item_date.getTableNo());
		mTextControlType.setText("操作类型:" + item_date.getControlTypeString());
		mTextAddTime.setText("操作时间:" + item_date.getCreateTime());

		return convertView;
	}
}
