/*
 * Answers media-store queries with a fixed list of tones: a path under /internal/audio/media
 * yields one row per title, or only the row whose id ends the path, and any other path yields an
 * empty cursor; writes change nothing.
 */
package com.quadevel.prayertimes.allah.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the device's media store, which the host has none of: three internal alarm tones,
 * found by the ringtone manager and named by their titles, and no other media (the start
 * registers it).
 */
public class DeviceTones extends ContentProvider {

    static final String[] TITLES = {"Bell", "Chimes", "Morning"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // With no projection, the rows carry just _id and title.
        if (projection == null) projection = new String[]{"_id", "title"};
        String last = uri.getLastPathSegment();
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; uri.getPath().startsWith("/internal/audio/media") && i < TITLES.length; i++) {
            // A numeric last segment keeps only the row with that id, so ".../media/2" gives just
            // Chimes.
            if (last.matches("\\d+") && Integer.parseInt(last) != i + 1) continue;
            Object[] row = new Object[projection.length];
            for (int j = 0; j < projection.length; j++) {
                String col = projection[j];
                // Ids run from 1; a quoted column returns its own text unquoted, any is_ flag is
                // 1, title_key is the lowercased title and every other column is the title.
                row[j] = col.equals("_id") ? (Object) (i + 1) : col.startsWith("\"") ? col.replace("\"", "")
                        : col.startsWith("is_") ? (Object) 1 : col.equals("title_key") ? TITLES[i].toLowerCase() : TITLES[i];
            }
            c.addRow(row);
        }
        return c;
    }

    @Override public String getType(Uri uri) { return "audio/ogg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
