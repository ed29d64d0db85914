/*
 * Stores notice, homework and leave counts in the DrumStatistics table, one row per ds_id. Each
 * method gets its own database from the SQLiteManager helper and closes it in finally, so no open
 * handle carries over between calls. Any exception is caught and ignored, so a failed write leaves
 * no trace and select returns null.
 */
package com.garnovo.flparent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnovo.flparent.activity.bean.DrumStatisticsBean;

/**
 * 鼓数统计表	
 */
public class DrumStatisticsDB {
	private SQLiteManager manager;
	
	public DrumStatisticsDB(Context context){
		manager = new SQLiteManager(context);
	}
	
	/**保存*/
	public void save(DrumStatisticsBean bean){
		SQLiteDatabase database = null;
		try{
			database = manager.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ds_id", bean.getDs_id());
			values.put("NOTICENUM", bean.getNOTICENUM());
			values.put("HOMEWORKNUM", bean.getHOMEWORKNUM());
			values.put("LEAVENUM", bean.getLEAVENUM());
			// ds_id is the primary key, so saving an existing ds_id fails inside insert and keeps
			// the old counts; use update to change them.
			database.insert("DrumStatistics", null, values);
		} catch(Exception ex){
			
		} finally{
			if(database != null){
				database.close();
			}
		}
	}
	
	/**删除*/
	public void delete(int ds_id){
		SQLiteDatabase database = null;
		try{
			database = manager.getWritableDatabase();
			 // ds_id is concatenated into the clause directly, so only that one row is removed.
			 database.delete("DrumStatistics", "ds_id=" + ds_id, null);
		} catch(Exception ex){
			
		} finally{
			if(database != null){
				database.close();
			}
		}
	}
	
	/**修改*/
	public void update(DrumStatisticsBean bean){
		SQLiteDatabase database = null;
		try{
			database = manager.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("NOTICENUM", bean.getNOTICENUM());
			values.put("HOMEWORKNUM", bean.getHOMEWORKNUM());
			values.put("LEAVENUM", bean.getLEAVENUM());
			// Rows are matched by ds_id; if no row exists, nothing changes and no row is added.
			database.update("DrumStatistics", values, "ds_id=" + bean.getDs_id(), null);
		} catch(Exception ex){
			
		} finally{
			if(database != null){
				database.close();
			}
		}
	}
	
	/**查询*/
	public DrumStatisticsBean select(int ds_id){
		SQLiteDatabase database = null;
		DrumStatisticsBean bean = null;
		Cursor c = null;
		try{
			database = manager.getWritableDatabase();
			// Reads only the first matching row; with no match, bean stays null.
			c = database.query("DrumStatistics", null, "ds_id=" + ds_id, null, null, null, null);
			if(c.moveToFirst()){
				bean = new DrumStatisticsBean();
				bean.setDs_id(c.getInt(c.getColumnIndex("ds_id")));
				bean.setNOTICENUM(c.getInt(c.getColumnIndex("NOTICENUM")));
				bean.setHOMEWORKNUM(c.getInt(c.getColumnIndex("HOMEWORKNUM")));
				bean.setLEAVENUM(c.getInt(c.getColumnIndex("LEAVENUM")));
			}			
		} catch(Exception ex){
			
		} finally{
			if(database != null){
				database.close();
			}
		}
		return bean;
	}
}
