/*
 * Fills a list of reading rooms from RoomVariable entries, one room_item row each, showing only
 * the room name. On every bind the row's info text view is hidden and its background is drawn at
 * alpha 160. setList must be given the rooms before the list view asks for a count. Positions
 * double as item ids.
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
import com.calrenor.readingroom.bean.RoomVariable;

import java.util.List;

public class RoomListItemAdapter extends BaseAdapter{
     private List<RoomVariable> mTitleArr = null;  
     private LayoutInflater inflater = null;  
     
 	 //注入界面控件信息
     private TextView roomTitleView = null;
     private TextView roomInforView = null;
     private RelativeLayout roomitemLayout = null;
     		  
     //构造函数
     public RoomListItemAdapter(Context context){  
    	this.inflater = LayoutInflater.from(context);
     } 
    
     /** 
     * 装入房间配置数据 
     * @param listTitle 阅览室列表 
     */  
    public void setList(List<RoomVariable> listTitle) {  
        // The list is kept by reference, so later changes to it appear once the list view is
        // notified and calls getCount and getView again.
        mTitleArr = listTitle;  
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
        //注入布局
	 	if (convertView == null) {  //当保存数据的临时对象为空时则调用Inflater加载布局文件
	 	
	         //初始化加载每个ListView的item视图  
	        convertView = inflater.inflate(R.layout.room_item, null);  //inflate(XML资源，父界面)
	     }  
	 	
	 	//传递数据到视图中去
	 	  roomTitleView = (TextView)convertView.findViewById(R.id.txtroomtitle);
	 	  roomInforView = (TextView)convertView.findViewById(R.id.txtroominfor);
          // The name is read from the list by position at bind time, so the row reflects whatever
          // entry sits at that position then.
          roomTitleView.setText(this.mTitleArr.get(position).getReadingRoomName()); 
          roomitemLayout = (RelativeLayout)convertView.findViewById(R.id.roomitemlayout); 

          //控制列表中的信息不显示
          roomInforView.setVisibility(View.GONE);
          
          //显示阅览室的透明度
          roomitemLayout.getBackground().setAlpha(160);
          return convertView;  
	}

}
