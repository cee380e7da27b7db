/*
 * Concrete database behind AppDatabase: it creates, validates and opens the single CardSaved
 * table, watches that table for change notifications, and lazily builds one CardSavedDao_Impl
 * bound to itself. createOpenHelper passes a RoomOpenHelper delegate to the SQLite open helper.
 * Table creation, schema checks and destructive drops therefore run from that helper's callbacks
 * when the file is opened. Registered callbacks in mCallbacks are invoked after creation, after
 * destructive drops and on each open.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, volatile so the unlocked fast path in cardSavedDao sees a fully built instance
  // published by another thread.
  private volatile CardSavedDao cardSavedDao;

  @Override
  public void clearAllTables() {
    // This throws on the main thread only when main-thread queries are disallowed, and
    // AppDatabase.getInstance allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CardSaved`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even if the delete threw, so the full WAL checkpoint
      // always precedes the VACUUM attempt.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CardSaved is observed; the empty maps mean no shadow tables or views need translating.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CardSaved");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The hash written in createAllTables equals the first hash passed to
    // RoomOpenHelper below, which compares it with the stored row on open to catch a schema that
    // changed without a version bump.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CardSaved` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `typeEditorView` INTEGER NOT NULL, `linkImage` TEXT, `background` TEXT, `textStickers` TEXT, `drawableStickers` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity, and INSERT OR REPLACE keeps only one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52786b05bfbb50a1c644bd4cf670294d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: every saved card is lost before the callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `CardSaved`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        // The database reference and the tracker are set before user callbacks run, so onOpen
        // callbacks get a ready database.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCardSaved = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, SQL type, not-null flag and primary-key position (0 means not in the
        // key), then default and source; id is the only key column.
        _columnsCardSaved.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCardSaved.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCardSaved.put("typeEditorView", new TableInfo.Column("typeEditorView", "INTEGER", true, 0, null, 1));
        _columnsCardSaved.put("linkImage", new TableInfo.Column("linkImage", "TEXT", false, 0, null, 1));
        _columnsCardSaved.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, 1));
        _columnsCardSaved.put("textStickers", new TableInfo.Column("textStickers", "TEXT", false, 0, null, 1));
        _columnsCardSaved.put("drawableStickers", new TableInfo.Column("drawableStickers", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardSaved = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardSaved = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardSaved = new TableInfo("CardSaved", _columnsCardSaved, _foreignKeysCardSaved, _indicesCardSaved);
        final TableInfo _existingCardSaved = TableInfo.read(_db, "CardSaved");
        // Any difference from the on-disk table, such as a changed type or nullability, gives a
        // failed result listing the expected and found layouts, and Room then refuses to open.
        if (!_infoCardSaved.equals(_existingCardSaved)) {
          return new RoomOpenHelper.ValidationResult(false, "CardSaved(com.solviren.poster.banner.creator.postermaker.model.CardSaved).\n"
                  + " Expected:\n" + _infoCardSaved + "\n"
                  + " Found:\n" + _existingCardSaved);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "52786b05bfbb50a1c644bd4cf670294d", "69e896c10e6d03395cb448617c60fa26");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // Creation and validation happen later, when this helper first opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public CardSavedDao cardSavedDao() {
    // Double-checked locking: the volatile read skips the lock once set, and the recheck inside
    // the lock stops two threads from building separate DAOs.
    if (cardSavedDao != null) {
      return cardSavedDao;
    } else {
      synchronized(this) {
        if(cardSavedDao == null) {
          cardSavedDao = new CardSavedDao_Impl(this);
        }
        return cardSavedDao;
      }
    }
  }
}
