/*
 * Static helpers that read and write values through content providers: a project-info provider
 * addressed by table name, its language-selection table, and a system-setting table that holds the
 * current input source. Each reader queries the whole table and takes values from the first row,
 * or from every row for languages. It closes the cursor and falls back to an empty string, an
 * empty list or 0 when the query returns null or no rows. The writer updates one column of a named
 * table.
 */
package com.elsania.tv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;

public class CtvCommonUtils {
    private static final String TAG = "CtvCommonUtils";

    /**
     * projectInfo is appended to the URI as the table path and info names the column to read. Only
     * the first row is used, so a null cursor or an empty table leaves the result as the empty
     * string.
     */
    public static String getElsaniaProjectInfo(Context context, String projectInfo, String info) {
        String relust = "";
        Uri uri = Uri.parse("content://cultrawview.tv.projectinfo/" + projectInfo);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                relust = cursor.getString(cursor
                        .getColumnIndex(info));
            }
            cursor.close();
        }
        return relust;
    }

    /**
     * Collects the language column of every row whose flag column equals 1, in cursor order. Rows
     * with any other flag are skipped, and a null cursor yields an empty list.
     */
    public static java.util.ArrayList<String> getCultraviewgetlanguagelist(Context context) {
        java.util.ArrayList<String> languagelist = new java.util.ArrayList<String>();
        Uri uri = Uri.parse("content://cultrawview.tv.projectinfo/tbl_Languageselect");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int i = cursor.getInt(cursor
                            .getColumnIndex("flag"));
                    if (i == 1) {
                        languagelist.add(cursor.getString(cursor
                        .getColumnIndex("language")));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return languagelist;
    }

    /**
     * Get current input source type (enInputSourceType) from the user setting database.
     *
     * @param context
     *            Context
     * @return Current input source type, or 0 if no row exists
     */
    public static int getCurrentSourceFromDb(Context context) {
        int currentSource = 0;
        Cursor tvCursor = context.getContentResolver().query(Uri.parse("content://mstar.tv.usersetting/systemsetting"),
                null, null, null, null);
        if (tvCursor != null) {
            if (tvCursor.moveToFirst()) {

                // Only the first row of the systemsetting table is read, so currentSource stays 0
                // when the table is empty.
                currentSource = tvCursor.getInt(tvCursor.getColumnIndex("enInputSourceType"));
            }
            tvCursor.close();
        }
        return currentSource;
    }

    /**
     * Writes projectSetting into column info of table projectInfo with no selection, so which rows
     * change is left to the provider.
     */
    public static void setElsaniaProjectInfo(Context context, String projectInfo, String info,
            String projectSetting) {
        ContentValues cv = new ContentValues();
        cv.put(info, projectSetting);
        // uu keeps -1 only when update throws SQLException, because a completed update returns a
        // row count of 0 or more. The message below is therefore printed only after that
        // exception.
        long uu = -1;
        try {
            Uri uri1 = Uri.parse("content://cultrawview.tv.projectinfo/"
                    + projectInfo);
            // update the table
            uu = context.getContentResolver().update(uri1, cv, null, null);
        } catch (SQLException sqlitee) {
        }
        // report when the update failed
        if (uu == -1) {
            System.out.println("update tbl_Configuration ignored");
        }
    }
}
