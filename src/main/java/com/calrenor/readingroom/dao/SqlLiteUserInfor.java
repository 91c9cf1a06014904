/*
 * Loads and overwrites the stored login details kept in the userinfor table. getUserInfor copies
 * five text columns from the first row into a new UserInfor, and updateUserInfor writes five new
 * values over those columns inside one transaction. Both methods open a database through a new
 * SqlLiteDbHelper and close it before returning.
 */
package com.calrenor.readingroom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.readingroom.bean.UserInfor;

public class SqlLiteUserInfor {

    /**
     * Returns null both when no database is available and when the table has no rows, so callers
     * must check for null before reading any field.
     */
    public static UserInfor getUserInfor(Context context) {
        String strSql = "select * from userinfor";

        SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context);

        SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase();

        UserInfor myUserInfor = new UserInfor();

        if (null != mydatabase) {
            Cursor c = mydatabase.rawQuery(strSql, null);
            // Only the first row is read; any further rows are ignored.
            if (c.getCount() > 0) {
                c.moveToFirst();

                String userName = c.getString(c.getColumnIndex("username"));
                String password = c.getString(c.getColumnIndex("password"));
                String userCode = c.getString(c.getColumnIndex("usercode"));
                String userUnit = c.getString(c.getColumnIndex("userunit"));
                String userType = c.getString(c.getColumnIndex("usertype"));

                myUserInfor.UserName = userName;
                myUserInfor.PassWord = password;
                myUserInfor.UserCode = userCode;
                myUserInfor.UserType = userType;
                myUserInfor.UserUnit = userUnit;

                c.close();
                mydatabase.close();
            } else {
                c.close();
                mydatabase.close();
                myUserInfor = null;
            }

        } else {
            myUserInfor = null;
        }

        return myUserInfor;

    }

    /**
     * Returns true only after the statement runs and the transaction is marked successful; an
     * exception is printed, endTransaction rolls the change back, and false is returned.
     */
    public static Boolean updateUserInfor(String UserName, String PassWord, String Unit, String strType, String UserCode, Context context) {
        Boolean result = false;
        // The update has no where clause, so every row of userinfor gets the same values.
        String strSql = "update userinfor set username=?," +
                "password=?, " +
                "userunit=?,  " +
                "usertype=?, " +
                "usercode=?";

        SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context);

        SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase();
        if (null != mydatabase) {
            mydatabase.beginTransaction();
            try {
                // Values bind to the ? marks by position, so this array must keep the column order
                // of the statement: username, password, userunit, usertype, usercode.
                mydatabase.execSQL(strSql, new Object[]{UserName, PassWord, Unit, strType, UserCode});
                mydatabase.setTransactionSuccessful();
                result = true;

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                result = false;

            } finally {
                mydatabase.endTransaction();
                mydatabase.close();
            }
        } else {
            // With no database, nothing is written and false is returned.
            result = false;
        }

        return result;

    }
}
