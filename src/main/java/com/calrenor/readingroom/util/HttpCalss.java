/*
 * Sends the reader's requests to the server and applies each reply to the screen, the shared
 * progress dialog, the badge or local storage. Each method builds its own request and hands a
 * response handler to the HTTP client. The client calls back onStart, then onSuccess or onFailure,
 * then onFinish. Most requests post a JSON body of username and password. getMsgCount instead
 * sends a GET with query parameters. getUserInfor writes Global.USER_CODE and Global.PASS_WORD
 * after a successful local save. The other requests read those fields, so they send whatever
 * credentials initGlobal or getUserInfor last stored there.
 */
package com.calrenor.readingroom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.readingroom.R;
import com.calrenor.readingroom.bean.UserBaseInfor;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.widget.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;

public class HttpCalss {
    /**
     * 检查是否需要执行续借操作
     *
     * @param context
     */
    public static void CheckRenewTrainingRoom(final Context context) {
        // onStart opens the shared progress dialog and onFinish closes it. The client calls
        // onFailure before onFinish, so the stop in onFailure closes the dialog and the later stop
        // finds nothing to close.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                PublicFunction.stopProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                PublicFunction.startProgressDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                PublicFunction.stopProgressDialog();
                PublicFunction.ShowMsg(context, "执行续借操作失败！请检查网络是否连接...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The reply is decoded with the platform default charset and must be a JSON object
                // with "msg" and "value" keys.
                String content = new String(responseBody);
                JSONObject result = JSON.parseObject(content);
                String strmsg = result.get("msg").toString();
                Integer intValue = result.getInteger("value");
                // The server's message is shown only when the value is zero or less. For example,
                // a value of 0 shows the message and a value of 1 shows nothing.
                if (intValue <= 0) {
                    PublicFunction.ShowMsg(context, strmsg);
                }
            }
        };
        // Global.URL_PATH is the server address that initGlobal loads from the stored system
        // config.
        String url = Global.URL_PATH + "/interfacss/checkisuse";
        AsyncHttpClient client = new AsyncHttpClient();
        // The body is {"username": USER_CODE, "password": PASS_WORD}, encoded as UTF-8 bytes.
        JSONObject sceneJSON = new JSONObject();
        sceneJSON.put("username", Global.USER_CODE);
        sceneJSON.put("password", Global.PASS_WORD);
        byte[] bytes = null;
        try {
            bytes = sceneJSON.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        HttpEntity entity = new ByteArrayEntity(bytes);
        // The post is asynchronous, so this method returns at once and the handler above reports
        // the outcome later.
        client.post(context, url, entity, "application/json", responseHandler);
    }

    /**
     * Posts the credentials passed in, not the ones held in Global. On success it saves the
     * returned profile locally, and only then adopts those credentials globally.
     */
    public static void getUserInfor(final Context context,
                                    final String UserName, final String strPassWord) {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                PublicFunction.stopProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                PublicFunction.startProgressDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                PublicFunction.stopProgressDialog();
                PublicFunction.ShowMsg(context, "执行保存操作失败！请检查网络是否连接...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String content = new String(responseBody);
                UserBaseInfor userbaseinfor = JSON.parseObject(content, UserBaseInfor.class);
                // The name, unit, type and card number come from the server reply, but the
                // password stored is the one passed in.
                if (SqlLiteUserInfor.updateUserInfor(userbaseinfor.readerName, strPassWord, userbaseinfor.readerUnit, userbaseinfor.readerType, userbaseinfor.cardNo, context)) {
                    PublicFunction.ShowMsg(context, "保存参数成功");
                    // The Global credentials change only when the local save returns true. If the
                    // save fails, later requests keep using the previous credentials.
                    Global.USER_CODE = UserName;
                    Global.PASS_WORD = strPassWord;
                } else {
                    PublicFunction.ShowMsg(context, "保存参数到本地失败");
                }
            }
        };
        String url = Global.URL_PATH + "/interfacss/user/baseinfor";
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject sceneJSON = new JSONObject();
        sceneJSON.put("username", UserName);
        sceneJSON.put("password", strPassWord);
        byte[] bytes = null;
        try {
            bytes = sceneJSON.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        HttpEntity entity = new ByteArrayEntity(bytes);
        client.post(context, url, entity, "application/json", responseHandler);
    }

    // 获取读者照片
    public static void getUserPho(final Context context, View myView) {
        // The picture view is looked up before the request starts, so the callback can reach it.
        // myView must contain an R.id.pic view.
        final CircleImageView myimage = (CircleImageView) myView.findViewById(R.id.pic);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
                // This request shows a toast instead of the progress dialog, so its onFinish has
                // no dialog to close.
                Toast.makeText(context, "正在获取读者照片", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Only a 200 reply is decoded. BitmapFactory.decodeByteArray returns null when the
                // bytes are not a decodable image.
                if (statusCode == HttpStatus.SC_OK) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                    myimage.setImageBitmap(bitmap);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // This request never opens the progress dialog, so this call only closes one left
                // open by another request.
                PublicFunction.stopProgressDialog();
                Toast.makeText(context, "获取读者照片失败...请检查网络连接设置", Toast.LENGTH_SHORT).show();
            }
        };
        String url = Global.URL_PATH + "/interfacss/user/getreaderpho";
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject sceneJSON = new JSONObject();
        sceneJSON.put("username", Global.USER_CODE);
        sceneJSON.put("password", Global.PASS_WORD);
        byte[] bytes = null;
        try {
            bytes = sceneJSON.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        HttpEntity entity = new ByteArrayEntity(bytes);
        client.post(context, url, entity, "application/json", responseHandler);
    }

