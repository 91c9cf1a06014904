/*
 * Shows the user's messages as rows of item_list_usermsg, each with the message title and an icon
 * that marks whether it has been read. setList supplies the list and must come before the view
 * counts rows. Rows are recycled through a ViewHolder stored as the row's tag, so the two child
 * views are looked up once per inflated row rather than on every bind.
 */
package com.calrenor.readingroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.UserMsgVariable;

import java.util.List;

/**
 * 
 * 
 * 用於駕載用戶每一條消息的綁定 
 * */
public class MsgAdapter extends BaseAdapter {
	  
	 private List<UserMsgVariable> msglist = null;  
     private LayoutInflater inflater = null;  

    public MsgAdapter(Context context){  
      inflater = LayoutInflater.from(context);
    }  
    
    public void setList(List<UserMsgVariable> list) {
        this.msglist = list;
    }
    
	@Override
	public int getCount() {
		return msglist.size();
	}

	@Override
	public UserMsgVariable getItem(int position) {
		UserMsgVariable msgitem = this.msglist.get(position);
		return msgitem;
	}

	@Override
	public long getItemId(int position) {
		   //根据每一个对象来定义返回的值，如果将布局与对象相互关联，那么这个方法的返回值
		   //就十分有用了
		  UserMsgVariable msgitem = this.msglist.get(position);
		  // The row id is the message's own id field, so ids follow the data rather than the
		  // position.
		  return msgitem.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
           if(convertView == null){
                convertView = inflater.inflate(R.layout.item_list_usermsg, null); 
                // The constructor attaches itself to the row with setTag, so the new holder does
                // not need to be kept here.
                new ViewHolder(convertView); 
            }
           // Every row reaching here has a holder, since each row this adapter inflates gets one
           // when it is created.
           ViewHolder holder = (ViewHolder) convertView.getTag();
        
           UserMsgVariable msgitem = this.msglist.get(position);

           holder.tv_name.setText(msgitem.msgtitle);  

           //判断数据的消息是否查看，数据的字段为0标识未读,1标识已读
	       if (msgitem.andriodread == 1) {
			   // Only andriodread equal to 1 gives the read icon; 0 or any other value shows the
			   // new-message icon.
			   holder.iv_icon.setImageResource(R.drawable.userreadmessage);
		   } else {
			   holder.iv_icon.setImageResource(R.drawable.usernewmessage);
		   }  
          return convertView;
	}
	
	//绑定对应的控件
    class ViewHolder{  
        public ViewHolder(View view){  
            iv_icon = (ImageView)view.findViewById(R.id.msgimg);
            tv_name =(TextView) view.findViewById(R.id.msgtitle);
            view.setTag(this);  
        }  
        ImageView iv_icon;  
        TextView tv_name;  
    }  

}
