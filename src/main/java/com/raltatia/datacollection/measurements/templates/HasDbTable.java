package com.raltatia.datacollection.measurements.templates;

import android.database.Cursor;

import com.raltatia.datacollection.utils.Database;

/**
 * A measurement that keeps its rows in a table until they are sent.
 */
public interface HasDbTable {

    String getTableName();

    Database getDatabase();

    /**
     * The rows to send, newest first.
     */
    Cursor getCursor();

    /**
     * Deletes the rows from firstId to lastId, both included.
     */
    void deleteRange(int firstId, int lastId);
}
