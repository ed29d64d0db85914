package com.garnovo.flparent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * IM群列表维护
 */
public class IMGrouplistManagement extends Sqlabstract {
    /**
     * The helper is created but none of the overrides use it; every operation here does nothing
     * and query returns null.
     */
    private SQLiteManager db;

    public IMGrouplistManagement(Context context) {
        db = new SQLiteManager(context);
    }

    @Override
    public void update(String table, ContentValues values, String id, String[] ages) {

    }

    @Override
    public Cursor query(String table, String[] vule, String vios) {
        return null;
    }


    @Override
    public void delete(String table, String[] values) {

    }

    @Override
    public void nsert(String tabel, ContentValues values) {

    }
}
