/*
 * Implements the GiftDao operations on the PREORDER_GIFT table of a RoomDatabase. It inserts,
 * updates and deletes GiftTableBean rows matched by giftid, clears the table, rewrites one row's
 * giftSum, and reads rows back as beans or as a giftSum total. Each write runs inside its own
 * transaction on the shared db, so an exception before setTransactionSuccessful ends it without
 * committing. All statements are built once in the constructor and reused; the shared ones are
 * acquired and released around each call. Reads map cursor columns to bean setters by column name
 * and always close the cursor and release the query in finally.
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

import com.bralario.activity.home.gift.bean.GiftTableBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings(value = "unchecked")
public final class GiftDao_Impl implements GiftDao {
  /**
   * The database that every statement below runs against; it also owns the transaction each write
   * method opens and ends.
   */
  private final RoomDatabase db;

  /**
   * Binds all eight bean fields, in column order, to the insert statement built in the
   * constructor.
   */
  private final EntityInsertionAdapter<GiftTableBean> insertionAdapterOfGiftTableBean;

  private final EntityDeletionOrUpdateAdapter<GiftTableBean> deletionAdapterOfGiftTableBean;

  /**
   * Update adapter whose WHERE clause matches the bean's own giftid, so the id column is rewritten
   * with the same value it was found by.
   */
  private final EntityDeletionOrUpdateAdapter<GiftTableBean> updateAdapterOfGiftTableBean;

  /**
   * Shared statements are acquired per call and must be released in finally, or later callers
   * cannot reuse the compiled statement.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAllGiftTableBean;

  private final SharedSQLiteStatement preparedStmtOfUpdateSingleGiftParam;

  /**
   * Builds every statement object used by the methods below from the one database __db.
   */
  public GiftDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // INSERT OR IGNORE, as GiftDao declares: a gift whose id is already stored keeps its row
    // and count.
    this.insertionAdapterOfGiftTableBean = new EntityInsertionAdapter<GiftTableBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `PREORDER_GIFT` (`giftname`,`giftnum`,`giftimg`,`giftid`,`giftSum`,`ExchangeType`,`UnSale`,`UnSaleReason`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftTableBean value) {
        // Nullable strings bind as SQL NULL, while the two int counts, giftnum and giftSum, always
        // bind as integers; positions 1 to 8 follow the column list in createQuery.
        if (value.getGiftname() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGiftname());
        }
        stmt.bindLong(2, value.getGiftnum());
        if (value.getGiftimg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGiftimg());
        }
        if (value.getGiftid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGiftid());
        }
        stmt.bindLong(5, value.getGiftSum());
        if (value.getExchangeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExchangeType());
        }
        if (value.getUnSale() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnSale());
        }
        if (value.getUnSaleReason() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnSaleReason());
        }
      }
    };
    this.deletionAdapterOfGiftTableBean = new EntityDeletionOrUpdateAdapter<GiftTableBean>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on giftid alone; the other fields of the passed bean play no part.
        return "DELETE FROM `PREORDER_GIFT` WHERE `giftid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftTableBean value) {
        // A null giftid binds NULL, and since `giftid = NULL` is never true in SQL, such a bean
        // deletes nothing.
        if (value.getGiftid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGiftid());
        }
      }
    };
    this.updateAdapterOfGiftTableBean = new EntityDeletionOrUpdateAdapter<GiftTableBean>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict aborts this statement and the exception leaves
        // updateSingleGift before the transaction is marked successful.
        return "UPDATE OR ABORT `PREORDER_GIFT` SET `giftname` = ?,`giftnum` = ?,`giftimg` = ?,`giftid` = ?,`giftSum` = ?,`ExchangeType` = ?,`UnSale` = ?,`UnSaleReason` = ? WHERE `giftid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftTableBean value) {
        if (value.getGiftname() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGiftname());
        }
        stmt.bindLong(2, value.getGiftnum());
        if (value.getGiftimg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGiftimg());
        }
        if (value.getGiftid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGiftid());
        }
        stmt.bindLong(5, value.getGiftSum());
        if (value.getExchangeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExchangeType());
        }
        if (value.getUnSale() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnSale());
        }
        if (value.getUnSaleReason() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnSaleReason());
        }
        // The ninth parameter repeats giftid for the WHERE clause, so a bean whose giftid is not
        // stored updates zero rows instead of inserting one.
        if (value.getGiftid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGiftid());
        }
      }
    };
    this.preparedStmtOfDeleteAllGiftTableBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row while keeping the table itself.
        final String _query = "DELETE  FROM PREORDER_GIFT";
        return _query;
      }
    };
    this.preparedStmtOfUpdateSingleGiftParam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only giftSum; every other column keeps its stored value.
        final String _query = "UPDATE PREORDER_GIFT SET giftSum= ? WHERE giftid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertGiftTableBean(GiftTableBean giftTableBean) {
    // Checks first that no suspending transaction is open on this thread, then wraps the single
    // insert so that a thrown exception ends the transaction unmarked.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfGiftTableBean.insert(giftTableBean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteSingleFood(GiftTableBean giftTableBean) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapterOfGiftTableBean.handle(giftTableBean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the number of rows whose giftid matched the bean, for example 0 when that id is not
   * stored.
   */
  @Override
  public int updateSingleGift(GiftTableBean giftTableBean) {
    int _total = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      _total +=updateAdapterOfGiftTableBean.handle(giftTableBean);
      db.setTransactionSuccessful();
      // The count is fixed before finally runs endTransaction, which then commits the successful
      // update.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllGiftTableBean() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, in
    // finally, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllGiftTableBean.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAllGiftTableBean.release(_stmt);
    }
  }

  @Override
  public int updateSingleGiftParam(String giftid, int giftSum) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateSingleGiftParam.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, giftSum);
    _argIndex = 2;
    // A null giftid binds NULL, which matches no row, so the update then changes nothing and
    // returns 0.
    if (giftid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, giftid);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateSingleGiftParam.release(_stmt);
    }
  }

  @Override
  public List<GiftTableBean> getAllGiftTableBean() {
    final String _sql = "SELECT * FROM PREORDER_GIFT";
    // The query takes zero bind arguments; it is acquired from a pool and given back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each column index is looked up by name once before the loop; a missing column throws here
      // rather than reading the wrong column.
      final int _cursorIndexOfGiftname = CursorUtil.getColumnIndexOrThrow(_cursor, "giftname");
      final int _cursorIndexOfGiftnum = CursorUtil.getColumnIndexOrThrow(_cursor, "giftnum");
      final int _cursorIndexOfGiftimg = CursorUtil.getColumnIndexOrThrow(_cursor, "giftimg");
      final int _cursorIndexOfGiftid = CursorUtil.getColumnIndexOrThrow(_cursor, "giftid");
      final int _cursorIndexOfGiftSum = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSum");
      final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExchangeType");
      final int _cursorIndexOfUnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "UnSale");
      final int _cursorIndexOfUnSaleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "UnSaleReason");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<GiftTableBean> _result = new ArrayList<GiftTableBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GiftTableBean _item;
        final String _tmpGiftname;
        _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
        final int _tmpGiftnum;
        _tmpGiftnum = _cursor.getInt(_cursorIndexOfGiftnum);
        final String _tmpGiftimg;
        _tmpGiftimg = _cursor.getString(_cursorIndexOfGiftimg);
        final String _tmpGiftid;
        _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
        final int _tmpGiftSum;
        _tmpGiftSum = _cursor.getInt(_cursorIndexOfGiftSum);
        final String _tmpExchangeType;
        _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
        final String _tmpUnSale;
        _tmpUnSale = _cursor.getString(_cursorIndexOfUnSale);
        final String _tmpUnSaleReason;
        _tmpUnSaleReason = _cursor.getString(_cursorIndexOfUnSaleReason);
        // Each bean is made with the no-arg constructor and then filled through setters with the
        // values read above.
        _item = new GiftTableBean();
        _item.setGiftname(_tmpGiftname);
        _item.setGiftnum(_tmpGiftnum);
        _item.setGiftimg(_tmpGiftimg);
        _item.setGiftid(_tmpGiftid);
        _item.setGiftSum(_tmpGiftSum);
        _item.setExchangeType(_tmpExchangeType);
        _item.setUnSale(_tmpUnSale);
        _item.setUnSaleReason(_tmpUnSaleReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GiftTableBean getGiftById(String giftid) {
    final String _sql = "SELECT * FROM PREORDER_GIFT WHERE giftid = ?";
    // One bind argument, the giftid placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (giftid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, giftid);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfGiftname = CursorUtil.getColumnIndexOrThrow(_cursor, "giftname");
      final int _cursorIndexOfGiftnum = CursorUtil.getColumnIndexOrThrow(_cursor, "giftnum");
      final int _cursorIndexOfGiftimg = CursorUtil.getColumnIndexOrThrow(_cursor, "giftimg");
      final int _cursorIndexOfGiftid = CursorUtil.getColumnIndexOrThrow(_cursor, "giftid");
      final int _cursorIndexOfGiftSum = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSum");
      final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExchangeType");
      final int _cursorIndexOfUnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "UnSale");
      final int _cursorIndexOfUnSaleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "UnSaleReason");
      final GiftTableBean _result;
      // Only the first matching row is read; when nothing matches the method returns null, so
      // callers must check for it.
      if(_cursor.moveToFirst()) {
        final String _tmpGiftname;
        _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
        final int _tmpGiftnum;
        _tmpGiftnum = _cursor.getInt(_cursorIndexOfGiftnum);
        final String _tmpGiftimg;
        _tmpGiftimg = _cursor.getString(_cursorIndexOfGiftimg);
        final String _tmpGiftid;
        _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
        final int _tmpGiftSum;
        _tmpGiftSum = _cursor.getInt(_cursorIndexOfGiftSum);
        final String _tmpExchangeType;
        _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
        final String _tmpUnSale;
        _tmpUnSale = _cursor.getString(_cursorIndexOfUnSale);
        final String _tmpUnSaleReason;
        _tmpUnSaleReason = _cursor.getString(_cursorIndexOfUnSaleReason);
        _result = new GiftTableBean();
        _result.setGiftname(_tmpGiftname);
        _result.setGiftnum(_tmpGiftnum);
        _result.setGiftimg(_tmpGiftimg);
        _result.setGiftid(_tmpGiftid);
        _result.setGiftSum(_tmpGiftSum);
        _result.setExchangeType(_tmpExchangeType);
        _result.setUnSale(_tmpUnSale);
        _result.setUnSaleReason(_tmpUnSaleReason);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllGiftNums() {
    // The aggregate query returns a single row holding the total, for example 7 for two rows with
    // giftSum 2 and 5.
    final String _sql = "SELECT SUM(giftSum) AS value FROM PREORDER_GIFT ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The total is read by position 0, since the query yields only the one aliased column.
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
