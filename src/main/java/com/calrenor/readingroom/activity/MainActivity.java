/*
 * Shows the home screen: a grid of modules loaded from the local layout table. A long press stores
 * a position in movePosition, and the next tap swaps it with the tapped one, renumbers ItemNo and
 * saves the order. A tap with nothing stored dispatches on the item's ItemID to open a screen or
 * run a seat action. Every seat action goes through onSeatAction, which posts the reader number
 * and password from Global, plus any extra field, and shows the server's "Msg". The leave action
 * first fetches a list of causes for the reader to pick from.
 */
package com.calrenor.readingroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.adapter.DateAdapter;
import com.calrenor.readingroom.bean.LayoutItem;
import com.calrenor.readingroom.config.UrlConfig;
import com.calrenor.readingroom.dao.SqlLiteLayoutItem;
import com.calrenor.readingroom.fragment.EditTableNoDialogFragment;
import com.calrenor.readingroom.fragment.SpinnerDialogFragment;
import com.calrenor.readingroom.util.AsyncHttpClietUtil;
import com.calrenor.readingroom.util.Global;
import com.calrenor.readingroom.util.HttpCalss;
import com.calrenor.readingroom.util.PublicFunction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页:功能模块的网格。单击打开模块;长按一个模块再单击另一个,两者交换位置并保存
 */
public class MainActivity extends Activity {
	/**
	 * Set in onCreate and never cleared, so getInstance returns the most recently created home
	 * screen.
	 */
	private static MainActivity instance;
	private ArrayList<LayoutItem> lstItems;
	private DateAdapter mAdapter;
	/**
	 * 长按选中、等待交换的模块位置,-1为无
	 */
	private int movePosition = -1;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		lstItems = SqlLiteLayoutItem.getLayoutItemList(this);
		mAdapter = new DateAdapter(this, lstItems);
		GridView gridView = (GridView) findViewById(R.id.main_gridview);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				movePosition = position;
				Toast.makeText(MainActivity.this, "请单击要交换位置的模块", Toast.LENGTH_SHORT).show();
				// Returning true consumes the press, so no ordinary click fires for it.
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A stored position turns this tap into the second half of a swap instead of
				// opening a module.
				if (movePosition >= 0) {
					onExchange(movePosition, position);
				} else {
					onModule(lstItems.get(position).ItemID);
				}
			}
		});
		HttpCalss.CheckRenewTrainingRoom(this);
	}

	private void onExchange(int startPosition, int endPosition) {
		// Reset first so the next tap opens a module again.
		movePosition = -1;
		mAdapter.exchange(startPosition, endPosition);
		// Renumbers from 1 in grid order. For example, after swapping positions 0 and 2, the items
		// now at 0, 1 and 2 get ItemNo 1, 2 and 3, and that order is what gets saved.
		for (int i = 0; i < lstItems.size(); i++) {
			lstItems.get(i).ItemNo = i + 1;
		}
		SqlLiteLayoutItem.updateLayoutItemList(this, lstItems);
		mAdapter.notifyDataSetChanged();
	}

	private void onModule(int itemID) {
		// Ids 1 to 8 are handled; any other id does nothing.
		switch (itemID) {
		case 1:
			startActivity(new Intent(this, UserBeskInforActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, RoomListActivity.class));
			break;
		case 3:
			EditTableNoDialogFragment signDialog = new EditTableNoDialogFragment();
			signDialog.setOnButtonClickListener(new EditTableNoDialogFragment.OnButtonClickListener() {
				@Override
				public void onCommit(String code) {
					RequestParams params = readerParams();
					params.put("tableno", code);
					// Signing in adds the table number typed in the dialog to the reader's
					// credentials.
					onSeatAction(UrlConfig.SIGN_TABLE, params);
				}
			});
			signDialog.show(getFragmentManager(), "sign");
			break;
		case 4:
			onSeatAction(UrlConfig.RETURN_TABLE, readerParams());
			break;
		case 5:
			onSeatAction(UrlConfig.RENEW_TABLE, readerParams());
			break;
		case 6:
			onLeave();
			break;
		case 7:
			onSeatAction(UrlConfig.LEAVE_RETURN, readerParams());
			break;
		case 8:
			startActivity(new Intent(this, UserCenterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the credential pair that every seat action sends, read from Global as it was set at
	 * login.
	 */
	private RequestParams readerParams() {
		RequestParams params = new RequestParams();
		params.put("readerno", Global.USER_CODE);
		params.put("password", Global.PASS_WORD);
		return params;
	}

	/**
	 * 暂离:取得暂离原因列表,选择原因后提交
	 */
	private void onLeave() {
		PublicFunction.startProgressDialog(this);
		AsyncHttpClietUtil.get(Global.URL_PATH + UrlConfig.CAUSE_LEAVE, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// "Data" must hold a JSON array of strings. A missing key lands in the catch,
					// and no dialog appears.
					List<String> causes = JSON.parseArray(response.getString("Data"), String.class);
					SpinnerDialogFragment leaveDialog = new SpinnerDialogFragment();
					leaveDialog.setOnButtonClickListener(new SpinnerDialogFragment.OnButtonClickListener() {
						@Override
						public void onCommit(String text) {
							RequestParams params = readerParams();
							params.put("cause", text);
							onSeatAction(UrlConfig.LEAVE_TABLE, params);
						}
					});
					leaveDialog.show(getFragmentManager(), "leave");
					// Runs the show transaction now, so the fragment is set up before setAdapter
					// reaches it.
					getFragmentManager().executePendingTransactions();
					leaveDialog.setAdapter(new ArrayAdapter<String>(MainActivity.this,
							android.R.layout.simple_spinner_dropdown_item, causes));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				PublicFunction.ShowMsg(MainActivity.this, "获取信息失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				PublicFunction.stopProgressDialog();
			}
		});
	}

	/**
	 * 座位操作(签到、签退、续座、暂离、暂离返回),显示服务器返回的信息
	 */
	private void onSeatAction(String path, RequestParams params) {
		PublicFunction.startProgressDialog(this);
		// Sent by POST, so the params travel in the body rather than in the URL.
		AsyncHttpClietUtil.post(Global.URL_PATH + path, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A response without "Msg" is only logged; the reader sees nothing beyond the
					// progress dialog closing.
					PublicFunction.ShowMsg(MainActivity.this, response.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				PublicFunction.ShowMsg(MainActivity.this, "操作失败！请检查网络是否连接...");
			}

			@Override
			public void onFinish() {
				PublicFunction.stopProgressDialog();
			}
		});
	}
}
