/*
 * Opens the app's SQLite database, creates the history table on first use, and reads and deletes
 * translation rows. Reads open their own readable handle. Deletion goes through the handle that
 * openDataBase stores, so openDataBase must run before Delete_History_id.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import translator.text.all.languagetranslator.voice.translation.data.ItemHistory;

/**
 * The app's database; the history table holds one row per translation.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "translator.db";
    public static final String TABLE_HISTORY = "history";

    private SQLiteDatabase m_db;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " lan1 TEXT, str1 TEXT, lan2 TEXT, str2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        m_db = getWritableDatabase();
    }

    /**
     * Returns whether a row with that id was deleted.
     */
    public boolean Delete_History_id(int id) {
        // The result comes from the count of deleted rows: an id with no row deletes 0 rows and
        // gives false.
        return m_db.delete(TABLE_HISTORY, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * The history rows, newest first.
     */
    public List<ItemHistory> getHistory() {
        List<ItemHistory> list = new ArrayList<>();
        // AUTOINCREMENT ids grow with each insert, so id DESC puts the latest first: rows inserted
        // as hello (id 1) and then thanks (id 2) come back as thanks, hello.
        try (Cursor c = getReadableDatabase().query(TABLE_HISTORY,
                new String[]{"id", "lan1", "str1", "lan2", "str2"}, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // The column indexes follow the projection above, so reordering the projection
                // means changing these too. An empty table gives an empty list.
                list.add(new ItemHistory(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }
}
