/*
 * Concrete database behind LocalDatabase, built around the single ItemTopic table, whose rows are
 * keyed by the pair id and idParent. createOpenHelper gives the SQLite open helper a
 * RoomOpenHelper delegate that creates, validates or drops that table when the file is opened, and
 * notifies registered callbacks. clearAllTables empties the table, the invalidation tracker
 * watches it, and itemTopicDao lazily builds one ItemTopicDaoImpl bound to this database.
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
public final class LocalDatabase_Impl extends LocalDatabase {
  // Volatile, so a DAO built under the lock in itemTopicDao is fully visible to threads taking the
  // unlocked path.
  private volatile ItemTopicDao itemTopicDao;

  @Override
  public void clearAllTables() {
    // This throws on the main thread only when main-thread queries are disallowed, and
    // LocalDatabase.getInstance allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete commits in its own transaction; if it throws, endTransaction in finally rolls
      // it back.
      _db.execSQL("DELETE FROM `ItemTopic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed after every attempt. VACUUM follows only outside a transaction,
      // because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Change notifications cover ItemTopic only; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ItemTopic");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; a stored version with no migration goes through dropAllTables and then
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key lets an id recur under different parents. For example, (3, 1) and (3,
        // 2) are two rows, while a second (3, 1) conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemTopic` (`id` INTEGER NOT NULL, `idParent` INTEGER NOT NULL, `avatar` TEXT, `linkBackground` TEXT, `linkBackgroundCard` TEXT, `sizeEditor` INTEGER NOT NULL, `accept` INTEGER NOT NULL, `recent` INTEGER NOT NULL, `texts` TEXT, `drawables` TEXT, PRIMARY KEY(`id`, `idParent`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash equals the first hash passed to RoomOpenHelper. A mismatch on open
        // means the schema changed without a version bump, and Room refuses to open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f311b844a1b39b41cbd5425e430da51')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, losing every stored item, then tells each registered callback about the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `ItemTopic`");
        if (LocalDatabase_Impl.this.mCallbacks != null) {
          int _size = LocalDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (LocalDatabase_Impl.this.mCallbacks != null) {
          int _size = LocalDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        LocalDatabase_Impl.this.mDatabase = _db;
        // The database reference and the tracker are set before user callbacks, so onOpen
        // callbacks get a ready database.
        LocalDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (LocalDatabase_Impl.this.mCallbacks != null) {
          int _size = LocalDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsItemTopic = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1 and 2 must match the order in PRIMARY KEY(id, idParent); swapping either
        // side fails validation.
        _columnsItemTopic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsItemTopic.put("idParent", new TableInfo.Column("idParent", "INTEGER", true, 2, null, 1));
        _columnsItemTopic.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsItemTopic.put("linkBackground", new TableInfo.Column("linkBackground", "TEXT", false, 0, null, 1));
        _columnsItemTopic.put("linkBackgroundCard", new TableInfo.Column("linkBackgroundCard", "TEXT", false, 0, null, 1));
        _columnsItemTopic.put("sizeEditor", new TableInfo.Column("sizeEditor", "INTEGER", true, 0, null, 1));
        _columnsItemTopic.put("accept", new TableInfo.Column("accept", "INTEGER", true, 0, null, 1));
        _columnsItemTopic.put("recent", new TableInfo.Column("recent", "INTEGER", true, 0, null, 1));
        _columnsItemTopic.put("texts", new TableInfo.Column("texts", "TEXT", false, 0, null, 1));
        _columnsItemTopic.put("drawables", new TableInfo.Column("drawables", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemTopic = new TableInfo("ItemTopic", _columnsItemTopic, _foreignKeysItemTopic, _indicesItemTopic);
        final TableInfo _existingItemTopic = TableInfo.read(_db, "ItemTopic");
        // Any difference in columns, keys or indices gives a failed result that prints the
        // expected and found layouts, and Room then rejects the open.
        if (!_infoItemTopic.equals(_existingItemTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemTopic(com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic).\n"
                  + " Expected:\n" + _infoItemTopic + "\n"
                  + " Found:\n" + _existingItemTopic);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f311b844a1b39b41cbd5425e430da51", "7c47404fd2ca0c89bc63e4ef6e3eea34");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public ItemTopicDao itemTopicDao() {
    // Double-checked locking with a recheck inside synchronized, so concurrent first calls still
    // share one DAO.
    if (itemTopicDao != null) {
      return itemTopicDao;
    } else {
      synchronized(this) {
        if(itemTopicDao == null) {
          itemTopicDao = new ItemTopicDaoImpl(this);
        }
        return itemTopicDao;
      }
    }
  }
}
