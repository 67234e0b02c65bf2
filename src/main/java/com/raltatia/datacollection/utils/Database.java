package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * An SDK database: gives the open SQLiteDatabase it keeps.
 */
public interface Database {

  SQLiteDatabase getSqliteDatabase();
}
