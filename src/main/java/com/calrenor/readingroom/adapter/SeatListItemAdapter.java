/*
 * Shows seats from SeatVariable entries as item_list_seat cells that hold the table number and are
 * colored by whether the seat can be booked. setList must provide the data before the view counts
 * cells. Positions serve as item ids, and the view fields only keep the last cell bound.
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
import com.calrenor.readingroom.bean.SeatVariable;

import java.util.List;

public class SeatListItemAdapter extends BaseAdapter {
	private List<SeatVariable> mTitleArr = null;
	private LayoutInflater inflater;
	private TextView mSeatNo;
	private RelativeLayout roomitemLayout;

	public SeatListItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<SeatVariable> list) {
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
			convertView = inflater.inflate(R.layout.item_list_seat, null); // inflate(XML资源，父界面)
		}

		// 文件注入控件
		mSeatNo = (TextView) convertView.findViewById(R.id.seat_no);
		SeatVariable seatVariable = mTitleArr.get(position);
		mSeatNo.setText(seatVariable.getTableNo());

		this.roomitemLayout = (RelativeLayout) convertView
				.findViewById(R.id.seat_item_layout);

		// getCanBesk equal to 1 gives the login_button_nor background; 0 or any other value makes
		// the cell not clickable and red.
		if (seatVariable.getCanBesk() == 1) {
			this.roomitemLayout
					.setBackgroundResource(R.drawable.login_button_nor);
		} else {
			this.roomitemLayout.setClickable(false);
			this.roomitemLayout.setBackgroundResource(R.color.red);
		}
		// Applied after either background is set, so both kinds of cell share alpha 160 out of
		// 255.
		this.roomitemLayout.getBackground().setAlpha(160);

		return convertView;
	}
}
