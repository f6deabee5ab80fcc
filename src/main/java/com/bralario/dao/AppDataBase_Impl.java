/*
 * Builds the Room open helper for a five-table SQLite database at schema version 10, and forwards
 * open, create and destructive-migration events to any registered callbacks. On a fresh database
 * it creates the tables and records an identity hash; on every open it validates each table's
 * columns against an expected layout. The same five table names feed the invalidation tracker, and
 * the same tables are emptied in one transaction by clearAllTables. One DAO instance per type is
 * created lazily and shared by all callers, guarded by volatile fields and a lock on this database
 * object.
 */
package com.bralario.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field stays null until its accessor first runs; volatile lets the unlocked null check
   * in the accessors see a fully built instance published by another thread.
   */
  private volatile JpushTagDao _jpushTagDao;

  private volatile TakeoutPreOrderDao _takeoutPreOrderDao;

  private volatile PreOrderDao _preOrderDao;

  private volatile GiftDao _giftDao;

  private volatile ShopDao _shopDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 is the schema version; when a stored database reports another version, Room runs
    // migrations or, if destructive fallback is allowed, calls dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column in every table is NOT NULL and each table has a single-column primary key,
        // so inserting a null field or a duplicate key value fails unless the DAO uses a replace
        // or ignore conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JpushTags` (`jpushTag` TEXT NOT NULL, PRIMARY KEY(`jpushTag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TAKEOUT_ORDER_TABLE` (`DishName` TEXT NOT NULL, `DishID` TEXT NOT NULL, `DishCategoryName` TEXT NOT NULL, `DishCategory` TEXT NOT NULL, `DishPrice` TEXT NOT NULL, `DishDetails` TEXT NOT NULL, `MenuName` TEXT NOT NULL, `AppSmallImage` TEXT NOT NULL, `AppBigImage` TEXT NOT NULL, `SaleNumber` TEXT NOT NULL, `DishCount` INTEGER NOT NULL, `DiscountFlag` TEXT NOT NULL, `BargainPriceFlag` TEXT NOT NULL, `SaleOutFlag` TEXT NOT NULL, `PopularityFlag` TEXT NOT NULL, `RecommendFlag` TEXT NOT NULL, `isRecommandOrPopularFlag` INTEGER NOT NULL, `isHead` INTEGER NOT NULL, PRIMARY KEY(`DishID`))");
        // The key here is DishName, not DishID, so two dishes with the same name but different ids
        // cannot both be stored in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PREORDER_TABLE` (`ActivityPrice` TEXT NOT NULL, `CategoryID` TEXT NOT NULL, `CategoryName` TEXT NOT NULL, `Discribe` TEXT NOT NULL, `DishName` TEXT NOT NULL, `DishID` TEXT NOT NULL, `DishUnit` TEXT NOT NULL, `DishPrice` TEXT NOT NULL, `DishDetails` TEXT NOT NULL, `Flavor` TEXT NOT NULL, `HotFlag` TEXT NOT NULL, `NewDishFlag` TEXT NOT NULL, `RecommendFlag` TEXT NOT NULL, `Remark` TEXT NOT NULL, `SaleCount` TEXT NOT NULL, `SaleOutFlag` TEXT NOT NULL, `ShopNo` TEXT NOT NULL, `Sort` TEXT NOT NULL, `SmallImg` TEXT NOT NULL, `BigImg` TEXT NOT NULL, `Specifications` TEXT NOT NULL, `State` TEXT NOT NULL, `Tip` TEXT NOT NULL, `DishCount` INTEGER NOT NULL, `GroupDishFlag` TEXT NOT NULL, `ComposeFlag` TEXT NOT NULL, `isHead` INTEGER NOT NULL, `isRecommandOrPopularFlag` INTEGER NOT NULL, `LstDishInfo` TEXT NOT NULL, PRIMARY KEY(`DishName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PREORDER_GIFT` (`giftname` TEXT NOT NULL, `giftnum` INTEGER NOT NULL, `giftimg` TEXT NOT NULL, `giftid` TEXT NOT NULL, `giftSum` INTEGER NOT NULL, `ExchangeType` TEXT NOT NULL, `UnSale` TEXT NOT NULL, `UnSaleReason` TEXT NOT NULL, PRIMARY KEY(`giftid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PREORDER_SHOP` (`GoodsID` TEXT NOT NULL, `GoodsName` TEXT NOT NULL, `GoodsNum` INTEGER NOT NULL, `GoodsPrice` REAL NOT NULL, `ImageUrl` TEXT NOT NULL, `hasChecked` INTEGER NOT NULL, `goodCategory` TEXT NOT NULL, PRIMARY KEY(`GoodsID`))");
        // Row id 42 holds the identity hash; on each open RoomOpenHelper compares it with the hash
        // passed after this delegate, and a mismatch makes the open fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '738581c74ca07ab15e2f2accbee61bf7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables; room_master_table is kept and gets a new identity row
        // when createAllTables runs afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `JpushTags`");
        _db.execSQL("DROP TABLE IF EXISTS `TAKEOUT_ORDER_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `PREORDER_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `PREORDER_GIFT`");
        _db.execSQL("DROP TABLE IF EXISTS `PREORDER_SHOP`");
        // mCallbacks is null when no callback was registered on the builder; the size is read once
        // before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database, so callbacks can seed rows into tables
      // that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, since the tracker
        // works on this open connection; callbacks run last and see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table in turn it builds the expected TableInfo, reads the actual one from the
      // file and compares them, returning at the first mismatch. Column arguments are name, SQL
      // type, not-null, primary key position (1 for the key column, 0 for all others), default
      // value (none) and where the column info came from. Example: DishID with position 1 is the
      // sole key of TAKEOUT_ORDER_TABLE. A false result makes the database open fail with the
      // message as its text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsJpushTags = new HashMap<String, TableInfo.Column>(1);
        _columnsJpushTags.put("jpushTag", new TableInfo.Column("jpushTag", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJpushTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJpushTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJpushTags = new TableInfo("JpushTags", _columnsJpushTags, _foreignKeysJpushTags, _indicesJpushTags);
        final TableInfo _existingJpushTags = TableInfo.read(_db, "JpushTags");
        if (! _infoJpushTags.equals(_existingJpushTags)) {
          // The message names the table and its entity class, then prints both layouts so the
          // differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "JpushTags(com.bralario.bean.JpushTagDaoBean).\n"
                  + " Expected:\n" + _infoJpushTags + "\n"
                  + " Found:\n" + _existingJpushTags);
        }
        // The map capacity 18 matches the 18 columns of the CREATE statement; a column added there
        // must also be added here, or every open of an upgraded file fails validation.
        final HashMap<String, TableInfo.Column> _columnsTAKEOUTORDERTABLE = new HashMap<String, TableInfo.Column>(18);
        _columnsTAKEOUTORDERTABLE.put("DishName", new TableInfo.Column("DishName", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishID", new TableInfo.Column("DishID", "TEXT", true, 1, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishCategoryName", new TableInfo.Column("DishCategoryName", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishCategory", new TableInfo.Column("DishCategory", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishPrice", new TableInfo.Column("DishPrice", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishDetails", new TableInfo.Column("DishDetails", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("MenuName", new TableInfo.Column("MenuName", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("AppSmallImage", new TableInfo.Column("AppSmallImage", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("AppBigImage", new TableInfo.Column("AppBigImage", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("SaleNumber", new TableInfo.Column("SaleNumber", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DishCount", new TableInfo.Column("DishCount", "INTEGER", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("DiscountFlag", new TableInfo.Column("DiscountFlag", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("BargainPriceFlag", new TableInfo.Column("BargainPriceFlag", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("SaleOutFlag", new TableInfo.Column("SaleOutFlag", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("PopularityFlag", new TableInfo.Column("PopularityFlag", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("RecommendFlag", new TableInfo.Column("RecommendFlag", "TEXT", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("isRecommandOrPopularFlag", new TableInfo.Column("isRecommandOrPopularFlag", "INTEGER", true, 0, null, 1));
        _columnsTAKEOUTORDERTABLE.put("isHead", new TableInfo.Column("isHead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAKEOUTORDERTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAKEOUTORDERTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAKEOUTORDERTABLE = new TableInfo("TAKEOUT_ORDER_TABLE", _columnsTAKEOUTORDERTABLE, _foreignKeysTAKEOUTORDERTABLE, _indicesTAKEOUTORDERTABLE);
        final TableInfo _existingTAKEOUTORDERTABLE = TableInfo.read(_db, "TAKEOUT_ORDER_TABLE");
        if (! _infoTAKEOUTORDERTABLE.equals(_existingTAKEOUTORDERTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "TAKEOUT_ORDER_TABLE(com.bralario.activity.takeout.bean.OrderData).\n"
                  + " Expected:\n" + _infoTAKEOUTORDERTABLE + "\n"
                  + " Found:\n" + _existingTAKEOUTORDERTABLE);
        }
        // 29 columns; DishName at primary key position 1 mirrors PRIMARY KEY(`DishName`) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsPREORDERTABLE = new HashMap<String, TableInfo.Column>(29);
        _columnsPREORDERTABLE.put("ActivityPrice", new TableInfo.Column("ActivityPrice", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("CategoryID", new TableInfo.Column("CategoryID", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("CategoryName", new TableInfo.Column("CategoryName", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Discribe", new TableInfo.Column("Discribe", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("DishName", new TableInfo.Column("DishName", "TEXT", true, 1, null, 1));
        _columnsPREORDERTABLE.put("DishID", new TableInfo.Column("DishID", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("DishUnit", new TableInfo.Column("DishUnit", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("DishPrice", new TableInfo.Column("DishPrice", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("DishDetails", new TableInfo.Column("DishDetails", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Flavor", new TableInfo.Column("Flavor", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("HotFlag", new TableInfo.Column("HotFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("NewDishFlag", new TableInfo.Column("NewDishFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("RecommendFlag", new TableInfo.Column("RecommendFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Remark", new TableInfo.Column("Remark", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("SaleCount", new TableInfo.Column("SaleCount", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("SaleOutFlag", new TableInfo.Column("SaleOutFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("ShopNo", new TableInfo.Column("ShopNo", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Sort", new TableInfo.Column("Sort", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("SmallImg", new TableInfo.Column("SmallImg", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("BigImg", new TableInfo.Column("BigImg", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Specifications", new TableInfo.Column("Specifications", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("State", new TableInfo.Column("State", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("Tip", new TableInfo.Column("Tip", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("DishCount", new TableInfo.Column("DishCount", "INTEGER", true, 0, null, 1));
        _columnsPREORDERTABLE.put("GroupDishFlag", new TableInfo.Column("GroupDishFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("ComposeFlag", new TableInfo.Column("ComposeFlag", "TEXT", true, 0, null, 1));
        _columnsPREORDERTABLE.put("isHead", new TableInfo.Column("isHead", "INTEGER", true, 0, null, 1));
        _columnsPREORDERTABLE.put("isRecommandOrPopularFlag", new TableInfo.Column("isRecommandOrPopularFlag", "INTEGER", true, 0, null, 1));
        _columnsPREORDERTABLE.put("LstDishInfo", new TableInfo.Column("LstDishInfo", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPREORDERTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPREORDERTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPREORDERTABLE = new TableInfo("PREORDER_TABLE", _columnsPREORDERTABLE, _foreignKeysPREORDERTABLE, _indicesPREORDERTABLE);
        final TableInfo _existingPREORDERTABLE = TableInfo.read(_db, "PREORDER_TABLE");
        if (! _infoPREORDERTABLE.equals(_existingPREORDERTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "PREORDER_TABLE(com.bralario.activity.home.mealself.bean.PreOrderBean).\n"
                  + " Expected:\n" + _infoPREORDERTABLE + "\n"
                  + " Found:\n" + _existingPREORDERTABLE);
        }
        // PREORDER_GIFT is keyed by giftid; giftnum and giftSum are INTEGER, all other columns are
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsPREORDERGIFT = new HashMap<String, TableInfo.Column>(8);
        _columnsPREORDERGIFT.put("giftname", new TableInfo.Column("giftname", "TEXT", true, 0, null, 1));
        _columnsPREORDERGIFT.put("giftnum", new TableInfo.Column("giftnum", "INTEGER", true, 0, null, 1));
        _columnsPREORDERGIFT.put("giftimg", new TableInfo.Column("giftimg", "TEXT", true, 0, null, 1));
        _columnsPREORDERGIFT.put("giftid", new TableInfo.Column("giftid", "TEXT", true, 1, null, 1));
        _columnsPREORDERGIFT.put("giftSum", new TableInfo.Column("giftSum", "INTEGER", true, 0, null, 1));
        _columnsPREORDERGIFT.put("ExchangeType", new TableInfo.Column("ExchangeType", "TEXT", true, 0, null, 1));
        _columnsPREORDERGIFT.put("UnSale", new TableInfo.Column("UnSale", "TEXT", true, 0, null, 1));
        _columnsPREORDERGIFT.put("UnSaleReason", new TableInfo.Column("UnSaleReason", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPREORDERGIFT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPREORDERGIFT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPREORDERGIFT = new TableInfo("PREORDER_GIFT", _columnsPREORDERGIFT, _foreignKeysPREORDERGIFT, _indicesPREORDERGIFT);
        final TableInfo _existingPREORDERGIFT = TableInfo.read(_db, "PREORDER_GIFT");
        if (! _infoPREORDERGIFT.equals(_existingPREORDERGIFT)) {
          return new RoomOpenHelper.ValidationResult(false, "PREORDER_GIFT(com.bralario.activity.home.gift.bean.GiftTableBean).\n"
                  + " Expected:\n" + _infoPREORDERGIFT + "\n"
                  + " Found:\n" + _existingPREORDERGIFT);
        }
        final HashMap<String, TableInfo.Column> _columnsPREORDERSHOP = new HashMap<String, TableInfo.Column>(7);
        _columnsPREORDERSHOP.put("GoodsID", new TableInfo.Column("GoodsID", "TEXT", true, 1, null, 1));
        _columnsPREORDERSHOP.put("GoodsName", new TableInfo.Column("GoodsName", "TEXT", true, 0, null, 1));
        _columnsPREORDERSHOP.put("GoodsNum", new TableInfo.Column("GoodsNum", "INTEGER", true, 0, null, 1));
        // GoodsPrice is the only REAL column in the schema, so its declared type must stay REAL
        // for validation to pass.
        _columnsPREORDERSHOP.put("GoodsPrice", new TableInfo.Column("GoodsPrice", "REAL", true, 0, null, 1));
        _columnsPREORDERSHOP.put("ImageUrl", new TableInfo.Column("ImageUrl", "TEXT", true, 0, null, 1));
        _columnsPREORDERSHOP.put("hasChecked", new TableInfo.Column("hasChecked", "INTEGER", true, 0, null, 1));
        _columnsPREORDERSHOP.put("goodCategory", new TableInfo.Column("goodCategory", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPREORDERSHOP = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPREORDERSHOP = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPREORDERSHOP = new TableInfo("PREORDER_SHOP", _columnsPREORDERSHOP, _foreignKeysPREORDERSHOP, _indicesPREORDERSHOP);
        final TableInfo _existingPREORDERSHOP = TableInfo.read(_db, "PREORDER_SHOP");
        if (! _infoPREORDERSHOP.equals(_existingPREORDERSHOP)) {
          return new RoomOpenHelper.ValidationResult(false, "PREORDER_SHOP(com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean).\n"
                  + " Expected:\n" + _infoPREORDERSHOP + "\n"
                  + " Found:\n" + _existingPREORDERSHOP);
        }
        // All five tables matched, so the open continues with onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "738581c74ca07ab15e2f2accbee61bf7", "cb9029492f3a9a3e9ede46038627295a");
    // The helper uses the application context, the configured database name and the callback
    // above; the factory from the configuration creates the concrete helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so only the five listed tables are watched; a table
    // created above but missing from this list would never notify observers of its writes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JpushTags","TAKEOUT_ORDER_TABLE","PREORDER_TABLE","PREORDER_GIFT","PREORDER_SHOP");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All five DELETEs share one transaction: if any of them throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every delete. Rows are removed but the tables and
    // room_master_table remain.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `JpushTags`");
      _db.execSQL("DELETE FROM `TAKEOUT_ORDER_TABLE`");
      _db.execSQL("DELETE FROM `PREORDER_TABLE`");
      _db.execSQL("DELETE FROM `PREORDER_GIFT`");
      _db.execSQL("DELETE FROM `PREORDER_SHOP`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run even after a failed delete: the WAL checkpoint writes the log back into
      // the main file, and VACUUM, which SQLite refuses inside a transaction, runs only when no
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves every call after the first, and the check
   * inside the lock stops two threads from both creating a JpushTagDao_Impl. All five accessors
   * lock on this same object.
   */
  @Override
  public JpushTagDao jpushTagDao() {
    if (_jpushTagDao != null) {
      return _jpushTagDao;
    } else {
      synchronized(this) {
        if(_jpushTagDao == null) {
          _jpushTagDao = new JpushTagDao_Impl(this);
        }
        return _jpushTagDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, creating TakeoutPreOrderDao_Impl on the first call.
   */
  @Override
  public TakeoutPreOrderDao takeoutPreOrderDao() {
    if (_takeoutPreOrderDao != null) {
      return _takeoutPreOrderDao;
    } else {
      synchronized(this) {
        if(_takeoutPreOrderDao == null) {
          _takeoutPreOrderDao = new TakeoutPreOrderDao_Impl(this);
        }
        return _takeoutPreOrderDao;
      }
    }
  }

  /**
   * Same pattern for PreOrderDao_Impl; each later call returns the same instance.
   */
  @Override
  public PreOrderDao preorderDao() {
    if (_preOrderDao != null) {
      return _preOrderDao;
    } else {
      synchronized(this) {
        if(_preOrderDao == null) {
          _preOrderDao = new PreOrderDao_Impl(this);
        }
        return _preOrderDao;
      }
    }
  }

  /**
   * Same pattern for GiftDao_Impl, held in _giftDao.
   */
  @Override
  public GiftDao giftDao() {
    if (_giftDao != null) {
      return _giftDao;
    } else {
      synchronized(this) {
        if(_giftDao == null) {
          _giftDao = new GiftDao_Impl(this);
        }
        return _giftDao;
      }
    }
  }

  /**
   * Same pattern for ShopDao_Impl; once set, the field is never reset.
   */
  @Override
  public ShopDao shopDao() {
    if (_shopDao != null) {
      return _shopDao;
    } else {
      synchronized(this) {
        if(_shopDao == null) {
          _shopDao = new ShopDao_Impl(this);
        }
        return _shopDao;
      }
    }
  }
}
