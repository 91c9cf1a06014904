/*
 * Reads and stores the app settings kept in the sysconfig table: the server address and a
 * first-use flag. getSysConfig fills a new SysConfig from the first row, and SaveConfig overwrites
 * only the server address inside a transaction. Each call opens its own database through
 * SqlLiteDbHelper and closes it before returning.
 */
package com.calrenor.readingroom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.readingroom.bean.SysConfig;

public class SqlliteSysConfig {

    /**
     * Returns null when the helper gives no database or the table is empty; otherwise only the
     * first row is used.
     */
    public static SysConfig getSysConfig(Context context) {
        String strSql = "select * from sysconfig";

        SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context);

        SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase();

        SysConfig myConfig = new SysConfig();

        if (null != mydatabase) {
            Cursor c = mydatabase.rawQuery(strSql, null);
            if (c.getCount() > 0) {
                c.moveToFirst();

                String serverAddress = c.getString(c.getColumnIndex("serveraddress"));
                System.out.println("获取服务器地址:" + serverAddress);

                // isfirst is read as an int and stored as it is; SaveConfig leaves this column
                // untouched.
                int isFirst = c.getInt(c.getColumnIndex("isfirst"));
                myConfig.serverUrl = serverAddress;
                myConfig.isFirst = isFirst;

                c.close();
                mydatabase.close();
            } else {
                c.close();
                mydatabase.close();
                myConfig = null;
            }
        } else {
            myConfig = null;
        }
        return myConfig;
    }

    /**
     * Returns true only after the update commits; an exception is printed, the transaction rolls
     * back and false is returned.
     */
    public static Boolean SaveConfig(String strUrl, Context context) {
        Boolean returnValue = false;
        // With no where clause, every row of sysconfig gets the new address.
        String strSql = "update sysconfig set  serveraddress=?";

        SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context);

        SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase();

        if (null != mydatabase) {
            mydatabase.beginTransaction();
            try {
                mydatabase.execSQL(strSql, new Object[]{strUrl});
                mydatabase.setTransactionSuccessful();
                returnValue = true;

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                returnValue = false;
            } finally {
                mydatabase.endTransaction();
                mydatabase.close();
            }
        } else {
            // With no database, nothing is saved and false is returned.
            returnValue = false;
        }

        return returnValue;
    }
}
