/*
 * Implements the saved-card DAO against the CardSaved table of the database it is given, mapping
 * each CardSaved to one row and back. Scalar fields bind directly. The text and drawable sticker
 * lists pass through a shared CardListJsonConverter to and from text columns. Writes run inside a
 * database transaction and reuse compiled statements held by the instance. Reads use pooled
 * queries and rebuild CardSaved objects column by column.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solviren.poster.banner.creator.postermaker.model.CardSaved;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardSavedDao_Impl implements CardSavedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardSaved> __insertionAdapterOfCardSaved;

  // One converter instance handles both directions for the two sticker columns.
  private final CardListJsonConverter converter = new CardListJsonConverter();

  // SharedSQLiteStatement hands out one compiled statement at a time and compiles a fresh one if
  // that statement is still in use.
  private final SharedSQLiteStatement __deleteAdapterOfCardSaved;

  private final SharedSQLiteStatement __deleteAllAdapterOfCardSaved;

  public CardSavedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter keeps its compiled insert statement and calls bind for each card passed to
    // insert.
    this.__insertionAdapterOfCardSaved = new EntityInsertionAdapter<CardSaved>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns a new key. For example,
        // id 0 inserts a new row, while id 5 replaces the existing row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `CardSaved` (`id`,`date`,`typeEditorView`,`linkImage`,`background`,`textStickers`,`drawableStickers`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CardSaved value) {
        // Placeholders are 1-based and follow the column order in createQuery; reordering either
        // side would put values in the wrong columns.
        statement.bindLong(1, value.getId());
        if (value.getDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDate());
        }
        // typeEditorView is a NOT NULL integer column, so it is bound without a null check.
        statement.bindLong(3, value.getTypeEditorView());
        if (value.getLinkImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLinkImage());
        }
        if (value.getBackground() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getBackground());
        }

        // A null result from the converter is stored as SQL NULL rather than text.
        String stringTextStickers = converter.textStickersToJson(value.getTextStickers());
        if(stringTextStickers == null){
          statement.bindNull(6);
        }else {
          statement.bindString(6, stringTextStickers);
        }

        String stringDrawableStickers = converter.drawableStickersToJson(value.getDrawableStickers());
        if(stringDrawableStickers == null){
          statement.bindNull(7);
        }else {
          statement.bindString(7, stringDrawableStickers);
        }
      }
    };
    this.__deleteAdapterOfCardSaved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CardSaved where id = ?";
        return _query;
      }
    };
    this.__deleteAllAdapterOfCardSaved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CardSaved";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CardSaved cardSaved) {
    // Insert and commit share one transaction; if the bind or insert throws, endTransaction
    // without setTransactionSuccessful rolls it back.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardSaved.insert(cardSaved);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CardSaved> getAll() {
    final String _sql = "select * from CardSaved";
    // The query has zero bind arguments, and the pooled query is released in finally after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, and throw if one is missing, so a
      // renamed column fails at once instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTypeEditorView = CursorUtil.getColumnIndexOrThrow(_cursor, "typeEditorView");
      final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "linkImage");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfTextStickers = CursorUtil.getColumnIndexOrThrow(_cursor, "textStickers");
      final int _cursorIndexOfDrawableStickers = CursorUtil.getColumnIndexOrThrow(_cursor, "drawableStickers");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<CardSaved> _result = new ArrayList<CardSaved>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardSaved _item;
        _item = new CardSaved();
        final int _tmpId;
        // Each row builds a fresh CardSaved and sets every column, so no state carries over
        // between rows.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpTypeEditorView;
        _tmpTypeEditorView = _cursor.getInt(_cursorIndexOfTypeEditorView);
        _item.setTypeEditorView(_tmpTypeEditorView);
        final String _tmpLinkImage;
        _tmpLinkImage = _cursor.getString(_cursorIndexOfLinkImage);
        _item.setLinkImage(_tmpLinkImage);
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _item.setBackground(_tmpBackground);

        // Sticker columns may hold NULL, and the card receives whatever the converter returns for
        // it.
        String stringTextStickers = _cursor.getString(_cursorIndexOfTextStickers);
        _item.setTextStickers(converter.parseTextStickers(stringTextStickers));

        String stringDrawableStickers = _cursor.getString(_cursorIndexOfDrawableStickers);
        _item.setDrawableStickers(converter.parseDrawableStickers(stringDrawableStickers));

        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, so the query goes back to the pool only after its results are
      // no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction and released in finally, so it is returned
    // for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __deleteAllAdapterOfCardSaved.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllAdapterOfCardSaved.release(_stmt);
    }
  }

  @Override
  public CardSaved getById(int id) {
    // LIMIT 1 with moveToFirst yields at most one card; an unknown id such as -1 returns null
    // rather than throwing.
    final String _sql = "select * from CardSaved where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTypeEditorView = CursorUtil.getColumnIndexOrThrow(_cursor, "typeEditorView");
      final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "linkImage");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfTextStickers = CursorUtil.getColumnIndexOrThrow(_cursor, "textStickers");
      final int _cursorIndexOfDrawableStickers = CursorUtil.getColumnIndexOrThrow(_cursor, "drawableStickers");
      final CardSaved _result;
      if(_cursor.moveToFirst()) {
        _result = new CardSaved();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpTypeEditorView;
        _tmpTypeEditorView = _cursor.getInt(_cursorIndexOfTypeEditorView);
        _result.setTypeEditorView(_tmpTypeEditorView);
        final String _tmpLinkImage;
        _tmpLinkImage = _cursor.getString(_cursorIndexOfLinkImage);
        _result.setLinkImage(_tmpLinkImage);
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _result.setBackground(_tmpBackground);

        String stringTextStickers = _cursor.getString(_cursorIndexOfTextStickers);
        _result.setTextStickers(converter.parseTextStickers(stringTextStickers));

        String stringDrawableStickers = _cursor.getString(_cursorIndexOfDrawableStickers);
        _result.setDrawableStickers(converter.parseDrawableStickers(stringDrawableStickers));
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
  public void deleteById(int id) {
    __db.assertNotMainThread();
    // The id is bound on each call before execution; an id with no row deletes nothing and still
    // commits.
    final SupportSQLiteStatement _stmt = __deleteAdapterOfCardSaved.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfCardSaved.release(_stmt);
    }
  }
}
