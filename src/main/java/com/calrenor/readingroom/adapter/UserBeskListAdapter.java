/*
 * Lists the user's seat bookings from UserBeskData as item_list_beskdata rows and lets each row
 * cancel its booking. getView writes the table number, room, use day with time range and commit
 * time, and wires the row's delete button to a confirm dialog. Confirming calls deleteBeskData,
 * which posts the booking id with the global user code and password to the deletedeskdata endpoint
 * while a progress dialog shows. When the reply has a non-empty Msg, that text is shown, and a
 * ReturnValue of 0 also removes the entry and refreshes the list.
 */
package com.calrenor.readingroom.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.UserBeskData;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fynn.app.PromptDialog;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBeskListAdapter extends BaseAdapter {
	private List<UserBeskData> lstData = null;
	private LayoutInflater inflater = null;

	private TextView mRoomName, mTableNo;
	private TextView mUserDateTime, mCommitTime;
	private Button deleteBesk = null;

	private Context mycontext = null;
	private Boolean isoneuseroom = true;

	public UserBeskListAdapter(Context context, Boolean isOneUseRoom) {
		inflater = LayoutInflater.from(context);
		mycontext = context;
		isoneuseroom = isOneUseRoom;
	}

	@Override
	public int getCount() {
		return lstData.size();
	}

	@Override
	public Object getItem(int position) {
		return lstData.get(position);
	}

	public void setList(List<UserBeskData> datalist) {
		this.lstData = datalist;
	}

	@Override
	public long getItemId(int position) {
		UserBeskData mydata = lstData.get(position);
		// The row id comes from the booking's ID, so ids follow bookings rather than positions.
		return Integer.valueOf(mydata.getID());
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 说明：选择item_list_beskdata是选择布局文件;null代表不要参数
			convertView = inflater.inflate(R.layout.item_list_beskdata, null);
		}

		final UserBeskData mydata = lstData.get(position);

		// 设置桌子的名称
		mTableNo = (TextView) convertView.findViewById(R.id.txt_table_no);
		mTableNo.setText(mydata.getTableNo());

		// 设置阅览室名称
		mRoomName = (TextView) convertView.findViewById(R.id.txt_room_name);
		mRoomName.setText("阅览室:" + mydata.getRoomName());

		// 设置预约的时间
		mUserDateTime = (TextView) convertView
				.findViewById(R.id.txt_use_date_time);
		mUserDateTime.setText("使用时间:" + mydata.getUseDay() + "："
				+ mydata.getBeginTime() + "至" + mydata.getEndTime());

		// 设置提交时间
		mCommitTime = (TextView) convertView.findViewById(R.id.txt_commit_time);
		mCommitTime.setText("提交时间:" + mydata.getCommitTime());

		deleteBesk = (Button) convertView.findViewById(R.id.besklistdelete);

		// A new listener replaces the previous one on each bind, so a recycled row's button acts
		// on the position it was bound to last.
		deleteBesk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("删除预约记录...");
				// 确认弹出提示信息
				new PromptDialog.Builder(mycontext).setTitle("信息提示")
						.setMessage("确认取消当前预约信息吗?").setButton1("确定", new PromptDialog.OnClickListener() {
							@Override
							public void onClick(Dialog dialog, int which) {
								dialog.dismiss();
								// The dialog is closed first, then the delete request starts with
								// the position captured when this row was bound.
								deleteBeskData(position);
							}
						}).setButton2("取消", new PromptDialog.OnClickListener() {
							@Override
							public void onClick(Dialog dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});

		return convertView;
	}

	/*
	 * 说明:删除预约记录
	 */
	private void deleteBeskData(final int position) {

		UserBeskData mydata = lstData.get(position);
		String strID = String.valueOf(mydata.getID());
		// The progress dialog started here is stopped in onFinish after either outcome, and also
		// in onFailure.
		PublicFunction.startProgressDialog(mycontext);

		String url = Global.URL_PATH + "/interface/readingroom/"
				+ "deletedeskdata";

		// 这里还有请求参数方式
		RequestParams requestParams = new RequestParams();
		// The server gets the booking id as text plus the reader number and password held in
		// Global.
		requestParams.put("strid", strID);
		requestParams.put("readerno", Global.USER_CODE);
		requestParams.put("password", Global.PASS_WORD);

		AsyncHttpClietUtil.post(url, requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int returnValue = response.getInt("ReturnValue");
							// Nothing happens unless the reply carries a non-empty Msg; example:
							// ReturnValue 0 with Msg "ok" removes the row and shows "ok",
							// ReturnValue 1 with Msg "no" only shows "no", and an empty Msg
							// changes and shows nothing.
							if (response.has("Msg")
									&& !TextUtils.isEmpty(response
											.getString("Msg"))) {
								if (returnValue == 0) {
									// 更新列表
									lstData.remove(position);
									// Removing the entry from the list alone does not redraw; this
									// tells the list view the data changed so the row disappears.
									notifyDataSetChanged();
								}

								PublicFunction.ShowMsg(mycontext,
										response.getString("Msg"));
							}

						} catch (JSONException e) {
							// A reply missing ReturnValue or otherwise unreadable is only printed,
							// and the list stays as it was.
							e.printStackTrace();
						}
						Log.i("delete besk", "delete besk success");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("delete besk", "delete besk failure");
						PublicFunction.stopProgressDialog();
						// Network or HTTP failures show a fixed message asking the user to check
						// the connection.
						PublicFunction.ShowMsg(mycontext, "获取信息失败！请检查网络是否连接...");
					}

					@Override
					public void onFinish() {
						Log.i("delete besk", "onFinish");
						// Runs after success or failure, so the progress dialog is closed on
						// either path.
						PublicFunction.stopProgressDialog(); // 完成后取消滚动条
					}

				});
	}

}
