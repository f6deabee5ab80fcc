/*
 * Defines the local SQLite schema, three tables named gift, ordeaddress and goods, which are built
 * on first open, plus an upgrade step that migrates older gift data and adds the goods table.
 * SQLiteOpenHelper picks between the two callbacks by comparing the stored version with the
 * version passed to it.
 */
package com.bralario.sys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("WeakerAccess")
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "shopcar.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when the version stored in the file is lower than this one.
     */
    private static final int DATABASE_VERSION = 3;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: DBManager inserts gift rows by position, so giftSum must stay the
        // sixth column.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift(_id INTEGER PRIMARY KEY AUTOINCREMENT, giftname VARCHAR, " +
                "giftnum INTEGER, giftimg VARCHAR,giftid VARCHAR,giftSum INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ordeaddress(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " userName VARCHAR,sex VARCHAR,city VARCHAR, cityID VARCHAR, OrderMealCrossingName VARCHAR, " +
                "OrderMealCrossingID VARCHAR, OrderUserAddress VARCHAR)");
        // isCheck is the last column so that DBManager's positional INSERT can fix it to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS goods(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "GoodsID VARCHAR,GoodsName VARCHAR,GoodsNum INTEGER, GoodsPrice Double," +
                "ImageUrl VARCHAR,isCheck INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本2及以下：清空gift表并添加giftSum列；之后创建商城表
        if (oldVersion <= 2) {
            // Existing gift rows are emptied before giftSum is added, so no old row is left with a
            // null giftSum.
            db.execSQL("DELETE FROM gift");
            db.execSQL("ALTER TABLE gift ADD COLUMN giftSum INTEGER");
        }
        // Runs for every upgrade; IF NOT EXISTS makes it a no-op where goods already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS goods(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "GoodsID VARCHAR,GoodsName VARCHAR,GoodsNum INTEGER, GoodsPrice Double," +
                "ImageUrl VARCHAR,isCheck INTEGER)");
    }

}
