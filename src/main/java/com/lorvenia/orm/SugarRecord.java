/*
 * Reflection ties each model field to a column, and every access goes through database, which
 * opens the one shared sugar.db and creates the model's table if it is missing. find turns cursor
 * rows into new model objects, filling id and every mapped field; saveInTx and update go the other
 * way through values. The id field is the link between the two: null means not yet stored, and
 * once insertOrThrow sets it, later saves update that row.
 */
package com.lorvenia.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadevel.prayertimes.allah.main.MainApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small ORM over SQLite. A model extends this class; its table is named after the class and
 * holds one column per int or String field, named as the field upper-cased without underscores
 * (reward_date is REWARDDATE), beside the ID key. Tables are made on first use.
 */
public class SugarRecord {

    /**
     * One helper for the whole process, swapped only when the application context changes.
     */
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Not itself a mapped field; it is filled from and matched against the ID column by hand.
     */
    protected Long id;

    /** Every row of type matching whereClause, whose ? take whereArgs, each as a fresh object. */
    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        List<T> rows = new ArrayList<>();
        // Null columns selects every column, so any mapped field missing from the table makes
        // getColumnIndexOrThrow throw below.
        Cursor c = database(type).query(table(type), null, whereClause, whereArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                // Needs an accessible no-argument constructor; reflection failures come out as
                // IllegalStateException.
                T row = type.newInstance();
                ((SugarRecord) row).id = c.getLong(c.getColumnIndexOrThrow("ID"));
                for (Field f : fields(type)) {
                    int i = c.getColumnIndexOrThrow(column(f));
                    // int fields use getInt, so SQL NULL reads as 0; String fields get null.
                    f.set(row, f.getType() == int.class ? (Object) c.getInt(i) : c.getString(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closed even when building a row throws.
            c.close();
        }
        return rows;
    }

    /** Saves every object in one transaction: inserted and given its id, or, once it has one, updated. */
    @SafeVarargs
    public static <T> void saveInTx(T... objects) {
        if (objects.length == 0) return;
        // The database and the table check come from the first object's class.
        SQLiteDatabase db = database(objects[0].getClass());
        db.beginTransaction();
        try {
            for (T o : objects) {
                SugarRecord r = (SugarRecord) o;
                if (r.id == null) {
                    // insertOrThrow throws on failure, which skips setTransactionSuccessful, so
                    // endTransaction rolls back every write made so far.
                    r.id = db.insertOrThrow(table(r.getClass()), null, r.values());
                } else {
                    // Gets the same writable database from the shared helper, so the update runs
                    // inside the open transaction.
                    r.update();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes this object's fields to its own row, found by id. */
    public void update() {
        // With a null id the argument is the text "null", which matches no row, so nothing is
        // written.
        database(getClass()).update(table(getClass()), values(), "ID=?", new String[]{String.valueOf(id)});
    }

    private ContentValues values() {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object value = f.get(this);
                // Integers and Strings go in as themselves; a null String is stored as SQL NULL.
                if (value instanceof Integer) v.put(column(f), (Integer) value);
                else v.put(column(f), (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /**
     * getDeclaredFields sees only the class's own fields, so inherited ones such as id are never
     * columns; fields of any type other than int or String are ignored as well.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m)
                    && (f.getType() == int.class || f.getType() == String.class)) {
                // Fields are usually package-private, so access has to be opened for get and set.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String column(Field f) {
        // Two field names that differ only in underscores or case would map to the same column.
        return f.getName().replace("_", "").toUpperCase(java.util.Locale.US);
    }

    private static String table(Class<?> type) {
        // e.g. LorveNia gives LORVENIA; classes with the same simple name in different packages
        // share one table.
        return type.getSimpleName().toUpperCase(java.util.Locale.US);
    }

    /**
     * Synchronized so the check and replacement of the shared helper happen as one step.
     */
    private static synchronized SQLiteDatabase database(Class<?> type) {
        Context context = MainApplication.getGlobalContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            // onCreate and onUpgrade do nothing because each model's table is created below, on
            // every call.
            helper = new SQLiteOpenHelper(context, "sugar.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // e.g. a model with reward_date gives "... (ID INTEGER PRIMARY KEY AUTOINCREMENT,
        // REWARDDATE TEXT, ...)"; IF NOT EXISTS leaves an existing table's columns unchanged.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(type)) {
            sql.append(", ").append(column(f)).append(f.getType() == int.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