    // 获取读者信息
    public static void getUseMoreInfor(final Context context, final View myView) {
        // Uses the same endpoint as getUserInfor, but sends the Global credentials and only fills
        // the text views in myView. Nothing is saved.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                PublicFunction.stopProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                PublicFunction.startProgressDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                PublicFunction.stopProgressDialog();
                PublicFunction.ShowMsg(context, "获取信息失败！请检查网络是否连接...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String content = new String(responseBody);

                UserBaseInfor userBaseInfor = JSON.parseObject(content, UserBaseInfor.class);
                // Each field of the parsed profile goes to a fixed view id in myView. The ids do
                // not match the field names, so change the text and the id together.
                TextView usermorename = (TextView) myView
                        .findViewById(R.id.usermorename);
                usermorename.setText(userBaseInfor.readerName);//姓名

                TextView usermorecardno = (TextView) myView
                        .findViewById(R.id.besklistroomname);
                usermorecardno.setText("证件号:" + userBaseInfor.cardNo);//证件号

                TextView usermoresex = (TextView) myView
                        .findViewById(R.id.besklistbegintime);
                usermoresex.setText("性别:" + userBaseInfor.readerSex);//性别

                TextView usermoreunit = (TextView) myView
                        .findViewById(R.id.besklistendtime);
                usermoreunit.setText("单位:" + userBaseInfor.readerUnit);

                TextView usermoretype = (TextView) myView
                        .findViewById(R.id.besklistcommittime);
                usermoretype.setText("级别:" + userBaseInfor.readerType);

                TextView usermoreIdentityNo = (TextView) myView
                        .findViewById(R.id.usermoreIdentityNo);
                usermoreIdentityNo.setText("身份证号:" + userBaseInfor.identityNo);//身份证号

                TextView usermorephoneno = (TextView) myView
                        .findViewById(R.id.usermorephoneno);
                usermorephoneno.setText("联系电话:" + userBaseInfor.mobilephone);//联系电话

                TextView usermoreemail = (TextView) myView
                        .findViewById(R.id.usermoreemail);
                usermoreemail.setText("电子邮件:" + userBaseInfor.email);//电子邮件
            }

        };
        String url = Global.URL_PATH + "/interfacss/user/baseinfor";
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject sceneJSON = new JSONObject();
        sceneJSON.put("username", Global.USER_CODE);
        sceneJSON.put("password", Global.PASS_WORD);
        byte[] bytes = null;
        try {
            bytes = sceneJSON.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        HttpEntity entity = new ByteArrayEntity(bytes);
        client.post(context, url, entity, "application/json", responseHandler);
    }

    /**
     * 获取未读消息数并显示在提醒标记上
     *
     * @param context
     * @param badgeView 提醒相关的View
     */
    public static void getMsgCount(final Context context, final BadgeView badgeView) {

        // This endpoint uses the "/interface/readingroom" path. It is sent as a GET through
        // AsyncHttpClietUtil with query parameters, and the only identity sent is usercode.
        String url = Global.URL_PATH + "/interface/readingroom/getmsgcount";
        RequestParams requestParams = new RequestParams();
        requestParams.put("usercode", Global.USER_CODE);
        requestParams.put("msgtype", "andriodRead");
        AsyncHttpClietUtil.get(url, requestParams, new JsonHttpResponseHandler() {
            // 处理正常访问
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  org.json.JSONObject response) {
                try {
                    // Turns the count into badge text. For example, 5 becomes "5", 100 stays
                    // "100", 150 becomes "...", and 0 or -3 becomes "".
                    Integer intValue = response.getInt("rescount");
                    String strAlert = String.valueOf(intValue);
                    if (intValue > 100) {
                        strAlert = "...";
                    }
                    if (intValue <= 0) {
                        strAlert = "";
                    }
                    // The badge is shown first and then hidden again if its text is empty, so a
                    // count of zero or less leaves it hidden.
                    badgeView.setText(strAlert);
                    badgeView.show();
                    if (strAlert == "" || strAlert.compareTo("0") == 0) {
                        badgeView.hide();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("getMsgCount", "getMsgCount success");
            }

            // 处理异常
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, org.json.JSONObject errorResponse) {
                Log.i("getMsgCount", "getMsgCount failure");
                // No dialog is opened for this request, so both this stop and the one in onFinish
                // only close a dialog opened by another request.
                PublicFunction.stopProgressDialog();
            }

            @Override
            public void onFinish() {
                Log.i("getMsgCount", "onFinish");
                PublicFunction.stopProgressDialog();
            }
        });
    }
}
