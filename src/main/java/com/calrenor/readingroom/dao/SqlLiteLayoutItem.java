/*
 * Reads and rewrites the display order of the rows in the sysmodule table. getLayoutItemList turns
 * each row into a LayoutItem, sorted by modulesort, and updateLayoutItemList writes each item's
 * ItemNo back as the modulesort of the row whose moduleid matches its ItemID. Each call opens its
 * database through a new SqlLiteDbHelper and closes it before returning.
 */
package com.calrenor.readingroom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.readingroom.bean.LayoutItem;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteLayoutItem {

	/**
	 * Returns null, not an empty list, when the helper gives no database; an empty table gives an
	 * empty list.
	 */
	public static ArrayList<LayoutItem> getLayoutItemList(Context context)
	{
		SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context) ;
		ArrayList<LayoutItem> returnItems =new ArrayList<LayoutItem>();

		SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase() ;
		if (null!=mydatabase)
		{
			String strSql = "select * from sysmodule order by modulesort" ;

			Cursor c = mydatabase.rawQuery(strSql,null);

			while (c.moveToNext())
			{
				LayoutItem itemLayout  = new LayoutItem();

				itemLayout.ItemTitle	=  c.getString(c.getColumnIndex("modulename"));
				itemLayout.ItemNo	 =  c.getInt(c.getColumnIndex("modulesort"));
				itemLayout.ItemID	 =  c.getInt(c.getColumnIndex("moduleid"));

				returnItems.add(itemLayout) ;

			}
			c.close();
			mydatabase.close();
		}
		else
		{
			returnItems=null ;
		}

		return returnItems ;
	}
	public static Boolean updateLayoutItemList(Context context,List<LayoutItem> listItem)
	{
		Boolean result=false ;

		SqlLiteDbHelper m_SqlDbHelper = new SqlLiteDbHelper(context) ;

		SQLiteDatabase mydatabase = m_SqlDbHelper.getDatabase() ;
		if (null!=mydatabase)
		{
			mydatabase.beginTransaction() ;
			try
			{
				for (LayoutItem  o :listItem )
				{
					Integer intID = o.ItemID;
					Integer intNO   = o.ItemNo;

					// The two values are joined straight into the SQL text, so ItemID 3 with
					// ItemNo 1 runs "Update sysmodule set modulesort=1 where moduleid= 3".
					String strSql = "Update sysmodule set modulesort="+intNO+" where moduleid= " + intID ;
					mydatabase.execSQL(strSql) ;

				}

				// Reached only when every update has run; an exception from any of them, including
				// a null list, skips this, so endTransaction rolls all of them back and false is
				// returned.
				mydatabase.setTransactionSuccessful() ;
				 result=true;

			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage()) ;
				result=false;

			}
			finally
			{
				mydatabase.endTransaction() ;
				mydatabase.close();
			}
		}
		else
		{
			result = false;
		}

		return result ;

	}
	

}
