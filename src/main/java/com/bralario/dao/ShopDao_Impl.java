/*
 * Stores and reads OnlineShopOrderGoodsListBean rows in the PREORDER_SHOP table of a Room
 * database, implementing ShopDao. Writes go either through entity adapters that bind a whole bean
 * (insert-or-replace, delete by GoodsID, update by GoodsID) or through shared prepared statements
 * for bulk deletes, quantity changes and check-flag changes, and each write runs in its own
 * transaction. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query, copy the cursor
 * columns by name into new beans or a single int, and release the cursor and query in finally.
 * Every adapter and statement is built once in the constructor and shared by all later calls
 * through the same database.
 */
package com.bralario.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ShopDao_Impl implements ShopDao {
  /**
   * Database every adapter and statement is bound to; it opens and ends the transactions and runs
   * the read queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert uses INSERT OR REPLACE, so a bean that conflicts with an existing row on a unique or
   * primary key replaces that whole row instead of failing. For example, inserting GoodsNum 1 for
   * an item already stored with 3 leaves 1, not 4.
   */
  private final EntityInsertionAdapter<OnlineShopOrderGoodsListBean> __insertionAdapterOfOnlineShopOrderGoodsListBean;

  /**
   * Matches rows on GoodsID alone; the other fields of the bean passed in play no part in which
   * row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<OnlineShopOrderGoodsListBean> __deletionAdapterOfOnlineShopOrderGoodsListBean;

  /**
   * Rewrites all seven columns of the row whose GoodsID equals the bean's GoodsID; OR ABORT makes
   * a constraint violation abort the statement instead of replacing rows.
   */
  private final EntityDeletionOrUpdateAdapter<OnlineShopOrderGoodsListBean> __updateAdapterOfOnlineShopOrderGoodsListBean;

  /**
   * Statements below are compiled once and handed out by acquire(); each acquire must be paired
   * with a release so the cached statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOnlineShopOrderGoodsListBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCheckedItems;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSingleShopParam;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllShopCheckedStatus;

  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnlineShopOrderGoodsListBean = new EntityInsertionAdapter<OnlineShopOrderGoodsListBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here fixes the bind indices in bind(): 1 GoodsID, 2 GoodsName, 3
        // GoodsNum, 4 GoodsPrice, 5 ImageUrl, 6 hasChecked, 7 goodCategory.
        return "INSERT OR REPLACE INTO `PREORDER_SHOP` (`GoodsID`,`GoodsName`,`GoodsNum`,`GoodsPrice`,`ImageUrl`,`hasChecked`,`goodCategory`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineShopOrderGoodsListBean value) {
        // Each string field is checked for null and stored as SQL NULL through bindNull rather
        // than being passed to bindString.
        if (value.getGoodsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoodsID());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGoodsName());
        }
        // Primitive fields need no null check; hasChecked is stored as an integer, and the queries
        // below treat the value 1 as checked.
        stmt.bindLong(3, value.getGoodsNum());
        stmt.bindDouble(4, value.getGoodsPrice());
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        stmt.bindLong(6, value.getHasChecked());
        if (value.getGoodCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGoodCategory());
        }
      }
    };
    this.__deletionAdapterOfOnlineShopOrderGoodsListBean = new EntityDeletionOrUpdateAdapter<OnlineShopOrderGoodsListBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PREORDER_SHOP` WHERE `GoodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineShopOrderGoodsListBean value) {
        // Only the key is bound, so a bean with a null GoodsID binds NULL and, because GoodsID =
        // NULL is never true in SQL, deletes nothing.
        if (value.getGoodsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoodsID());
        }
      }
    };
    this.__updateAdapterOfOnlineShopOrderGoodsListBean = new EntityDeletionOrUpdateAdapter<OnlineShopOrderGoodsListBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PREORDER_SHOP` SET `GoodsID` = ?,`GoodsName` = ?,`GoodsNum` = ?,`GoodsPrice` = ?,`ImageUrl` = ?,`hasChecked` = ?,`goodCategory` = ? WHERE `GoodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineShopOrderGoodsListBean value) {
        // Indices 1 to 7 fill the SET list in the same order as the insert.
        if (value.getGoodsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoodsID());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGoodsName());
        }
        stmt.bindLong(3, value.getGoodsNum());
        stmt.bindDouble(4, value.getGoodsPrice());
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        stmt.bindLong(6, value.getHasChecked());
        if (value.getGoodCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGoodCategory());
        }
        // The eighth placeholder is the WHERE key. It reads the same GoodsID as index 1, so the
        // key column is written back unchanged and this adapter cannot move a row to a new id.
        if (value.getGoodsID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGoodsID());
        }
      }
    };
    this.__preparedStmtOfDeleteAllOnlineShopOrderGoodsListBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole table.
        final String _query = "DELETE  FROM PREORDER_SHOP";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCheckedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose flag equals exactly 1 are removed; rows with 0 or any other value stay.
        final String _query = "DELETE  FROM PREORDER_SHOP WHERE hasChecked=1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSingleShopParam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // GoodsNum is placeholder 1 and GoodsID placeholder 2, matching the bind order in
        // updateSingleShopParam.
        final String _query = "UPDATE PREORDER_SHOP SET GoodsNum= ? WHERE GoodsID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllShopCheckedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the single bound value is written to every row.
        final String _query = "UPDATE PREORDER_SHOP SET hasChecked=?";
        return _query;
      }
    };
  }

  @Override
  public void insertOnlineShopOrderGoodsListBean(OnlineShopOrderGoodsListBean food) {
    // Guards against running this blocking call inside a suspending transaction before a new
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the write back.
      __insertionAdapterOfOnlineShopOrderGoodsListBean.insert(food);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleFood(OnlineShopOrderGoodsListBean food) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A bean whose GoodsID matches no row deletes nothing and raises no error.
      __deletionAdapterOfOnlineShopOrderGoodsListBean.handle(food);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSingleShop(OnlineShopOrderGoodsListBean food) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so 0 means no row had that GoodsID.
      _total +=__updateAdapterOfOnlineShopOrderGoodsListBean.handle(food);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so the transaction is ended and committed
      // before the caller gets the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOnlineShopOrderGoodsListBean() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so it is handed back whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOnlineShopOrderGoodsListBean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOnlineShopOrderGoodsListBean.release(_stmt);
    }
  }

  @Override
  public void deleteAllCheckedItems() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as the full delete, but only checked rows are
    // affected.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCheckedItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCheckedItems.release(_stmt);
    }
  }

  @Override
  public int updateSingleShopParam(String GoodsID, int GoodNum) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSingleShopParam.acquire();
    // Binding follows placeholder order: the new count goes in slot 1 and the id in slot 2.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, GoodNum);
    _argIndex = 2;
    // A null id binds NULL, and GoodsID = NULL matches no row, so the method then returns 0.
    if (GoodsID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, GoodsID);
    }
    __db.beginTransaction();
    try {
      // Count of rows changed, for example 1 when the id exists and 0 when it does not; the value
      // is read before the transaction ends.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSingleShopParam.release(_stmt);
    }
  }

  @Override
  public void updateAllShopCheckedStatus(int hasCheck) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllShopCheckedStatus.acquire();
    int _argIndex = 1;
    // The value is stored as given, with no range check; the queries that follow only count rows
    // whose value is 1 as checked.
    _stmt.bindLong(_argIndex, hasCheck);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllShopCheckedStatus.release(_stmt);
    }
  }

  @Override
  public List<OnlineShopOrderGoodsListBean> getAllOnlineShopOrderGoodsListBean() {
    final String _sql = "SELECT * FROM PREORDER_SHOP";
    // Pooled query with zero arguments; it must be released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop; a missing column throws here
      // instead of returning partial rows.
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsID");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsName");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsNum");
      final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfHasChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChecked");
      final int _cursorIndexOfGoodCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "goodCategory");
      // The list is presized to the row count; an empty table yields an empty list, not null.
      final List<OnlineShopOrderGoodsListBean> _result = new ArrayList<OnlineShopOrderGoodsListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OnlineShopOrderGoodsListBean _item;
        _item = new OnlineShopOrderGoodsListBean();
        final String _tmpGoodsID;
        // getString gives null for a NULL column, while getInt and getDouble on a NULL column give
        // 0 from SQLite cursors.
        _tmpGoodsID = _cursor.getString(_cursorIndexOfGoodsID);
        _item.setGoodsID(_tmpGoodsID);
        final String _tmpGoodsName;
        _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        _item.setGoodsName(_tmpGoodsName);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        _item.setGoodsNum(_tmpGoodsNum);
        final double _tmpGoodsPrice;
        _tmpGoodsPrice = _cursor.getDouble(_cursorIndexOfGoodsPrice);
        _item.setGoodsPrice(_tmpGoodsPrice);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final int _tmpHasChecked;
        _tmpHasChecked = _cursor.getInt(_cursorIndexOfHasChecked);
        _item.setHasChecked(_tmpHasChecked);
        final String _tmpGoodCategory;
        _tmpGoodCategory = _cursor.getString(_cursorIndexOfGoodCategory);
        _item.setGoodCategory(_tmpGoodCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OnlineShopOrderGoodsListBean getShopById(String gid) {
    final String _sql = "SELECT * FROM PREORDER_SHOP WHERE GoodsID = ?";
    // One argument slot for the id; a null gid binds NULL, which matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsID");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsName");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsNum");
      final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfHasChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChecked");
      final int _cursorIndexOfGoodCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "goodCategory");
      final OnlineShopOrderGoodsListBean _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new OnlineShopOrderGoodsListBean();
        final String _tmpGoodsID;
        _tmpGoodsID = _cursor.getString(_cursorIndexOfGoodsID);
        _result.setGoodsID(_tmpGoodsID);
        final String _tmpGoodsName;
        _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        _result.setGoodsName(_tmpGoodsName);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        _result.setGoodsNum(_tmpGoodsNum);
        final double _tmpGoodsPrice;
        _tmpGoodsPrice = _cursor.getDouble(_cursorIndexOfGoodsPrice);
        _result.setGoodsPrice(_tmpGoodsPrice);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.setImageUrl(_tmpImageUrl);
        final int _tmpHasChecked;
        _tmpHasChecked = _cursor.getInt(_cursorIndexOfHasChecked);
        _result.setHasChecked(_tmpHasChecked);
        final String _tmpGoodCategory;
        _tmpGoodCategory = _cursor.getString(_cursorIndexOfGoodCategory);
        _result.setGoodCategory(_tmpGoodCategory);
      } else {
        // No matching row yields null, so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OnlineShopOrderGoodsListBean> getAllSelectedShopItems() {
    // Same mapping as the full list, limited to rows whose hasChecked equals 1.
    final String _sql = "SELECT * FROM PREORDER_SHOP WHERE hasChecked=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsID");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsName");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsNum");
      final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "GoodsPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfHasChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChecked");
      final int _cursorIndexOfGoodCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "goodCategory");
      final List<OnlineShopOrderGoodsListBean> _result = new ArrayList<OnlineShopOrderGoodsListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OnlineShopOrderGoodsListBean _item;
        _item = new OnlineShopOrderGoodsListBean();
        final String _tmpGoodsID;
        _tmpGoodsID = _cursor.getString(_cursorIndexOfGoodsID);
        _item.setGoodsID(_tmpGoodsID);
        final String _tmpGoodsName;
        _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        _item.setGoodsName(_tmpGoodsName);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        _item.setGoodsNum(_tmpGoodsNum);
        final double _tmpGoodsPrice;
        _tmpGoodsPrice = _cursor.getDouble(_cursorIndexOfGoodsPrice);
        _item.setGoodsPrice(_tmpGoodsPrice);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final int _tmpHasChecked;
        _tmpHasChecked = _cursor.getInt(_cursorIndexOfHasChecked);
        _item.setHasChecked(_tmpHasChecked);
        final String _tmpGoodCategory;
        _tmpGoodCategory = _cursor.getString(_cursorIndexOfGoodCategory);
        _item.setGoodCategory(_tmpGoodCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllShopNums() {
    // SUM over rows gives one row even for an empty table, whose NULL reads as 0 through getInt.
    // For example, rows with GoodsNum 2 and 3 give 5.
    final String _sql = "SELECT SUM(GoodsNum) AS value FROM PREORDER_SHOP ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch covers a cursor with no rows; both paths give 0 when nothing is stored.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllSelectShopNums() {
    // Sums only checked rows; rows of 4 checked and 6 unchecked give 4, and no checked rows give
    // 0.
    final String _sql = "SELECT SUM(GoodsNum) AS value FROM PREORDER_SHOP WHERE hasChecked=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getShopItemNums(String GoodsID) {
    // Reads the single GoodsNum column, so index 0 is used below without a name lookup.
    final String _sql = "SELECT GoodsNum FROM PREORDER_SHOP WHERE GoodsID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (GoodsID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, GoodsID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A missing item and an item stored with count 0 both return 0, so callers cannot tell them
      // apart from this value.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
