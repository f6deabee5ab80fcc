/*
 * Stores and reads OrderData rows in the SQLite table TAKEOUT_ORDER_TABLE through Room. Writes
 * cover insert-or-replace, delete by DishID, full-row update by DishID, delete of every row, and a
 * DishCount-only update; reads return every row or the first row for one DishID. The constructor
 * builds one SQL holder per write, all bound to the shared RoomDatabase. Each write method opens
 * its own transaction, runs its statement, marks success and ends the transaction in finally, so
 * an exception rolls the write back. Reads map cursor columns by name into new OrderData objects,
 * with the two boolean fields stored as 1 or 0.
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

import com.bralario.activity.takeout.bean.OrderData;

import java.util.ArrayList;
import java.util.List;

public final class TakeoutPreOrderDao_Impl implements TakeoutPreOrderDao {
  /**
   * Shared by every adapter and statement below; each public method checks that the calling thread
   * is not inside a suspending transaction on it before doing any work.
   */
  private final RoomDatabase __db;

  /**
   * Because its SQL is INSERT OR REPLACE, inserting a row that conflicts on a unique constraint
   * replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<OrderData> __insertionAdapterOfOrderData;

  /**
   * Matches rows by DishID alone, so the other fields of the OrderData passed in have no effect on
   * which rows are deleted.
   */
  private final EntityDeletionOrUpdateAdapter<OrderData> __deletionAdapterOfOrderData;

  /**
   * Rewrites all eighteen columns of each row whose DishID matches; UPDATE OR ABORT makes a
   * constraint violation fail the statement.
   */
  private final EntityDeletionOrUpdateAdapter<OrderData> __updateAdapterOfOrderData;

  /**
   * Reusable statement handed out by acquire and returned by release; its SQL has no placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTakeoutPreOrderBean;

  /**
   * Reusable statement whose two placeholders are bound on every call, count first and dish id
   * second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSingleFoodParam;

  public TakeoutPreOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderData = new EntityInsertionAdapter<OrderData>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter indexes used in bind: DishName is 1 and isHead is
        // 18, so a column added here needs a matching bind index below.
        return "INSERT OR REPLACE INTO `TAKEOUT_ORDER_TABLE` (`DishName`,`DishID`,`DishCategoryName`,`DishCategory`,`DishPrice`,`DishDetails`,`MenuName`,`AppSmallImage`,`AppBigImage`,`SaleNumber`,`DishCount`,`DiscountFlag`,`BargainPriceFlag`,`SaleOutFlag`,`PopularityFlag`,`RecommendFlag`,`isRecommandOrPopularFlag`,`isHead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderData value) {
        // Every string field is checked for null so that a null value is stored as SQL NULL
        // instead of being handed to bindString.
        if (value.getDishName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDishName());
        }
        if (value.getDishID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDishID());
        }
        if (value.getDishCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDishCategoryName());
        }
        if (value.getDishCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDishCategory());
        }
        if (value.getDishPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDishPrice());
        }
        if (value.getDishDetails() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDishDetails());
        }
        if (value.getMenuName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMenuName());
        }
        if (value.getAppSmallImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppSmallImage());
        }
        if (value.getAppBigImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppBigImage());
        }
        if (value.getSaleNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSaleNumber());
        }
        // DishCount is the only non-boolean column bound as an integer, and it has no NULL case.
        stmt.bindLong(11, value.getDishCount());
        if (value.getDiscountFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDiscountFlag());
        }
        if (value.getBargainPriceFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBargainPriceFlag());
        }
        if (value.getSaleOutFlag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSaleOutFlag());
        }
        if (value.getPopularityFlag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPopularityFlag());
        }
        if (value.getRecommendFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRecommendFlag());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn any
        // non-zero value back into true.
        _tmp = value.isRecommandOrPopularFlag() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHead() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
      }
    };
    this.__deletionAdapterOfOrderData = new EntityDeletionOrUpdateAdapter<OrderData>(__db) {
      @Override
      public String createQuery() {
        // If DishID is null the bound value is NULL, and DishID = NULL is never true in SQL, so
        // the delete removes nothing.
        return "DELETE FROM `TAKEOUT_ORDER_TABLE` WHERE `DishID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderData value) {
        if (value.getDishID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDishID());
        }
      }
    };
    this.__updateAdapterOfOrderData = new EntityDeletionOrUpdateAdapter<OrderData>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders: eighteen for the SET list and a final one for the WHERE key. Both
        // the SET value for DishID and the WHERE key come from getDishID, so an object with DishID
        // "A" updates row "A" and writes "A" back; this method cannot move a row to a new DishID.
        return "UPDATE OR ABORT `TAKEOUT_ORDER_TABLE` SET `DishName` = ?,`DishID` = ?,`DishCategoryName` = ?,`DishCategory` = ?,`DishPrice` = ?,`DishDetails` = ?,`MenuName` = ?,`AppSmallImage` = ?,`AppBigImage` = ?,`SaleNumber` = ?,`DishCount` = ?,`DiscountFlag` = ?,`BargainPriceFlag` = ?,`SaleOutFlag` = ?,`PopularityFlag` = ?,`RecommendFlag` = ?,`isRecommandOrPopularFlag` = ?,`isHead` = ? WHERE `DishID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderData value) {
        if (value.getDishName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDishName());
        }
        if (value.getDishID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDishID());
        }
        if (value.getDishCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDishCategoryName());
        }
        if (value.getDishCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDishCategory());
        }
        if (value.getDishPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDishPrice());
        }
        if (value.getDishDetails() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDishDetails());
        }
        if (value.getMenuName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMenuName());
        }
        if (value.getAppSmallImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppSmallImage());
        }
        if (value.getAppBigImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppBigImage());
        }
        if (value.getSaleNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSaleNumber());
        }
        stmt.bindLong(11, value.getDishCount());
        if (value.getDiscountFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDiscountFlag());
        }
        if (value.getBargainPriceFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBargainPriceFlag());
        }
        if (value.getSaleOutFlag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSaleOutFlag());
        }
        if (value.getPopularityFlag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPopularityFlag());
        }
        if (value.getRecommendFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRecommendFlag());
        }
        final int _tmp;
        _tmp = value.isRecommandOrPopularFlag() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHead() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // Parameter 19 is the WHERE key, read from the same getter as parameter 2.
        if (value.getDishID() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDishID());
        }
      }
    };
    this.__preparedStmtOfDeleteAllTakeoutPreOrderBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE  FROM TAKEOUT_ORDER_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSingleFoodParam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only DishCount changes; placeholder 1 is the new count and placeholder 2 the dish id to
        // match.
        final String _query = "UPDATE TAKEOUT_ORDER_TABLE SET DishCount= ? WHERE DishID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTakeoutPreOrderBean(final OrderData bean) {
    // Fails fast if this thread is inside a suspending Room transaction, before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back.
    try {
      __insertionAdapterOfOrderData.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleFood(final OrderData bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which this void method discards; a DishID with
      // no stored row is not an error.
      __deletionAdapterOfOrderData.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSingleFood(final OrderData bean) {
    __db.assertNotSuspendingTransaction();
    // Holds the count of rows the update matched by DishID: 0 when none match, or more if several
    // rows share the id.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfOrderData.handle(bean);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so endTransaction commits after the
      // count has been taken.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllTakeoutPreOrderBean() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTakeoutPreOrderBean.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTakeoutPreOrderBean.release(_stmt);
    }
  }

  @Override
  public int updateSingleFoodParam(final String dishId, final int dishCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSingleFoodParam.acquire();
    // Binding order follows the SQL: the count fills the SET placeholder at index 1 before the
    // dish id fills the WHERE placeholder at index 2.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dishCount);
    _argIndex = 2;
    // A null dishId binds NULL, which matches no row, so the method returns 0 and changes nothing.
    if (dishId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dishId);
    }
    __db.beginTransaction();
    try {
      // The number of rows changed; with dishId "A" stored in one row and dishCount 3, that row's
      // DishCount becomes 3 and 1 is returned.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSingleFoodParam.release(_stmt);
    }
  }

  @Override
  public List<OrderData> getAllTakeoutPreOrderBean() {
    final String _sql = "SELECT * FROM TAKEOUT_ORDER_TABLE";
    // The query has no placeholders, so it is acquired with zero arguments; it is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the shared database without a cancellation signal; the cursor must be
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop, so the column order of SELECT
      // * does not matter; getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfDishCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCategoryName");
      final int _cursorIndexOfDishCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCategory");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "DishDetails");
      final int _cursorIndexOfMenuName = CursorUtil.getColumnIndexOrThrow(_cursor, "MenuName");
      final int _cursorIndexOfAppSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "AppSmallImage");
      final int _cursorIndexOfAppBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "AppBigImage");
      final int _cursorIndexOfSaleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleNumber");
      final int _cursorIndexOfDishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCount");
      final int _cursorIndexOfDiscountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DiscountFlag");
      final int _cursorIndexOfBargainPriceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "BargainPriceFlag");
      final int _cursorIndexOfSaleOutFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleOutFlag");
      final int _cursorIndexOfPopularityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "PopularityFlag");
      final int _cursorIndexOfRecommendFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "RecommendFlag");
      final int _cursorIndexOfIsRecommandOrPopularFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommandOrPopularFlag");
      final int _cursorIndexOfIsHead = CursorUtil.getColumnIndexOrThrow(_cursor, "isHead");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<OrderData> _result = new ArrayList<OrderData>(_cursor.getCount());
      // One new OrderData is built per row, in the order the cursor returns rows.
      while (_cursor.moveToNext()) {
        final OrderData _item;
        _item = new OrderData();
        _item.setDishName(_cursor.getString(_cursorIndexOfDishName));
        _item.setDishID(_cursor.getString(_cursorIndexOfDishID));
        _item.setDishCategoryName(_cursor.getString(_cursorIndexOfDishCategoryName));
        _item.setDishCategory(_cursor.getString(_cursorIndexOfDishCategory));
        _item.setDishPrice(_cursor.getString(_cursorIndexOfDishPrice));
        _item.setDishDetails(_cursor.getString(_cursorIndexOfDishDetails));
        _item.setMenuName(_cursor.getString(_cursorIndexOfMenuName));
        _item.setAppSmallImage(_cursor.getString(_cursorIndexOfAppSmallImage));
        _item.setAppBigImage(_cursor.getString(_cursorIndexOfAppBigImage));
        _item.setSaleNumber(_cursor.getString(_cursorIndexOfSaleNumber));
        _item.setDishCount(_cursor.getInt(_cursorIndexOfDishCount));
        _item.setDiscountFlag(_cursor.getString(_cursorIndexOfDiscountFlag));
        _item.setBargainPriceFlag(_cursor.getString(_cursorIndexOfBargainPriceFlag));
        _item.setSaleOutFlag(_cursor.getString(_cursorIndexOfSaleOutFlag));
        _item.setPopularityFlag(_cursor.getString(_cursorIndexOfPopularityFlag));
        _item.setRecommendFlag(_cursor.getString(_cursorIndexOfRecommendFlag));
        final boolean _tmpIsRecommandOrPopularFlag;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommandOrPopularFlag);
        // Any non-zero stored value counts as true, so 1 or 2 both become true and only 0 becomes
        // false.
        _tmpIsRecommandOrPopularFlag = _tmp != 0;
        _item.setRecommandOrPopularFlag(_tmpIsRecommandOrPopularFlag);
        final boolean _tmpIsHead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHead);
        _tmpIsHead = _tmp_1 != 0;
        _item.setHead(_tmpIsHead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both sit in finally, so they run even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OrderData getTakeoutPreOrder(final String dishId) {
    final String _sql = "SELECT * FROM TAKEOUT_ORDER_TABLE WHERE DishID = ?";
    // One placeholder, filled with dishId just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null dishId binds NULL, which matches no row, so the method then returns null.
    if (dishId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dishId);
    }
    __db.assertNotSuspendingTransaction();
    // Same query path as the list read; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfDishCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCategoryName");
      final int _cursorIndexOfDishCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCategory");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "DishDetails");
      final int _cursorIndexOfMenuName = CursorUtil.getColumnIndexOrThrow(_cursor, "MenuName");
      final int _cursorIndexOfAppSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "AppSmallImage");
      final int _cursorIndexOfAppBigImage = CursorUtil.getColumnIndexOrThrow(_cursor, "AppBigImage");
      final int _cursorIndexOfSaleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleNumber");
      final int _cursorIndexOfDishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCount");
      final int _cursorIndexOfDiscountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DiscountFlag");
      final int _cursorIndexOfBargainPriceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "BargainPriceFlag");
      final int _cursorIndexOfSaleOutFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleOutFlag");
      final int _cursorIndexOfPopularityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "PopularityFlag");
      final int _cursorIndexOfRecommendFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "RecommendFlag");
      final int _cursorIndexOfIsRecommandOrPopularFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommandOrPopularFlag");
      final int _cursorIndexOfIsHead = CursorUtil.getColumnIndexOrThrow(_cursor, "isHead");
      final OrderData _result;
      // Only the first row is mapped: if several rows share the DishID the rest are ignored, and
      // when none match the result is null, so callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new OrderData();
        _result.setDishName(_cursor.getString(_cursorIndexOfDishName));
        _result.setDishID(_cursor.getString(_cursorIndexOfDishID));
        _result.setDishCategoryName(_cursor.getString(_cursorIndexOfDishCategoryName));
        _result.setDishCategory(_cursor.getString(_cursorIndexOfDishCategory));
        _result.setDishPrice(_cursor.getString(_cursorIndexOfDishPrice));
        _result.setDishDetails(_cursor.getString(_cursorIndexOfDishDetails));
        _result.setMenuName(_cursor.getString(_cursorIndexOfMenuName));
        _result.setAppSmallImage(_cursor.getString(_cursorIndexOfAppSmallImage));
        _result.setAppBigImage(_cursor.getString(_cursorIndexOfAppBigImage));
        _result.setSaleNumber(_cursor.getString(_cursorIndexOfSaleNumber));
        _result.setDishCount(_cursor.getInt(_cursorIndexOfDishCount));
        _result.setDiscountFlag(_cursor.getString(_cursorIndexOfDiscountFlag));
        _result.setBargainPriceFlag(_cursor.getString(_cursorIndexOfBargainPriceFlag));
        _result.setSaleOutFlag(_cursor.getString(_cursorIndexOfSaleOutFlag));
        _result.setPopularityFlag(_cursor.getString(_cursorIndexOfPopularityFlag));
        _result.setRecommendFlag(_cursor.getString(_cursorIndexOfRecommendFlag));
        final boolean _tmpIsRecommandOrPopularFlag;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommandOrPopularFlag);
        // Same conversion as in the list read: non-zero means true.
        _tmpIsRecommandOrPopularFlag = _tmp != 0;
        _result.setRecommandOrPopularFlag(_tmpIsRecommandOrPopularFlag);
        final boolean _tmpIsHead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHead);
        _tmpIsHead = _tmp_1 != 0;
        _result.setHead(_tmpIsHead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including the null result, so the cursor and the query are always
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
