/*
 * Holds static helpers shared across the app. initGlobal copies the stored server config and user
 * record into the Global fields that the request helpers read. startProgressDialog and
 * stopProgressDialog manage one shared dialog field. ShowMsg shows a one-button prompt. The file
 * also has JSON serialization, an empty-string test and a comparison of two minute-precision date
 * strings.
 */
package com.calrenor.readingroom.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSON;
import com.calrenor.readingroom.bean.SysConfig;
import com.calrenor.readingroom.bean.UserInfor;
import com.calrenor.readingroom.dao.SqlLiteUserInfor;
import com.calrenor.readingroom.dao.SqlliteSysConfig;
import com.calrenor.readingroom.widget.GoldProgressDialog;

import fynn.app.PromptDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 本类主要定义了一些经常使用的方法
 */
public class PublicFunction {
    /**
     * One dialog is shared by every request that uses start and stop. Overlapping requests share
     * it, so the first one to finish closes it for all of them.
     */
    private static GoldProgressDialog progressDialog = null;

    /**
     * @param context
     * @Description: (初始化要修改公共参数，将用户信息及全局参数表中的参数设置到对应的地方)
     */
    public static void initGlobal(Context context) {
        // 先取系统配置
        SysConfig globalconfig = SqlliteSysConfig.getSysConfig(context);
        // A missing stored config leaves Global.URL_PATH and Global.IS_FIRST_USE unchanged.
        if (globalconfig != null) {
            // 取服务器地址
            Global.URL_PATH = globalconfig.serverUrl;
            Global.IS_FIRST_USE = globalconfig.isFirst;
        }
        // A missing user record leaves the Global credentials unchanged, so requests then send
        // whatever those fields already hold.
        UserInfor userInfor = SqlLiteUserInfor.getUserInfor(context);
        if (userInfor != null) {
            Global.USER_NAME = userInfor.UserName;
            Global.PASS_WORD = userInfor.PassWord;
            // 取用户代码
            Global.USER_CODE = userInfor.UserCode;
            // 取用户类型
            Global.USER_TYPE = userInfor.UserType;
            // 取用户单位
            Global.USER_UNIT = userInfor.UserUnit;
        }

    }

    /**
     * @param context
     * @param strTitle
     * @Description: ShowMsg消息提示框
     */
    public static void ShowMsg(Context context, String strTitle) {
        // The prompt does not block. The method returns right after show, and the single confirm
        // button only dismisses the dialog.
        new PromptDialog.Builder(context)
                .setTitle("信息显示")
                .setMessage(strTitle)
                .setButton1("确定", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * @param object
     * @return JSON字符串
     * @Title: serialize
     * @Description: 序列化为JSON字符串
     */
    public static <T> String serialize(T object) {
        return JSON.toJSONString(object);
    }

    public static void startProgressDialog(Context context) {
        // 进度框属于创建它的界面:换了界面就新建一个,不再显示已关闭界面的那个
        if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context) {
            progressDialog = GoldProgressDialog.createDialog(context);
            progressDialog.setMessage("正在加载中...");
        }
        // If the same context calls this twice, the existing dialog is shown again rather than
        // creating a second one.
        progressDialog.show();
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes further stop calls do nothing and forces the next start to
            // create a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Returns true for null or "", and false for any other string, including " ".
     */
    public static Boolean strIsEmpty(String str) {
        if (str != null && str.length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 比较两个日期大小
     *
     * @param DATE1 字符串日期yyyy-MM-dd HH:mm
     * @param DATE2 字符串日期yyyy-MM-dd HH:mm
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static int compare_date(String DATE1, String DATE2) {
        // Parses at minute precision. It returns 1 when DATE1 is later, -1 when it is earlier and
        // 0 when they are equal.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure, such as a null or differently formatted string, also returns 0, so
        // callers cannot tell it apart from equal times.
        return 0;
    }

}
