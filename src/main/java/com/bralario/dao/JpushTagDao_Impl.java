/*
 * Stores push tag strings in the JpushTags table of a RoomDatabase. insertJpushTag adds one tag,
 * deleteAllJpushTag clears the table, and getAllJpushTag reads every tag back as a list of
 * JpushTagDaoBean. Both writes run inside their own transaction on the shared db and commit only
 * after the statement succeeds; the delete borrows a shared statement and releases it afterwards.
 */
package com.bralario.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralario.bean.JpushTagDaoBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings(value = "unchecked")
public final class JpushTagDao_Impl implements JpushTagDao {
  private final RoomDatabase db;

  /**
   * Binds the bean's single tag string to the insert statement.
   */
  private final EntityInsertionAdapter<JpushTagDaoBean> insertionAdapterOfJpushTagDaoBean;

  private final SharedSQLiteStatement preparedStmtOfDeleteAllJpushTag;

  public JpushTagDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfJpushTagDaoBean = new EntityInsertionAdapter<JpushTagDaoBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE, as JpushTagDao declares: a tag already stored keeps its row.
        return "INSERT OR IGNORE INTO `JpushTags` (`jpushTag`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JpushTagDaoBean value) {
        // A null tag is bound as SQL NULL rather than skipped.
        if (value.getJpushTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJpushTag());
        }
      }
    };
    this.preparedStmtOfDeleteAllJpushTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM JpushTags";
        return _query;
      }
    };
  }

  @Override
  public void insertJpushTag(JpushTagDaoBean jpushTagDaoBean) {
    // Checks for a suspending transaction on this thread, then commits the single insert only if
    // it returns without throwing.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfJpushTagDaoBean.insert(jpushTagDaoBean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllJpushTag() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllJpushTag.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAllJpushTag.release(_stmt);
    }
  }

  @Override
  public List<JpushTagDaoBean> getAllJpushTag() {
    final String _sql = "SELECT * FROM JpushTags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The tag column is looked up by name; a table without it throws here.
      final int _cursorIndexOfJpushTag = CursorUtil.getColumnIndexOrThrow(_cursor, "jpushTag");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<JpushTagDaoBean> _result = new ArrayList<JpushTagDaoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JpushTagDaoBean _item;
        final String _tmpJpushTag;
        _tmpJpushTag = _cursor.getString(_cursorIndexOfJpushTag);
        // Each row becomes a bean built directly from its tag string, in the order the cursor
        // returns the rows.
        _item = new JpushTagDaoBean(_tmpJpushTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
