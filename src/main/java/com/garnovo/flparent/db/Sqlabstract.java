package com.garnovo.flparent.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 通用 数据类
 */
public abstract class Sqlabstract {

    /**
     * 插入操作
     *
     * @param table  表名
     * @param values 内容
     */
    public abstract void nsert(String table, ContentValues values);

    /**
     * 修改操作
     * @param table  表名
     * @param values 内容
     * @param id     主键ID
     * @param ages   更新效验
     */
    public abstract void update(String table, ContentValues values, String id, String[] ages);

    /**
     * 查询
     * @param table 表名
     * @param vule  查询内容
     * @param vios  查询条件
     * @return
     */
    public abstract Cursor query(String table, String[] vule, String vios);

    /**
     * @param table  表名
     * @param values Id
     */
    public abstract void delete(String table, String[] values);

}
