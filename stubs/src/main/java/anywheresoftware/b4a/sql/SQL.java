// Stand-in for the B4A runtime's SQL (anywheresoftware.b4a.sql.SQL) over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/** An SQLite database opened on dir/file. */
public class SQL {
    private SQLiteDatabase db;

    /** A query's rows; the position starts before the first row. */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
        /** Moves to the next row; false after the last one. */
        public boolean NextRow() {
            return getObject().moveToNext();
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public int GetInt(String column) {
            return getObject().getInt(getObject().getColumnIndexOrThrow(column));
        }

        public int GetInt2(int index) {
            return getObject().getInt(index);
        }

        public String GetString(String column) {
            return getObject().getString(getObject().getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public void Close() {
            getObject().close();
        }
    }

    /** Opens dir/file for reading and writing; create makes it when missing. */
    public void Initialize(String dir, String file, boolean create) {
        int flags = SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        if (create)
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, file).getAbsolutePath(), null, flags);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null)
            db.close();
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        try (Cursor c = db.rawQuery(query, null)) {
            return c.moveToFirst() && c.getColumnCount() > 0 ? c.getString(0) : null;
        }
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** Runs the statement with the List's items as its ? arguments. */
    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    /**
     * Runs the query on a background thread (args may wrap null: no arguments), then raises
     * <eventName>_querycomplete(Boolean success, ResultSetWrapper rs) with the returned object as the sender.
     */
    public Object ExecQueryAsync(BA ba, String eventName, String query, List args) {
        Object sender = new Object();
        String[] sargs = null;
        if (args != null && args.IsInitialized()) {
            sargs = new String[args.getSize()];
            for (int i = 0; i < sargs.length; i++)
                sargs[i] = String.valueOf(args.Get(i));
        }
        String[] queryArgs = sargs;
        String event = eventName.toLowerCase() + "_querycomplete";
        new Thread(() -> {
            ResultSetWrapper rs = new ResultSetWrapper();
            boolean ok = false;
            try {
                Cursor c = db.rawQuery(query, queryArgs);
                c.getCount(); // runs the query and fills the cursor's window here
                rs.setObject(c);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventDelayed(sender, event, ok, rs);
        }, "SQL.ExecQueryAsync").start();
        return sender;
    }
}
