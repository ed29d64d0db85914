/*
 * Caches a color number per user in the Colors table. getColor calls setColors, which queries
 * matching rows and keeps the COLORS value of the last one; when nothing is found,
 * setContentValues stores a new random number. setColors and setContentValues return their number
 * mapped through SysUtil.getColor, while getColor returns the fixed R.color.random_nine. nsert,
 * update, query and delete wrap SQLiteDatabase calls on the helper's handles.
 */
package com.garnovo.flparent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.SysUtil;

/**
 * Random color sql;
 */
public class SQLManagement extends Sqlabstract {

    private SQLiteDatabase writable;
    private SQLiteDatabase readable;
    private SQLiteOpenHelper db;

    public SQLManagement(Context context) {
        db = new SQLiteManager(context);
    }

    @Override
    public void nsert(String table, ContentValues values) {
        writable = db.getWritableDatabase();
        // ID is passed as the null-column hack; when values omit ID, SQLite assigns the integer
        // primary key itself.
        writable.insert(table, SqlCase.ID, values);
    }

    @Override
    public void update(String table, ContentValues values, String id, String[] ages) {
        writable = db.getWritableDatabase();
        // Rows are matched by FK_USERID, so ages must hold exactly one value for the single
        // placeholder.
        writable.update(table, values, SqlCase.USERID + "=?", ages);
    }

    @Override
    public Cursor query(String table, String[] vule, String vios) {
        // 查询条件占位符

        readable = db.getReadableDatabase();
        String ushere = SqlCase.USERID + " like ? ";
        // Wrapping vios in % wildcards matches any FK_USERID that contains it, and results come
        // back in ascending FK_USERID order.
        String[] wheres = new String[]{"%" + vios + "%"};
        Cursor cursor = readable.query(table, vule, ushere, wheres,
                null, null, SqlCase.USERID + " asc");
        return cursor;


    }

    @Override
    public void delete(String table, String[] values) {
        writable = db.getWritableDatabase();
        // Rows are matched on the ID primary key; values must hold one element.
        writable.delete(table, SqlCase.ID + "=?", values);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        db.close();
    }

    /**
     * 确保颜色已缓存，返回固定的颜色资源
     *
     * @param ID
     * @return
     */
    public int getColor(String ID) {
        setColors(ID);
        return R.color.random_nine;
    }

    /**
     * 设置缓存读取颜色
     *
     * @param id 用户ID
     * @return
     */
    public int setColors(String id) {
        // -1 means no row was read, whether because nothing matched or because the query threw,
        // and it triggers storing a new color below.
        int COlors = -1;
        try {
            String tabel = "Colors";
            String[] value = {SqlCase.ID, SqlCase.USERID, SqlCase.COLORS};
            Cursor cursor = query(tabel, value, id);
            while (cursor.moveToNext()) {
                COlors = cursor.getInt(cursor.getColumnIndex(SqlCase.COLORS));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (COlors == -1) {
            setContentValues(String.valueOf(id));
        }
        int color = SysUtil.getColor(COlors);
        return color;

    }

    /**
     * 第一次获取颜色 设置存放颜色
     *
     * @param ID
     * @return
     */
    public int setContentValues(String ID) {
        // The raw random number is what gets stored; only the return value is passed through
        // SysUtil.getColor.
        int color = SysUtil.randomColor();
        try {
            ContentValues values = new ContentValues();
            values.put(SqlCase.USERID, ID);
            values.put(SqlCase.COLORS, color);
            nsert("Colors", values);
        } catch (Exception e) {
            e.printStackTrace();

        }
        color = SysUtil.getColor(color);
        return color;

    }
}
