/*
 * Sends this device's push token to the server for a reader's card number: a form POST to link
 * them and a JSON POST to remove the link. getInstance keeps one static instance tied to the card
 * number last asked for. Each request goes out asynchronously on a new AsyncHttpClient, and its
 * callbacks only log the outcome. URLs are built from Global.URL_PATH when sent, so it must
 * already be set.
 */
package com.calrenor.readingroom.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.readingroom.MyApps;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 注册设备
 * Registers and unregisters this device's token with the server for a user card number.
 */
public class DeviceRegistUtils {
    private MyApps myApp;
    private static DeviceRegistUtils deviceRegistUtils;
    private String homeAddress;
    private String registSuffix;
    private String unRegistSuffix;
    private String mCardNo;

    /**
     * One instance per card number: a new one when another reader logs in.
     */
    public static DeviceRegistUtils getInstance(String cardNo) {
        // cardNo must not be null, since equals is called on it; the same card number returns the
        // stored instance, and a different one replaces it.
        if (deviceRegistUtils == null || !cardNo.equals(deviceRegistUtils.mCardNo)) {
            deviceRegistUtils = new DeviceRegistUtils(cardNo);
        }
        return deviceRegistUtils;
    }

    public DeviceRegistUtils(String cardNo) {
        mCardNo = cardNo;
        myApp = MyApps.getInstance();
        homeAddress = Global.URL_PATH;
        // registDevice appends this path to the base address.
        registSuffix = "/interface/readingroom/updatetoken";

    }

    /**
     * Sends a form-encoded POST with usercode, token, dervicetype and the Android release string
     * as version.
     */
    public void registDevice(Context context) {
        String deviceToken = myApp.getDeviceToken();
        final String deviceType = "ANDROID";
        String deviceVersion = android.os.Build.VERSION.RELEASE;
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("regist devices", "onFinish");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("regist devices", "regist devices failure");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String msg = new String(response);
                // The reply is parsed as JSON and its value field is logged; fastjson's
                // getIntValue gives 0 when that field is absent.
                Log.i("regist devices", String.valueOf(JSONObject
                        .parseObject(msg).getIntValue("value")));
            }

        };
        // The path is appended as is, so a URL_PATH that ends in a slash would give a double
        // slash.
        String uriPath = Global.URL_PATH + registSuffix;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("usercode", mCardNo);
        params.put("token", deviceToken);
        params.put("dervicetype", deviceType);
        params.put("version", deviceVersion);
        client.post(uriPath, params, responseHandler);
    }

    /**
     * Unlike registDevice, this sends a JSON body, and its keys differ from the registration form:
     * usecode and userdervicetoken instead of usercode and token.
     */
    public void unRegistDevice(Context context) {
        String deviceToken = myApp.getDeviceToken();
        String deviceType = "ANDROID";
        String deviceVersion = android.os.Build.VERSION.RELEASE;
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("regist devices", "onFinish");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("regist devices", "regist devices failure");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String msg = new String(response);
                Log.i("regist devices", String.valueOf(JSONObject
                        .parseObject(msg).getIntValue("value")));
            }

        };

        String uriPath = Global.URL_PATH + "/interfacss/user/deletoken";
        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject sceneJSON = new JSONObject();
        sceneJSON.put("usecode", mCardNo);
        sceneJSON.put("userdervicetoken", deviceToken);
        sceneJSON.put("dervicetype", deviceType);

        byte[] byteEntit = null;
        try {
            // Java always supports UTF-8, so this catch branch is not expected to run.
            byteEntit = sceneJSON.toString().getBytes(
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(byteEntit);
        String contentType = "application/json";

        // Passing the Context lets AsyncHttpClient group this request under it, so it can be
        // cancelled together with that Context's other requests.
        client.post(context, uriPath, entity, contentType,
                responseHandler);
    }
}
