/*
 * Wraps one writable SQLite handle for three tables: gifts, delivery addresses and cart goods. The
 * constructor opens the handle once and every method reuses it until closeDB. Most writes run
 * inside beginTransaction, setTransactionSuccessful and endTransaction, so a write that throws
 * before the success mark is rolled back. Reads scan a cursor and either count rows, take a column
 * from the last matching row, or map each row to a bean, then close the cursor.
 */
package com.bralario.sys.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bralario.activity.home.gift.bean.GiftTableBean;
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean;
import com.bralario.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class DBManager {
    /**
     * Kept only for the lifetime of db.
     */
    private DBHelper helper;
    /**
     * Shared by all methods; becomes unusable after closeDB.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        // The first call may create or upgrade the file through DBHelper, so constructing this
        // object can run schema code and disk I/O.
        db = helper.getWritableDatabase();
    }

//礼物表

    public void addGift(GiftTableBean gtb) {
        // An SQLException is logged and swallowed: setTransactionSuccessful is skipped,
        // endTransaction rolls the insert back, and the caller sees no error.
        db.beginTransaction();
        try {
            // The null lets AUTOINCREMENT assign _id; the five values follow the gift column
            // order.
            db.execSQL("INSERT INTO gift VALUES(null, ?, ?, ?,?,?)", new Object[]{gtb.getGiftname(), gtb.getGiftnum()
                    , gtb.getGiftimg(), gtb.getGiftid(), gtb.getGiftSum()});
            db.setTransactionSuccessful(); // 放在范围内提交,结束事务
        } catch (SQLException e) {
            LogUtils.INSTANCE.e("SQLException", e + "");
        } finally {
            db.endTransaction(); // 关闭事务
        }
    }

    public void addGiftList(List<GiftTableBean> gtbs) {
        // All rows share one transaction and there is no catch, so one failing insert discards the
        // whole list and the exception reaches the caller. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (GiftTableBean gtb : gtbs) {
                db.execSQL("INSERT INTO gift VALUES(null, ?, ?, ?,?,?)", new Object[]{gtb.getGiftname(), gtb.getGiftnum()
                        , gtb.getGiftimg(), gtb.getGiftid(), gtb.getGiftSum()});
            }
            db.setTransactionSuccessful(); // 放在范围内提交,结束事务
        } finally {
            db.endTransaction(); // 关闭事务
        }
    }

    public void deleteGift(GiftTableBean gtb) {
        // Removes every row with that giftid, not just one; no match is silent.
        db.delete("gift", "giftid = ?", new String[]{String.valueOf(gtb.getGiftid())});
    }

    public void deleteGiftByGiftID(String giftID) {

        // String.valueOf on a null String yields the text "null", which is then used as the id.
        db.delete("gift", "giftid = ?", new String[]{String.valueOf(giftID)});
    }

    public void clearGiftTable() {
        db.beginTransaction();
        try {
            db.execSQL("delete from gift");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list when the table is empty.
     */
    public List<GiftTableBean> queryAllGift() {
        ArrayList<GiftTableBean> gtbs = new ArrayList<>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            GiftTableBean gtb = new GiftTableBean();
            gtb.setGiftSum(c.getInt(c.getColumnIndex("giftSum")));
            gtb.setGiftname(c.getString(c.getColumnIndex("giftname")));
            gtb.setGiftnum(c.getInt(c.getColumnIndex("giftnum")));
            gtb.setGiftimg(c.getString(c.getColumnIndex("giftimg")));//礼物图片地址
            gtb.setGiftid(c.getString(c.getColumnIndex("giftid")));
            gtbs.add(gtb);
        }
        c.close();
        return gtbs;
    }

    /**
     * Adds giftSum over all rows, e.g. rows holding 2 and 3 give 5; an empty table gives 0.
     */
    public int getGiftSum() {
        Cursor c = queryTheCursor();
        int sum = 0;
        //判断当前是否有下一条数据 SQLiteCursor.moveToNext();
        while (c.moveToNext()) {
            int theSum = c.getInt(c.getColumnIndex("giftSum"));
            sum += theSum;
        }
        c.close();
        return sum;
    }

    /**
     * The caller owns the cursor and must close it, as queryAllGift and getGiftSum do.
     */
    public Cursor queryTheCursor() {
        Cursor c = db.rawQuery("SELECT * FROM gift", null);
        return c;
    }

    //更新个数
    public boolean updateGiftByGiftID(String giftID, GiftTableBean gtb) {
        // Only giftnum, giftname and giftimg change, and giftSum is left as it is; the result is
        // true when at least one row matched.
        boolean flag;
        db.beginTransaction();   //开始事务
        try {
            ContentValues cv = new ContentValues();
            cv.put("giftnum", gtb.getGiftnum());
            cv.put("giftname", gtb.getGiftname());
            cv.put("giftimg", gtb.getGiftimg());
            String[] whereValue = {String.valueOf(giftID)};//修改条件
            flag = (db.update("gift", cv, "giftid=?", whereValue)) != 0;
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
        return flag;
    }

    public boolean updateGiftSumByGiftID(String giftID, GiftTableBean gtb) {
        boolean flag;
        db.beginTransaction();   //开始事务
        try {
            ContentValues cv = new ContentValues();
            // Only giftSum is written, on every row with this giftid.
            cv.put("giftSum", gtb.getGiftSum());
            String[] whereValue = {String.valueOf(giftID)};//修改条件
            flag = (db.update("gift", cv, "giftid=?", whereValue)) != 0;
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
        return flag;
    }

    public int selectGiftByID(String giftID) {

        // Counts matching rows, so 0 means the gift is absent.
        int num = 0;
        Cursor c = db.rawQuery("SELECT * FROM gift where giftid=?", new String[]{giftID});
        while (c.moveToNext()) {
            num += 1;
        }
        c.close();
        return num;
    }

    public int getGiftBeanByID(String giftID) {
        // The bean is built only for logging. The method returns giftSum of the last matching row:
        // rows with 4 then 7 return 7, and no match returns 0.
        int num = 0;
        Cursor c = db.rawQuery("SELECT * FROM gift where giftid=?", new String[]{giftID});
//        判断当前是否有下一条数据 SQLiteCursor.moveToNext();
        while (c.moveToNext()) {
            GiftTableBean gtb = new GiftTableBean();

            gtb.setGiftSum(c.getInt(c.getColumnIndex("giftSum")));
            gtb.setGiftname(c.getString(c.getColumnIndex("giftname")));
            gtb.setGiftnum(c.getInt(c.getColumnIndex("giftnum")));
            gtb.setGiftimg(c.getString(c.getColumnIndex("giftimg")));//礼物图片地址
            gtb.setGiftid(c.getString(c.getColumnIndex("giftid")));
            LogUtils.INSTANCE.d("DBManager__", gtb.toString());
            num = c.getInt(c.getColumnIndex("giftSum"));

        }
        c.close();
        return num;
    }

//收货地址表

    /**
     * 清除地址表
     */
    public void clearOrdeAddress() {
        // Clears every stored address in one transaction.
        db.beginTransaction();
        try {
            db.execSQL("delete from ordeaddress");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

//商城表
    /**
     * 添加一件商品
     */
    public void addOneGoods(OnlineShopOrderGoodsListBean goods) {
        // isCheck is fixed to 0 in the SQL, so new goods start unchecked; an SQLException is
        // logged and the insert is rolled back.
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO goods VALUES(null,?,?,?,?,?,0)", new Object[]{goods.getGoodsID()
                    , goods.getGoodsName(), goods.getGoodsNum(), goods.getGoodsPrice(), goods.getImageUrl()});
            db.setTransactionSuccessful(); // 放在范围内提交,结束事务
        } catch (SQLException e) {
            LogUtils.INSTANCE.e("SQLException", e + "");
        } finally {
            db.endTransaction(); // 关闭事务
        }
    }

    public void addShopGoods(List<OnlineShopOrderGoodsListBean> OnlineShopOrderGoods) {
        // One transaction for the whole list with no catch: any failure keeps none of the rows and
        // the exception propagates.
        db.beginTransaction();
        try {
            for (OnlineShopOrderGoodsListBean goods : OnlineShopOrderGoods) {
                db.execSQL("INSERT INTO goods VALUES(null,?, ?, ?,?,?,0)", new Object[]{goods.getGoodsID()
                        , goods.getGoodsName(), goods.getGoodsNum(), goods.getGoodsPrice(), goods.getImageUrl()});
            }
            db.setTransactionSuccessful(); // 放在范围内提交,结束事务
        } finally {
            db.endTransaction(); // 关闭事务
        }
    }

    public int selectGoodsByID(String GoodsID) {
        // Counts rows with this GoodsID; 0 means the item is not in the table.
        int num = 0;
        Cursor c = db.rawQuery("SELECT * FROM goods where GoodsID=?", new String[]{GoodsID});
        while (c.moveToNext()) {
            num += 1;
        }
        c.close();
        return num;
    }

    public int selectGoodsNumByID(String GoodsID) {
        // Keeps GoodsNum of the last matching row, or 0 if none matches.
        int num = 0;
        Cursor c = db.rawQuery("SELECT * FROM goods where GoodsID=?", new String[]{GoodsID});
        while (c.moveToNext()) {
            num = c.getInt(c.getColumnIndex("GoodsNum"));
        }
        c.close();
        return num;
    }

    public boolean updateGoodsByID(String GoodsID, OnlineShopOrderGoodsListBean goodsBean) {
        boolean flag;
        db.beginTransaction();
        try {
            // Overwrites every column except _id and GoodsID, including isCheck, which is taken
            // from getHasChecked.
            ContentValues cv = new ContentValues();
            cv.put("GoodsNum", goodsBean.getGoodsNum());
            cv.put("GoodsName", goodsBean.getGoodsName());
            cv.put("GoodsPrice", goodsBean.getGoodsPrice());
            cv.put("ImageUrl", goodsBean.getImageUrl());
            cv.put("isCheck", goodsBean.getHasChecked());
            String[] whereValue = {String.valueOf(GoodsID)};//修改条件
            flag = (db.update("goods", cv, "GoodsID=?", whereValue)) != 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return flag;
    }

    public int selectGoodsClassNum() {
        // Counts rows, not quantities: two rows with GoodsNum 3 and 5 give 2.
        int num = 0;
        Cursor c = db.rawQuery("SELECT * FROM goods", null);
        while (c.moveToNext()) {
            num += 1;
        }
        c.close();
        return num;
    }

    public int selectGoodsIsCheckNum() {
        int num = 0;
        // Only rows whose isCheck equals 1 are counted; any other value counts as unchecked.
        Cursor c = db.rawQuery("SELECT * FROM goods where isCheck=?", new String[]{"1"});
        while (c.moveToNext()) {
            num += 1;
        }
        c.close();
        return num;
    }

    public boolean updateAllIsCheck(int isCheck) {
        boolean flag;
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("isCheck", isCheck);//1被选择
            // A null where clause updates every row, so flag is false only when the table is
            // empty.
            flag = db.update("goods", cv, null, null) != 0;
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
        return flag;
    }

    public boolean updateIsCheckByGoodsID(String GoodsID, int isCheck) {
        boolean flag;
        db.beginTransaction();   //开始事务
        try {
            ContentValues cv = new ContentValues();
            cv.put("isCheck", isCheck);//1被选择
            String[] whereValue = {String.valueOf(GoodsID)};//修改条件
            // True when at least one row with this GoodsID was changed.
            flag = (db.update("goods", cv, "GoodsID=?", whereValue)) != 0;
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
        return flag;
    }

    public ArrayList<OnlineShopOrderGoodsListBean> queryAllGoods() {
        ArrayList<OnlineShopOrderGoodsListBean> infos = new ArrayList<>();
        // Each row maps to one bean in scan order; an empty table gives an empty list.
        Cursor c = queryAllGoodsCursor();
        while (c.moveToNext()) {
            OnlineShopOrderGoodsListBean goodsBean = new OnlineShopOrderGoodsListBean();
            goodsBean.setGoodsID(c.getString(c.getColumnIndex("GoodsID")));
            goodsBean.setGoodsName(c.getString(c.getColumnIndex("GoodsName")));
            goodsBean.setGoodsNum(c.getInt(c.getColumnIndex("GoodsNum")));
            goodsBean.setGoodsPrice(c.getDouble(c.getColumnIndex("GoodsPrice")));
            goodsBean.setImageUrl(c.getString(c.getColumnIndex("ImageUrl")));//商品图片地址
            goodsBean.setHasChecked(c.getInt(c.getColumnIndex("isCheck")));
            infos.add(goodsBean);
        }
        c.close();
        return infos;
    }

    public ArrayList<OnlineShopOrderGoodsListBean> queryAllIsCheckGoods() {
        ArrayList<OnlineShopOrderGoodsListBean> infos = new ArrayList<>();
        // Same mapping as queryAllGoods, limited to rows with isCheck 1.
        Cursor c = db.rawQuery("SELECT * FROM goods where isCheck=?", new String[]{"1"});
        while (c.moveToNext()) {
            OnlineShopOrderGoodsListBean goodsBean = new OnlineShopOrderGoodsListBean();
            goodsBean.setGoodsID(c.getString(c.getColumnIndex("GoodsID")));
            goodsBean.setGoodsName(c.getString(c.getColumnIndex("GoodsName")));
            goodsBean.setGoodsNum(c.getInt(c.getColumnIndex("GoodsNum")));
            goodsBean.setGoodsPrice(c.getDouble(c.getColumnIndex("GoodsPrice")));
            goodsBean.setImageUrl(c.getString(c.getColumnIndex("ImageUrl")));//商品图片地址
            goodsBean.setHasChecked(c.getInt(c.getColumnIndex("isCheck")));
            infos.add(goodsBean);
        }
        c.close();
        return infos;
    }

    public Cursor queryAllGoodsCursor() {
        // The caller must close the returned cursor.
        Cursor c = db.rawQuery("SELECT * FROM goods", null);
        return c;
    }

    public void deleteGoodsIsCheck() {
        db.beginTransaction();
        try {
            // Removes checked rows only; unchecked goods remain.
            db.delete("goods", "isCheck=?", new String[]{"1"});
            db.setTransactionSuccessful(); // 放在范围内提交,结束事务
        } finally {
            db.endTransaction(); // 关闭事务
        }
    }

//关闭数据库

    public void closeDB() {
        // db is never reopened, so any later call on this instance uses a closed database.
        db.close();
    }

}
