/*
 * Opens yjylparent.db at schema version 4. It creates the Colors, DrumStatistics and BANNED tables
 * on first creation and re-ensures two of them on upgrade.
 */
package com.garnovo.flparent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite Manager
 */
public class SQLiteManager extends SQLiteOpenHelper {

    /**
     * ID is an integer primary key, so inserts without an ID get one assigned automatically.
     */
    private String YJYLColors = "create table if not exists Colors(ID integer primary key,FK_USERID TEXT,COLORS integer);";

    /**
     * 禁分时
     */
    private String BANNED = "create table if not exists BANNED(ID integer primary key,BANNED_DATE_ITME integer,BANNED_GROUP_ID TEXT,BANNED_ITME integer  )";

    public SQLiteManager(Context context) {
        // A stored version below 4 makes the helper run onUpgrade when the database is first
        // opened.
        super(context, "yjylparent.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(YJYLColors);
        db.execSQL("create table DrumStatistics(ds_id int PRIMARY KEY,NOTICENUM int,HOMEWORKNUM int,LEAVENUM int)");
        db.execSQL(BANNED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates BANNED and Colors only where they are missing, without dropping them;
        // DrumStatistics is not created here.
        db.execSQL(BANNED);
        db.execSQL(YJYLColors);
    }


}
