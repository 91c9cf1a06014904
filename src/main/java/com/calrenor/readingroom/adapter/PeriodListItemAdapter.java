/*
 * Binds PeriodVariable entries to item_list_period rows that show a day label with the begin-end
 * time range, plus the room name. setList must provide the list before display. getItem and
 * getItemId both work from the position alone. Each bind also sets the row background's alpha to
 * 160.
 */
package com.calrenor.readingroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.PeriodVariable;

import java.util.List;

public class PeriodListItemAdapter extends BaseAdapter {
	private List<PeriodVariable> mTitleArr = null;
	private LayoutInflater inflater;
	private TextView mPeriodTime;
	private TextView mRoomName;
	private RelativeLayout roomitemLayout;

	public PeriodListItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<PeriodVariable> list) {
		this.mTitleArr = list;
	}

	@Override
	public int getCount() {
		return mTitleArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mTitleArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 注入布局
		if (convertView == null) // 当保存数据的临时对象为空时则调用Inflater加载布局文件
		{
			// 初始化加载每个ListView的item视图
			convertView = inflater.inflate(R.layout.item_list_period, null); // inflate(XML资源，父界面)
		}

		/**
		 * 说明：在注入视图之前填充数据
		 */
		PeriodVariable mPeriodVariable = mTitleArr.get(position);

		this.mPeriodTime = (TextView) convertView
				.findViewById(R.id.period_time_info);
		this.mRoomName = (TextView) convertView
				.findViewById(R.id.period_room_name);

		
		String textDay = "今日";
		// A value of 0 keeps the today label, and any other value switches to the next-day label;
		// example: isUseDay 1 with begin 08:00 and end 12:00 shows the next-day label, a colon,
		// then "08:00-12:00".
		if (mPeriodVariable.getIsUseDay() != 0) {
			textDay = "次日";
		}

		this.mPeriodTime.setText(textDay + ":" + mPeriodVariable.getBeginTime()
				+ "-" + mPeriodVariable.getEndTime());
		this.mRoomName.setText(mPeriodVariable.getRoomName());
		this.roomitemLayout = (RelativeLayout) convertView
				.findViewById(R.id.perido_item_layout);
		// Alpha 160 out of 255 leaves the row background partly see-through; it is reapplied on
		// every bind, recycled rows included.
		this.roomitemLayout.getBackground().setAlpha(160);

		return convertView;
	}
}
