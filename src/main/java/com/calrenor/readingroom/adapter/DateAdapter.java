/*
 * Supplies the grid of function cells: each LayoutItem becomes a maintable_item cell whose icon is
 * chosen by its ItemID and whose text is its ItemTitle. The list passed to the constructor is kept
 * by reference, so exchange reorders the caller's list as well. exchange swaps two entries in
 * place but does not call notifyDataSetChanged, so the caller has to ask the grid to redraw
 * afterward.
 */
package com.calrenor.readingroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.LayoutItem;

import java.util.ArrayList;

/**
 * 
 * 功能单元格的适配器,根据每一项的ItemID显示对应的图标和标题
 * */
public class DateAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private ArrayList<LayoutItem> lstDate; // 信息集合
	private TextView txtAge;
	private ImageView imgItem;

	/**
	 * 
	 * Describe:构造函数
	 * 
	 */
	public DateAdapter(Context mContext, ArrayList<LayoutItem> list) {
		context = mContext;
		lstDate = list;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 说明：实现了数据交换的功能
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		// Both items are read before any change, because after the first add and remove the start
		// slot no longer holds its original item.
		Object endObject = getItem(endPosition);
		Object startObject = getItem(startPosition);

		System.out.println(startPosition + "========" + endPosition);
		// Trace for positions 1 and 4 on A,B,C,D,E: adding E at 1 gives A,E,B,C,D,E and removing
		// index 2 gives A,E,C,D,E; adding B at 4 gives A,E,C,D,B,E and removing index 5 leaves
		// A,E,C,D,B, a swap with the size unchanged.
		lstDate.add(startPosition, (LayoutItem) endObject);
		lstDate.remove(startPosition + 1);
		lstDate.add(endPosition, (LayoutItem) startObject);
		lstDate.remove(endPosition + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 首次加载时convertView为null，所以要自己实例化
			// 通过调用layout布局文件来实例一个convertView
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maintable_item, null);
		}
		LinearLayout myLayout = (LinearLayout) convertView
				.findViewById(R.id.itemgroupline);

		LayoutItem layoutitem = lstDate.get(position);
		txtAge = (TextView) convertView.findViewById(R.id.txt_userAge);
		imgItem = (ImageView) convertView.findViewById(R.id.img_tableitem);
		// 说明：当预约信息为空的时候，颜色布局进行重绘
		if (lstDate.get(position) == null) {
			txtAge.setText("+");
			myLayout.setBackgroundResource(R.drawable.red);
			myLayout.getBackground().setAlpha(250);
		} else {
			// ItemID 1 through 8 each pick one drawable; any other value leaves the image view as
			// it was.
			Integer intItemID = layoutitem.ItemID;
			switch (intItemID) {
			case 1:
				imgItem.setImageResource(R.drawable.my_seat);
				break;
			case 2:
				imgItem.setImageResource(R.drawable.seat_reservation);
				break;
			case 3:
				imgItem.setImageResource(R.drawable.appointment_sign);
				break;
			case 4:
				imgItem.setImageResource(R.drawable.seat_checked_out);
				break;
			case 5:
				imgItem.setImageResource(R.drawable.renew_seat);
				break;
			case 6:
				imgItem.setImageResource(R.drawable.away);
				break;
			case 7:
				imgItem.setImageResource(R.drawable.away_return);
				break;
			case 8:
				imgItem.setImageResource(R.drawable.system_settings);
				break;
			}

			// Alpha 160 out of 255 draws the cell background partly see-through, lighter than the
			// 250 used for empty cells.
			myLayout.getBackground().setAlpha(160);
			txtAge.setText(layoutitem.ItemTitle);
		}

		return convertView; // 返回绘制好的每行
	}
}
