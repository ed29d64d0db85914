/*
 * Keeps per-ID time bans in the BANNED table, one row per ID holding a start time in epoch
 * seconds, a duration in seconds and a group ID. nsert creates a row and update restarts it at the
 * current time. query reads the row back, and setBanned and setBannedBean compare its start plus
 * duration with now. delete clears the row.
 */
package com.garnovo.flparent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnovo.flparent.db.bean.BannedBean;

import java.util.Date;

/**
 * 分时禁用数据操作
 */
public class BannedManagementDb {
    private SQLiteManager db;
    private SQLiteDatabase writable;
    private SQLiteDatabase readable;

    public BannedManagementDb(Context context) {
        db = new SQLiteManager(context);
    }

    /**
     * 保存禁用的项
     *
     * @param id      主键ID
     * @param groupid 用户组ID
     * @param item    被禁用项
     */
    public void nsert(int id, String groupid, long item) {
        // The start time is in epoch seconds. ID is the primary key, so inserting an ID that
        // already has a row fails inside SQLiteDatabase.insert and leaves the old row in place;
        // update is the way to change it.
        long date = getThisSimpleDateFormat(); // 保存时间
        try {
            writable = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SqlCase.ID, id);// 主键ID
            values.put(SqlCase.BANNED_DATE_ITME, date); // 开始禁分时时间
            values.put(SqlCase.BANNED_ITME, item); // 禁分时(秒)
            values.put(SqlCase.BANNED_GROUP_ID, groupid); // 群组ID
            writable.insert(SqlCase.BANNED, null, values);
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    public  void  update(int id,String groupId,long item){
        // Resets the start to now, so the full duration counts again from this call.
        long date = getThisSimpleDateFormat(); // 保存时间
        try {
            writable = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SqlCase.BANNED_DATE_ITME, date); // 开始禁分时时间
            values.put(SqlCase.BANNED_ITME, item); // 禁分时(秒)
            values.put(SqlCase.BANNED_GROUP_ID, groupId); // 群组ID
            writable.update(SqlCase.BANNED, values, "ID="+id, null);
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }

    }

    public BannedBean query(String id) {
        if (null != db)
            readable = db.getReadableDatabase();
        BannedBean bean = null;
        String ushere = SqlCase.ID + "=?";
        String[] ages = {id};
        Cursor cursor = readable.query(SqlCase.BANNED, null, ushere, ages, null, null, null);
        if (cursor.moveToFirst()) {
            bean = new BannedBean();
            bean.setBenedItem(cursor.getInt(cursor.getColumnIndex(SqlCase.BANNED_ITME)));
            // The group ID is read back as the string it was saved as.
            bean.setGroupId(cursor.getString(cursor.getColumnIndex(SqlCase.BANNED_GROUP_ID)));
            bean.setBenedDateItem(cursor.getInt(cursor.getColumnIndex(SqlCase.BANNED_DATE_ITME)));
        }
        return bean;
    }

    public void delete(int id) {
        try {
            writable = db.getWritableDatabase();
            // Once the row is gone, query returns null, so setBanned gives false and setBannedBean
            // gives 0.
            writable.delete(SqlCase.BANNED, SqlCase.ID + "=" + id, null);
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when a row exists, its group ID equals groupId and its time has not run
     * out; a missing row gives false.
     */
    public boolean setBanned(String id, String groupId) {
        long date = getThisSimpleDateFormat();
        BannedBean bean = query(id);
        if (null != bean) {// 说也存在数据
            if (bean.getGroupId().equals(groupId)) {
                // These are the seconds elapsed since the start. For example, with a start of 1000
                // and a duration of 600, at 1300 dt is 300 and the result is true; at 1700 dt is
                // 700 and the result is false.
                long dt = date - bean.getBenedDateItem();
                if (dt < bean.getBenedItem()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int setBannedBean(String id) {
        int times = 0;
        long date = getThisSimpleDateFormat();
        BannedBean bean = query(id);
        if (null != bean) {
            long dt = date - bean.getBenedDateItem();
            // The remaining seconds go to count. A duration of 7200 with 1800 elapsed leaves 5400,
            // which returns 1 hour; 600 with 300 elapsed leaves 300, which returns 5 minutes.
            times = count(bean.getBenedItem() - dt);
        }
        return times;
    }

    /**
     * 计算剩余分时
     *
     * @param surplus
     */
    public int count(long surplus) {
        // Integer division truncates: 5400 gives xs 1 and fz 90, so partial hours are dropped.
        int xs = (int) (surplus / 3600); // 小时
        int fz = (int) (surplus / 60); // 分钟

        // Zero or negative input (the ban is over) returns 0; under one hour returns minutes,
        // otherwise hours.
        if (xs <= 0) {
            if (fz > 0) {
                return fz;
            }
            return 0;
        }
        return xs;
    }

    /**
     * 获取时间
     *
     * @return
     */
    public long getThisSimpleDateFormat() {
        // Dividing milliseconds by 1000 before wrapping them makes getTime return epoch seconds,
        // the same unit as BANNED_ITME.
        Date curDate = new Date(System.currentTimeMillis() / 1000);
        return curDate.getTime();
    }
}
