/*
 * Stores ItemTopic objects in the ItemTopic table of a Room database and reads them back. Scalar
 * fields map one to one onto columns, booleans are stored as 1 or 0, and the texts and drawables
 * lists are kept as JSON strings written and parsed through a CardListJsonConverter. insert runs a
 * prepared insertion adapter inside a transaction, while the two queries acquire a pooled
 * RoomSQLiteQuery, read the cursor by column name, and close the cursor and release the query when
 * done.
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

import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;

import java.util.ArrayList;
import java.util.List;

public final class ItemTopicDaoImpl implements ItemTopicDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ItemTopic> __insertionAdapter;
    /**
     * A separate converter instance; CardListJsonConverter has no instance fields, so it converts
     * exactly as the shared one does.
     */
    private final CardListJsonConverter __cardListJsonConverter = new CardListJsonConverter();

    public ItemTopicDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapter = new EntityInsertionAdapter<ItemTopic>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes insert an upsert: a row that clashes on a unique or
                // primary key is replaced instead of raising a constraint error. The ten
                // placeholders are bound in column order by bind below.
                return "INSERT OR REPLACE INTO `ItemTopic` (`id`,`idParent`,`avatar`,`linkBackground`,`linkBackgroundCard`,`sizeEditor`,`accept`,`recent`,`texts`,`drawables`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ItemTopic itemTopic) {
                // Bind indexes start at 1 and must follow the column order in createQuery;
                // nullable strings are bound as SQL NULL rather than passed to bindString.
                supportSQLiteStatement.bindLong(1, itemTopic.getId());
                supportSQLiteStatement.bindLong(2, itemTopic.getIdParent());
                if (itemTopic.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, itemTopic.getAvatar());
                }
                if (itemTopic.getLinkBackground() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, itemTopic.getLinkBackground());
                }
                if (itemTopic.getLinkBackgroundCard() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, itemTopic.getLinkBackgroundCard());
                }
                supportSQLiteStatement.bindLong(6, itemTopic.getSizeEditor());
                // Booleans are stored as 1 or 0; the queries read them back with != 0, so any
                // non-zero value counts as true.
                supportSQLiteStatement.bindLong(7, itemTopic.isAccept() ? 1 : 0);
                supportSQLiteStatement.bindLong(8, itemTopic.isRecent() ? 1 : 0);
                // The template lists are flattened to JSON text for the texts and drawables
                // columns; both queries parse it back with the matching converter methods.
                String textTemplatesToJson = __cardListJsonConverter.textTemplatesToJson(itemTopic.getTexts());
                if (textTemplatesToJson == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, textTemplatesToJson);
                }
                String drawableTemplatesToJson = __cardListJsonConverter.drawableTemplatesToJson(itemTopic.getDrawables());
                if (drawableTemplatesToJson == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, drawableTemplatesToJson);
                }
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from ItemTopic where id = ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemTopic";
            }
        };
    }

    @Override
    public void insert(ItemTopic item) {
        // Room rejects this blocking call when it runs inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Only setTransactionSuccessful makes endTransaction commit; if the insert throws, the
            // finally block ends the transaction without it and the write is rolled back.
            this.__insertionAdapter.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public ItemTopic findByIdAndParent(int id, int parent) {
        // The second argument to acquire is the number of bind arguments, here the two
        // placeholders for id and idParent; LIMIT 1 keeps at most one row even if several match.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from ItemTopic where id = ? AND idParent = ? LIMIT 1", 2);
        acquire.bindLong(1, id);
        acquire.bindLong(2, parent);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are looked up by name because select * gives no fixed column order; a
            // missing column throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "idParent");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "linkBackground");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "linkBackgroundCard");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sizeEditor");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "recent");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "texts");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "drawables");
            ItemTopic itemTopic = null;
            // With no matching row the cursor is empty, moveToFirst returns false and the method
            // returns null, so callers must check for it.
            if (query.moveToFirst()) {
                itemTopic = new ItemTopic();
                itemTopic.setId(query.getInt(columnIndexOrThrow));
                itemTopic.setIdParent(query.getInt(columnIndexOrThrow2));
                itemTopic.setAvatar(query.getString(columnIndexOrThrow3));
                itemTopic.setLinkBackground(query.getString(columnIndexOrThrow4));
                itemTopic.setLinkBackgroundCard(query.getString(columnIndexOrThrow5));
                itemTopic.setSizeEditor(query.getInt(columnIndexOrThrow6));
                itemTopic.setAccept(query.getInt(columnIndexOrThrow7) != 0);
                itemTopic.setRecent(query.getInt(columnIndexOrThrow8) != 0);
                // A NULL texts or drawables column gives a null string, which Gson parses to a
                // null list.
                itemTopic.setTexts(this.__cardListJsonConverter.parseTextTemplates(query.getString(columnIndexOrThrow9)));
                itemTopic.setDrawables(this.__cardListJsonConverter.parseDrawableTemplates(query.getString(columnIndexOrThrow10)));
            }
            return itemTopic;
        } finally {
            // The finally block closes the cursor and releases the query back to Room's pool even
            // when reading or JSON parsing throws, so neither is left open.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<ItemTopic> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from ItemTopic", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "idParent");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "linkBackground");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "linkBackgroundCard");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sizeEditor");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "accept");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "recent");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "texts");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "drawables");
            // The list is presized to the row count; with no rows the loop never runs and an empty
            // list, not null, is returned.
            ArrayList<ItemTopic> arrayList = new ArrayList<>(query.getCount());
            // Starting before the first row, moveToNext visits every row once, so no moveToFirst
            // is needed here.
            while (query.moveToNext()) {
                ItemTopic itemTopic = new ItemTopic();
                itemTopic.setId(query.getInt(columnIndexOrThrow));
                itemTopic.setIdParent(query.getInt(columnIndexOrThrow2));
                itemTopic.setAvatar(query.getString(columnIndexOrThrow3));
                itemTopic.setLinkBackground(query.getString(columnIndexOrThrow4));
                itemTopic.setLinkBackgroundCard(query.getString(columnIndexOrThrow5));
                itemTopic.setSizeEditor(query.getInt(columnIndexOrThrow6));
                itemTopic.setAccept(query.getInt(columnIndexOrThrow7) != 0);
                itemTopic.setRecent(query.getInt(columnIndexOrThrow8) != 0);
                itemTopic.setTexts(this.__cardListJsonConverter.parseTextTemplates(query.getString(columnIndexOrThrow9)));
                itemTopic.setDrawables(this.__cardListJsonConverter.parseDrawableTemplates(query.getString(columnIndexOrThrow10)));
                arrayList.add(itemTopic);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
