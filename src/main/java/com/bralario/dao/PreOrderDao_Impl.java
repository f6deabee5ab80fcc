/*
 * Keeps a local table of dish entries, PREORDER_TABLE, in a Room database and maps each row to and
 * from a PreOrderBean. The constructor builds five reusable writers against the same database: an
 * insert-or-replace, a delete keyed on DishName, a full-row update keyed on DishName, a
 * delete-everything, and a DishCount update keyed on DishID. Each write method opens a
 * transaction, runs one of these writers, marks the transaction successful and ends it in a
 * finally block, so a write that throws is rolled back. The three read methods run a SELECT *
 * query. They look up the column indices by name once, then copy every column of each row into a
 * new bean. Whole-bean deletes and updates match rows by DishName, while the count update and the
 * single lookup match by DishID, so callers must keep both values consistent for the same dish.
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

import com.bralario.activity.home.mealself.bean.PreOrderBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class PreOrderDao_Impl implements PreOrderDao {
  // This database runs every statement and owns every transaction here. Each public method first
  // calls assertNotSuspendingTransaction, which makes Room reject a blocking call made from a
  // thread that holds a suspending transaction, and only then touches the database.
  private final RoomDatabase db;

  // This adapter writes a whole bean as a new row. Because its SQL uses INSERT OR REPLACE, a new
  // row that collides with an existing row on a primary key or unique constraint replaces that row
  // instead of failing. Which columns count as such a key is set by the table definition, not by
  // this class.
  private final EntityInsertionAdapter<PreOrderBean> __insertionAdapterOfPreOrderBean;

  // This adapter deletes rows by the bean's DishName only. The other fields of the bean passed in
  // play no part in choosing the rows.
  private final EntityDeletionOrUpdateAdapter<PreOrderBean> __deletionAdapterOfPreOrderBean;

  // This adapter rewrites all 29 columns of the rows whose DishName equals the bean's DishName.
  private final EntityDeletionOrUpdateAdapter<PreOrderBean> __updateAdapterOfPreOrderBean;

  // This statement takes no arguments and empties the table. It is acquired and released around
  // each use so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPreOrderBean;

  // This statement takes two arguments: the new DishCount at position 1 and the DishID to match at
  // position 2.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSingleFoodParam;

  public PreOrderDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Insertion adapter: createQuery supplies the SQL and bind fills its 29 placeholders from one
    // bean.
    this.__insertionAdapterOfPreOrderBean = new EntityInsertionAdapter<PreOrderBean>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the placeholder positions. ActivityPrice is position
        // 1 and LstDishInfo is position 29, and every index in bind below depends on this order.
        // Adding or moving a column means changing both the list and the bind indices, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `PREORDER_TABLE` (`ActivityPrice`,`CategoryID`,`CategoryName`,`Discribe`,`DishName`,`DishID`,`DishUnit`,`DishPrice`,`DishDetails`,`Flavor`,`HotFlag`,`NewDishFlag`,`RecommendFlag`,`Remark`,`SaleCount`,`SaleOutFlag`,`ShopNo`,`Sort`,`SmallImg`,`BigImg`,`Specifications`,`State`,`Tip`,`DishCount`,`GroupDishFlag`,`ComposeFlag`,`isHead`,`isRecommandOrPopularFlag`,`LstDishInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 29 in the same order as the column list. Most fields are Strings
      // and go through the same null check.
      @Override
      public void bind(SupportSQLiteStatement stmt, PreOrderBean value) {
        // A null String field is bound as SQL NULL instead of calling bindString. The Android
        // statement classes reject a null argument to bindString, so skipping this check would
        // throw for any bean with an unset field.
        if (value.getActivityPrice() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivityPrice());
        }
        if (value.getCategoryID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryID());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
        if (value.getDiscribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDiscribe());
        }
        // DishName at position 5 is also the key that the delete and update adapters use. The
        // value written here is what those adapters later match against.
        if (value.getDishName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDishName());
        }
        // DishID at position 6 is the key used by updateSingleFoodParam and getPreOrder.
        if (value.getDishID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDishID());
        }
        if (value.getDishUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDishUnit());
        }
        if (value.getDishPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDishPrice());
        }
        if (value.getDishDetails() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDishDetails());
        }
        if (value.getFlavor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFlavor());
        }
        if (value.getHotFlag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHotFlag());
        }
        if (value.getNewDishFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNewDishFlag());
        }
        if (value.getRecommendFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRecommendFlag());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemark());
        }
        if (value.getSaleCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSaleCount());
        }
        if (value.getSaleOutFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSaleOutFlag());
        }
        if (value.getShopNo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getShopNo());
        }
        if (value.getSort() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSort());
        }
        if (value.getSmallImg() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSmallImg());
        }
        if (value.getBigImg() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBigImg());
        }
        if (value.getSpecifications() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSpecifications());
        }
        if (value.getState() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getState());
        }
        if (value.getTip() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTip());
        }
        // DishCount is a primitive int, so it cannot be null and is bound as a long with no check.
        stmt.bindLong(24, value.getDishCount());
        if (value.getGroupDishFlag() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupDishFlag());
        }
        if (value.getComposeFlag() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getComposeFlag());
        }
        // The two boolean fields are stored as integers, true as 1 and false as 0. The read
        // methods turn any nonzero value back into true, so a flag set to true on insert reads
        // back as true.
        final int _tmp;
        _tmp = value.isHead() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecommandOrPopularFlag() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        // LstDishInfo is stored as one String exactly as the bean holds it. Any structure inside
        // it is neither checked nor parsed here.
        if (value.getLstDishInfo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLstDishInfo());
        }
      }
    };
    // Deletion adapter: only the bean's DishName is used, bound to the single placeholder.
    this.__deletionAdapterOfPreOrderBean = new EntityDeletionOrUpdateAdapter<PreOrderBean>(__db) {
      @Override
      public String createQuery() {
        // Every row whose DishName equals the argument is removed, so two rows sharing a name are
        // both deleted by one call.
        return "DELETE FROM `PREORDER_TABLE` WHERE `DishName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreOrderBean value) {
        // A null DishName binds NULL. In SQL, `DishName = NULL` is never true, so such a bean
        // deletes no rows, including rows whose DishName is itself NULL.
        if (value.getDishName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDishName());
        }
      }
    };
    // Update adapter: it binds the same 29 values as the insert, plus a 30th value that selects
    // the rows.
    this.__updateAdapterOfPreOrderBean = new EntityDeletionOrUpdateAdapter<PreOrderBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 29 set the new column values in the same order as the insert.
        // Placeholder 30 is the WHERE key. With UPDATE OR ABORT, a constraint violation stops the
        // statement, undoes its changes and raises an exception. If no row has the given name,
        // nothing changes and the count is 0.
        return "UPDATE OR ABORT `PREORDER_TABLE` SET `ActivityPrice` = ?,`CategoryID` = ?,`CategoryName` = ?,`Discribe` = ?,`DishName` = ?,`DishID` = ?,`DishUnit` = ?,`DishPrice` = ?,`DishDetails` = ?,`Flavor` = ?,`HotFlag` = ?,`NewDishFlag` = ?,`RecommendFlag` = ?,`Remark` = ?,`SaleCount` = ?,`SaleOutFlag` = ?,`ShopNo` = ?,`Sort` = ?,`SmallImg` = ?,`BigImg` = ?,`Specifications` = ?,`State` = ?,`Tip` = ?,`DishCount` = ?,`GroupDishFlag` = ?,`ComposeFlag` = ?,`isHead` = ?,`isRecommandOrPopularFlag` = ?,`LstDishInfo` = ? WHERE `DishName` = ?";
      }

      // Placeholders 1 to 29 are bound exactly as in the insertion adapter. The extra step is at
      // the end, where placeholder 30 gets the key.
      @Override
      public void bind(SupportSQLiteStatement stmt, PreOrderBean value) {
        if (value.getActivityPrice() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivityPrice());
        }
        if (value.getCategoryID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryID());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
        if (value.getDiscribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDiscribe());
        }
        // DishName is bound both as the new value at position 5 and as the key at position 30,
        // using the same getter. A matched row therefore keeps its name, and this update cannot
        // rename a row.
        if (value.getDishName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDishName());
        }
        if (value.getDishID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDishID());
        }
        if (value.getDishUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDishUnit());
        }
        if (value.getDishPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDishPrice());
        }
        if (value.getDishDetails() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDishDetails());
        }
        if (value.getFlavor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFlavor());
        }
        if (value.getHotFlag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHotFlag());
        }
        if (value.getNewDishFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNewDishFlag());
        }
        if (value.getRecommendFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRecommendFlag());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemark());
        }
        if (value.getSaleCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSaleCount());
        }
        if (value.getSaleOutFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSaleOutFlag());
        }
        if (value.getShopNo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getShopNo());
        }
        if (value.getSort() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSort());
        }
        if (value.getSmallImg() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSmallImg());
        }
        if (value.getBigImg() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBigImg());
        }
        if (value.getSpecifications() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSpecifications());
        }
        if (value.getState() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getState());
        }
        if (value.getTip() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTip());
        }
        // The bean's DishCount replaces the stored count outright; it is not added to the old
        // count.
        stmt.bindLong(24, value.getDishCount());
        if (value.getGroupDishFlag() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupDishFlag());
        }
        if (value.getComposeFlag() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getComposeFlag());
        }
        // The same 1/0 encoding as the insert keeps both boolean columns consistent across insert,
        // update and read.
        final int _tmp;
        _tmp = value.isHead() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecommandOrPopularFlag() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        if (value.getLstDishInfo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLstDishInfo());
        }
        // The key at position 30 gets the same null handling. A bean with a null DishName
        // therefore matches and updates no rows.
        if (value.getDishName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDishName());
        }
      }
    };
    // Shared statement that empties the table. Its SQL has no placeholders, so nothing is bound
    // before it runs.
    this.__preparedStmtOfDeleteAllPreOrderBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in PREORDER_TABLE is removed whatever its
        // contents.
        final String _query = "DELETE  FROM PREORDER_TABLE";
        return _query;
      }
    };
    // Shared statement that changes only DishCount and leaves the other 28 columns alone.
    this.__preparedStmtOfUpdateSingleFoodParam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by DishID, not DishName. Every row with the given DishID gets the new
        // count.
        final String _query = "UPDATE PREORDER_TABLE SET DishCount= ? WHERE DishID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPreOrderBean(PreOrderBean preOrderBean) {
    this.db.assertNotSuspendingTransaction();
    // The insert and the success mark run inside one transaction. If insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
    // back before the exception reaches the caller.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfPreOrderBean.insert(preOrderBean);
      // This call must come after the write and before endTransaction. Without it, endTransaction
      // discards the insert even when nothing failed.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteSingleFood(PreOrderBean preOrderBean) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // handle binds the bean's DishName and runs the delete. With no matching row it is a no-op,
      // not an error.
      this.__deletionAdapterOfPreOrderBean.handle(preOrderBean);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int updateSingleFood(PreOrderBean preOrderBean) {
    this.db.assertNotSuspendingTransaction();
    int _total = 0;
    this.db.beginTransaction();
    try {
      // handle returns the number of rows the update changed. It is added to a running total that
      // starts at 0 so the count can be returned from inside the try.
      _total +=__updateAdapterOfPreOrderBean.handle(preOrderBean);
      this.db.setTransactionSuccessful();
      // The value is returned from inside try, but the finally block still ends the transaction
      // before the caller receives it.
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAllPreOrderBean() {
    this.db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in the finally
    // block after it ends. This order returns the statement for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPreOrderBean.acquire();
    this.db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, but this method does not pass it
      // on.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // The release comes after endTransaction so the statement is still held while the
      // transaction closes.
      __preparedStmtOfDeleteAllPreOrderBean.release(_stmt);
    }
  }

  @Override
  public int updateSingleFoodParam(String dishID, int param) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSingleFoodParam.acquire();
    // Argument positions follow the SQL: the count comes first (position 1), then the id (position
    // 2).
    int _argIndex = 1;
    // param is stored as given. Zero or negative values are not rejected here, so a count of 0
    // stays as a row with DishCount 0 rather than removing the row.
    _stmt.bindLong(_argIndex, param);
    _argIndex = 2;
    // A null dishID binds NULL, and the WHERE test `DishID = NULL` matches no row, so the method
    // returns 0.
    if (dishID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dishID);
    }
    // The statement is bound before the transaction begins. Only the execution itself runs inside
    // the transaction.
    this.db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the UPDATE changed. That value becomes the
      // method's result once the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      // The statement is released only after endTransaction, so a failed update still returns it
      // for reuse.
      __preparedStmtOfUpdateSingleFoodParam.release(_stmt);
    }
  }

  @Override
  public List<PreOrderBean> getAllPreOrderBean() {
    final String _sql = "SELECT * FROM PREORDER_TABLE";
    // The query object is taken from Room's pool with zero arguments and returned to the pool in
    // the finally block through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    // DBUtil.query runs the SELECT on this database. The false argument asks for the cursor as-is
    // instead of a copied one, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so a
      // schema missing any of these 29 names fails here before any bean is built.
      final int _cursorIndexOfActivityPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "ActivityPrice");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfDiscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "Discribe");
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfDishUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "DishUnit");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "DishDetails");
      final int _cursorIndexOfFlavor = CursorUtil.getColumnIndexOrThrow(_cursor, "Flavor");
      final int _cursorIndexOfHotFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "HotFlag");
      final int _cursorIndexOfNewDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "NewDishFlag");
      final int _cursorIndexOfRecommendFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "RecommendFlag");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "Remark");
      final int _cursorIndexOfSaleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleCount");
      final int _cursorIndexOfSaleOutFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleOutFlag");
      final int _cursorIndexOfShopNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ShopNo");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "Sort");
      final int _cursorIndexOfSmallImg = CursorUtil.getColumnIndexOrThrow(_cursor, "SmallImg");
      final int _cursorIndexOfBigImg = CursorUtil.getColumnIndexOrThrow(_cursor, "BigImg");
      final int _cursorIndexOfSpecifications = CursorUtil.getColumnIndexOrThrow(_cursor, "Specifications");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "Tip");
      final int _cursorIndexOfDishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCount");
      final int _cursorIndexOfGroupDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupDishFlag");
      final int _cursorIndexOfComposeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ComposeFlag");
      final int _cursorIndexOfIsHead = CursorUtil.getColumnIndexOrThrow(_cursor, "isHead");
      final int _cursorIndexOfIsRecommandOrPopularFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommandOrPopularFlag");
      final int _cursorIndexOfLstDishInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "LstDishInfo");
      // The list is given the cursor's row count as its initial capacity. For example, 5 rows give
      // a list sized for 5 beans, and the loop below adds exactly one bean per row.
      final List<PreOrderBean> _result = new ArrayList<PreOrderBean>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one. The loop ends
      // when no rows remain, and an empty cursor skips it entirely.
      while(_cursor.moveToNext()) {
        final PreOrderBean _item;
        // Each row gets a fresh bean, so beans in the list share no state with each other or with
        // the database.
        _item = new PreOrderBean();
        final String _tmpActivityPrice;
        // getString gives null for a NULL column, so a field that was null on insert comes back
        // null. That mirrors the null checks in the adapters.
        _tmpActivityPrice = _cursor.getString(_cursorIndexOfActivityPrice);
        _item.setActivityPrice(_tmpActivityPrice);
        final String _tmpCategoryID;
        _tmpCategoryID = _cursor.getString(_cursorIndexOfCategoryID);
        _item.setCategoryID(_tmpCategoryID);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.setCategoryName(_tmpCategoryName);
        final String _tmpDiscribe;
        _tmpDiscribe = _cursor.getString(_cursorIndexOfDiscribe);
        _item.setDiscribe(_tmpDiscribe);
        final String _tmpDishName;
        _tmpDishName = _cursor.getString(_cursorIndexOfDishName);
        _item.setDishName(_tmpDishName);
        final String _tmpDishID;
        _tmpDishID = _cursor.getString(_cursorIndexOfDishID);
        _item.setDishID(_tmpDishID);
        final String _tmpDishUnit;
        _tmpDishUnit = _cursor.getString(_cursorIndexOfDishUnit);
        _item.setDishUnit(_tmpDishUnit);
        final String _tmpDishPrice;
        _tmpDishPrice = _cursor.getString(_cursorIndexOfDishPrice);
        _item.setDishPrice(_tmpDishPrice);
        final String _tmpDishDetails;
        _tmpDishDetails = _cursor.getString(_cursorIndexOfDishDetails);
        _item.setDishDetails(_tmpDishDetails);
        final String _tmpFlavor;
        _tmpFlavor = _cursor.getString(_cursorIndexOfFlavor);
        _item.setFlavor(_tmpFlavor);
        final String _tmpHotFlag;
        _tmpHotFlag = _cursor.getString(_cursorIndexOfHotFlag);
        _item.setHotFlag(_tmpHotFlag);
        final String _tmpNewDishFlag;
        _tmpNewDishFlag = _cursor.getString(_cursorIndexOfNewDishFlag);
        _item.setNewDishFlag(_tmpNewDishFlag);
        final String _tmpRecommendFlag;
        _tmpRecommendFlag = _cursor.getString(_cursorIndexOfRecommendFlag);
        _item.setRecommendFlag(_tmpRecommendFlag);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpSaleCount;
        _tmpSaleCount = _cursor.getString(_cursorIndexOfSaleCount);
        _item.setSaleCount(_tmpSaleCount);
        final String _tmpSaleOutFlag;
        _tmpSaleOutFlag = _cursor.getString(_cursorIndexOfSaleOutFlag);
        _item.setSaleOutFlag(_tmpSaleOutFlag);
        final String _tmpShopNo;
        _tmpShopNo = _cursor.getString(_cursorIndexOfShopNo);
        _item.setShopNo(_tmpShopNo);
        final String _tmpSort;
        _tmpSort = _cursor.getString(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final String _tmpSmallImg;
        _tmpSmallImg = _cursor.getString(_cursorIndexOfSmallImg);
        _item.setSmallImg(_tmpSmallImg);
        final String _tmpBigImg;
        _tmpBigImg = _cursor.getString(_cursorIndexOfBigImg);
        _item.setBigImg(_tmpBigImg);
        final String _tmpSpecifications;
        _tmpSpecifications = _cursor.getString(_cursorIndexOfSpecifications);
        _item.setSpecifications(_tmpSpecifications);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpTip;
        _tmpTip = _cursor.getString(_cursorIndexOfTip);
        _item.setTip(_tmpTip);
        final int _tmpDishCount;
        // DishCount is read with getInt to match its primitive int field in the bean.
        _tmpDishCount = _cursor.getInt(_cursorIndexOfDishCount);
        _item.setDishCount(_tmpDishCount);
        final String _tmpGroupDishFlag;
        _tmpGroupDishFlag = _cursor.getString(_cursorIndexOfGroupDishFlag);
        _item.setGroupDishFlag(_tmpGroupDishFlag);
        final String _tmpComposeFlag;
        _tmpComposeFlag = _cursor.getString(_cursorIndexOfComposeFlag);
        _item.setComposeFlag(_tmpComposeFlag);
        final boolean _tmpIsHead;
        final int _tmp;
        // The stored 1/0 is turned back into a boolean by testing for nonzero. For example, 1
        // becomes true and 0 becomes false, and any other nonzero integer also reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsHead);
        _tmpIsHead = _tmp != 0;
        _item.setHead(_tmpIsHead);
        final boolean _tmpIsRecommandOrPopularFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommandOrPopularFlag);
        _tmpIsRecommandOrPopularFlag = _tmp_1 != 0;
        _item.setRecommandOrPopularFlag(_tmpIsRecommandOrPopularFlag);
        final String _tmpLstDishInfo;
        _tmpLstDishInfo = _cursor.getString(_cursorIndexOfLstDishInfo);
        // LstDishInfo is copied back as the raw String that was stored. It is not parsed here.
        _item.setLstDishInfo(_tmpLstDishInfo);
        _result.add(_item);
      }
      // The list is fully built before the cursor closes, so the caller gets plain beans that no
      // longer depend on the cursor.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even if a
      // column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PreOrderBean getPreOrder(String dishID) {
    final String _sql = "SELECT * FROM PREORDER_TABLE WHERE DishID = ?";
    // The second argument of acquire, 1, is the number of placeholders in the SQL and must match
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null dishID binds NULL, which matches no row, so the method then returns null.
    if (dishID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dishID);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "ActivityPrice");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfDiscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "Discribe");
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfDishUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "DishUnit");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "DishDetails");
      final int _cursorIndexOfFlavor = CursorUtil.getColumnIndexOrThrow(_cursor, "Flavor");
      final int _cursorIndexOfHotFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "HotFlag");
      final int _cursorIndexOfNewDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "NewDishFlag");
      final int _cursorIndexOfRecommendFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "RecommendFlag");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "Remark");
      final int _cursorIndexOfSaleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleCount");
      final int _cursorIndexOfSaleOutFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleOutFlag");
      final int _cursorIndexOfShopNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ShopNo");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "Sort");
      final int _cursorIndexOfSmallImg = CursorUtil.getColumnIndexOrThrow(_cursor, "SmallImg");
      final int _cursorIndexOfBigImg = CursorUtil.getColumnIndexOrThrow(_cursor, "BigImg");
      final int _cursorIndexOfSpecifications = CursorUtil.getColumnIndexOrThrow(_cursor, "Specifications");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "Tip");
      final int _cursorIndexOfDishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCount");
      final int _cursorIndexOfGroupDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupDishFlag");
      final int _cursorIndexOfComposeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ComposeFlag");
      final int _cursorIndexOfIsHead = CursorUtil.getColumnIndexOrThrow(_cursor, "isHead");
      final int _cursorIndexOfIsRecommandOrPopularFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommandOrPopularFlag");
      final int _cursorIndexOfLstDishInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "LstDishInfo");
      final PreOrderBean _result;
      // moveToFirst returns false on an empty cursor. That takes the else branch, and the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        // The column mapping for the one row is the same as in getAllPreOrderBean, including nulls
        // passing through and nonzero integers reading as true.
        _result = new PreOrderBean();
        final String _tmpActivityPrice;
        _tmpActivityPrice = _cursor.getString(_cursorIndexOfActivityPrice);
        _result.setActivityPrice(_tmpActivityPrice);
        final String _tmpCategoryID;
        _tmpCategoryID = _cursor.getString(_cursorIndexOfCategoryID);
        _result.setCategoryID(_tmpCategoryID);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _result.setCategoryName(_tmpCategoryName);
        final String _tmpDiscribe;
        _tmpDiscribe = _cursor.getString(_cursorIndexOfDiscribe);
        _result.setDiscribe(_tmpDiscribe);
        final String _tmpDishName;
        _tmpDishName = _cursor.getString(_cursorIndexOfDishName);
        _result.setDishName(_tmpDishName);
        final String _tmpDishID;
        _tmpDishID = _cursor.getString(_cursorIndexOfDishID);
        _result.setDishID(_tmpDishID);
        final String _tmpDishUnit;
        _tmpDishUnit = _cursor.getString(_cursorIndexOfDishUnit);
        _result.setDishUnit(_tmpDishUnit);
        final String _tmpDishPrice;
        _tmpDishPrice = _cursor.getString(_cursorIndexOfDishPrice);
        _result.setDishPrice(_tmpDishPrice);
        final String _tmpDishDetails;
        _tmpDishDetails = _cursor.getString(_cursorIndexOfDishDetails);
        _result.setDishDetails(_tmpDishDetails);
        final String _tmpFlavor;
        _tmpFlavor = _cursor.getString(_cursorIndexOfFlavor);
        _result.setFlavor(_tmpFlavor);
        final String _tmpHotFlag;
        _tmpHotFlag = _cursor.getString(_cursorIndexOfHotFlag);
        _result.setHotFlag(_tmpHotFlag);
        final String _tmpNewDishFlag;
        _tmpNewDishFlag = _cursor.getString(_cursorIndexOfNewDishFlag);
        _result.setNewDishFlag(_tmpNewDishFlag);
        final String _tmpRecommendFlag;
        _tmpRecommendFlag = _cursor.getString(_cursorIndexOfRecommendFlag);
        _result.setRecommendFlag(_tmpRecommendFlag);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result.setRemark(_tmpRemark);
        final String _tmpSaleCount;
        _tmpSaleCount = _cursor.getString(_cursorIndexOfSaleCount);
        _result.setSaleCount(_tmpSaleCount);
        final String _tmpSaleOutFlag;
        _tmpSaleOutFlag = _cursor.getString(_cursorIndexOfSaleOutFlag);
        _result.setSaleOutFlag(_tmpSaleOutFlag);
        final String _tmpShopNo;
        _tmpShopNo = _cursor.getString(_cursorIndexOfShopNo);
        _result.setShopNo(_tmpShopNo);
        final String _tmpSort;
        _tmpSort = _cursor.getString(_cursorIndexOfSort);
        _result.setSort(_tmpSort);
        final String _tmpSmallImg;
        _tmpSmallImg = _cursor.getString(_cursorIndexOfSmallImg);
        _result.setSmallImg(_tmpSmallImg);
        final String _tmpBigImg;
        _tmpBigImg = _cursor.getString(_cursorIndexOfBigImg);
        _result.setBigImg(_tmpBigImg);
        final String _tmpSpecifications;
        _tmpSpecifications = _cursor.getString(_cursorIndexOfSpecifications);
        _result.setSpecifications(_tmpSpecifications);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpTip;
        _tmpTip = _cursor.getString(_cursorIndexOfTip);
        _result.setTip(_tmpTip);
        final int _tmpDishCount;
        _tmpDishCount = _cursor.getInt(_cursorIndexOfDishCount);
        _result.setDishCount(_tmpDishCount);
        final String _tmpGroupDishFlag;
        _tmpGroupDishFlag = _cursor.getString(_cursorIndexOfGroupDishFlag);
        _result.setGroupDishFlag(_tmpGroupDishFlag);
        final String _tmpComposeFlag;
        _tmpComposeFlag = _cursor.getString(_cursorIndexOfComposeFlag);
        _result.setComposeFlag(_tmpComposeFlag);
        final boolean _tmpIsHead;
        final int _tmp;
        // The stored 1/0 is turned back into a boolean by testing for nonzero, the same as in the
        // list readers.
        _tmp = _cursor.getInt(_cursorIndexOfIsHead);
        _tmpIsHead = _tmp != 0;
        _result.setHead(_tmpIsHead);
        final boolean _tmpIsRecommandOrPopularFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommandOrPopularFlag);
        _tmpIsRecommandOrPopularFlag = _tmp_1 != 0;
        _result.setRecommandOrPopularFlag(_tmpIsRecommandOrPopularFlag);
        final String _tmpLstDishInfo;
        _tmpLstDishInfo = _cursor.getString(_cursorIndexOfLstDishInfo);
        _result.setLstDishInfo(_tmpLstDishInfo);
      } else {
        // No matching row is reported as null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Only the first row is read. Any further matching rows are left unread and are dropped when
      // the cursor closes here.
      _statement.release();
    }
  }

  @Override
  public List<PreOrderBean> getRecommandorNormalFood(String recommand) {
    final String _sql = "SELECT * FROM PREORDER_TABLE WHERE RecommendFlag = ?";
    // The one placeholder matches the RecommendFlag value bound at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recommand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recommand);
    }
    this.db.assertNotSuspendingTransaction();
    // The query runs outside any transaction started here, the same as the other two readers.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indices are resolved by name once, as in getAllPreOrderBean. A missing column
      // throws before any row is read.
      final int _cursorIndexOfActivityPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "ActivityPrice");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
      final int _cursorIndexOfDiscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "Discribe");
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfDishUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "DishUnit");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "DishDetails");
      final int _cursorIndexOfFlavor = CursorUtil.getColumnIndexOrThrow(_cursor, "Flavor");
      final int _cursorIndexOfHotFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "HotFlag");
      final int _cursorIndexOfNewDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "NewDishFlag");
      final int _cursorIndexOfRecommendFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "RecommendFlag");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "Remark");
      final int _cursorIndexOfSaleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleCount");
      final int _cursorIndexOfSaleOutFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SaleOutFlag");
      final int _cursorIndexOfShopNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ShopNo");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "Sort");
      final int _cursorIndexOfSmallImg = CursorUtil.getColumnIndexOrThrow(_cursor, "SmallImg");
      final int _cursorIndexOfBigImg = CursorUtil.getColumnIndexOrThrow(_cursor, "BigImg");
      final int _cursorIndexOfSpecifications = CursorUtil.getColumnIndexOrThrow(_cursor, "Specifications");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "Tip");
      final int _cursorIndexOfDishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DishCount");
      final int _cursorIndexOfGroupDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupDishFlag");
      final int _cursorIndexOfComposeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ComposeFlag");
      final int _cursorIndexOfIsHead = CursorUtil.getColumnIndexOrThrow(_cursor, "isHead");
      final int _cursorIndexOfIsRecommandOrPopularFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommandOrPopularFlag");
      final int _cursorIndexOfLstDishInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "LstDishInfo");
      // The list is sized to the number of matching rows only, not the whole table.
      final List<PreOrderBean> _result = new ArrayList<PreOrderBean>(_cursor.getCount());
      // The loop runs once per matching row. With no matches the list stays empty.
      while(_cursor.moveToNext()) {
        final PreOrderBean _item;
        _item = new PreOrderBean();
        final String _tmpActivityPrice;
        _tmpActivityPrice = _cursor.getString(_cursorIndexOfActivityPrice);
        _item.setActivityPrice(_tmpActivityPrice);
        final String _tmpCategoryID;
        _tmpCategoryID = _cursor.getString(_cursorIndexOfCategoryID);
        _item.setCategoryID(_tmpCategoryID);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.setCategoryName(_tmpCategoryName);
        final String _tmpDiscribe;
        _tmpDiscribe = _cursor.getString(_cursorIndexOfDiscribe);
        _item.setDiscribe(_tmpDiscribe);
        final String _tmpDishName;
        _tmpDishName = _cursor.getString(_cursorIndexOfDishName);
        _item.setDishName(_tmpDishName);
        final String _tmpDishID;
        _tmpDishID = _cursor.getString(_cursorIndexOfDishID);
        _item.setDishID(_tmpDishID);
        final String _tmpDishUnit;
        _tmpDishUnit = _cursor.getString(_cursorIndexOfDishUnit);
        _item.setDishUnit(_tmpDishUnit);
        final String _tmpDishPrice;
        _tmpDishPrice = _cursor.getString(_cursorIndexOfDishPrice);
        _item.setDishPrice(_tmpDishPrice);
        final String _tmpDishDetails;
        _tmpDishDetails = _cursor.getString(_cursorIndexOfDishDetails);
        _item.setDishDetails(_tmpDishDetails);
        final String _tmpFlavor;
        _tmpFlavor = _cursor.getString(_cursorIndexOfFlavor);
        _item.setFlavor(_tmpFlavor);
        final String _tmpHotFlag;
        _tmpHotFlag = _cursor.getString(_cursorIndexOfHotFlag);
        _item.setHotFlag(_tmpHotFlag);
        final String _tmpNewDishFlag;
        _tmpNewDishFlag = _cursor.getString(_cursorIndexOfNewDishFlag);
        _item.setNewDishFlag(_tmpNewDishFlag);
        final String _tmpRecommendFlag;
        _tmpRecommendFlag = _cursor.getString(_cursorIndexOfRecommendFlag);
        _item.setRecommendFlag(_tmpRecommendFlag);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpSaleCount;
        _tmpSaleCount = _cursor.getString(_cursorIndexOfSaleCount);
        _item.setSaleCount(_tmpSaleCount);
        final String _tmpSaleOutFlag;
        _tmpSaleOutFlag = _cursor.getString(_cursorIndexOfSaleOutFlag);
        _item.setSaleOutFlag(_tmpSaleOutFlag);
        final String _tmpShopNo;
        _tmpShopNo = _cursor.getString(_cursorIndexOfShopNo);
        _item.setShopNo(_tmpShopNo);
        final String _tmpSort;
        _tmpSort = _cursor.getString(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final String _tmpSmallImg;
        _tmpSmallImg = _cursor.getString(_cursorIndexOfSmallImg);
        _item.setSmallImg(_tmpSmallImg);
        final String _tmpBigImg;
        _tmpBigImg = _cursor.getString(_cursorIndexOfBigImg);
        _item.setBigImg(_tmpBigImg);
        final String _tmpSpecifications;
        _tmpSpecifications = _cursor.getString(_cursorIndexOfSpecifications);
        _item.setSpecifications(_tmpSpecifications);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpTip;
        _tmpTip = _cursor.getString(_cursorIndexOfTip);
        _item.setTip(_tmpTip);
        final int _tmpDishCount;
        _tmpDishCount = _cursor.getInt(_cursorIndexOfDishCount);
        _item.setDishCount(_tmpDishCount);
        final String _tmpGroupDishFlag;
        _tmpGroupDishFlag = _cursor.getString(_cursorIndexOfGroupDishFlag);
        _item.setGroupDishFlag(_tmpGroupDishFlag);
        final String _tmpComposeFlag;
        _tmpComposeFlag = _cursor.getString(_cursorIndexOfComposeFlag);
        _item.setComposeFlag(_tmpComposeFlag);
        final boolean _tmpIsHead;
        final int _tmp;
        // The stored 1/0 is turned back into a boolean by testing for nonzero, the same as in the
        // other readers.
        _tmp = _cursor.getInt(_cursorIndexOfIsHead);
        _tmpIsHead = _tmp != 0;
        _item.setHead(_tmpIsHead);
        final boolean _tmpIsRecommandOrPopularFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommandOrPopularFlag);
        _tmpIsRecommandOrPopularFlag = _tmp_1 != 0;
        _item.setRecommandOrPopularFlag(_tmpIsRecommandOrPopularFlag);
        final String _tmpLstDishInfo;
        _tmpLstDishInfo = _cursor.getString(_cursorIndexOfLstDishInfo);
        _item.setLstDishInfo(_tmpLstDishInfo);
        // Beans are added in cursor order. Without an ORDER BY that order is not guaranteed to
        // match insertion order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released before the list reaches the caller, so the
      // returned beans do not depend on an open cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
