/*
 * Reads and writes single hotel-mode values through a content provider: colname picks the path
 * under the provider's authority and key names the column. Both methods are static, keep no state
 * and swallow failures. Reads fall back to an empty string, and writes only print a message.
 */
package com.elsania.tv;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class CtvHotelmodeManager {
	private static final String TAG = "CtvHotelmodeManager";

    public static String getElsaniaHotelmodeInfo(Context context,String colname,String key){
        // The empty string is returned when the cursor is null, has no rows, or when any exception
        // occurs, including one raised while reading the key column.
        String columnValue="";
        try {
            Uri uri = Uri.parse("content://cultrawview.tv.hotelmode/"+colname);
            ContentResolver resolver = context.getContentResolver();
            // No projection, selection or sort order is given, so the provider returns all its
            // columns and rows for this path; only the first row is read.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if(cursor != null){
                try {
                    if (cursor.moveToFirst()) {
                        columnValue = cursor.getString(cursor.getColumnIndex(key));
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading the column throws.
                    cursor.close();
                }
          }
        } catch (Exception e) {
            return "";
        }
        return columnValue;
   }
    public static void setElsaniaHotelmodeInfo(Context context,String colname, String key,String value){
        int execteCount = 0;
        ContentValues values = new ContentValues();
        values.put(key, value);
        try {
            Uri uri = Uri.parse("content://cultrawview.tv.hotelmode/"+colname);
            ContentResolver resolver = context.getContentResolver();
            // No selection is given, so the update covers whatever rows the provider matches for
            // this path; the returned row count is otherwise dropped.
            execteCount = resolver.update(uri, values, null, null);
        }catch(SQLException e){
            execteCount = -1;
        } catch (Exception e) {
            execteCount = -1;
        }
        // -1 is set only by the catch blocks, so the message marks an exception, not an update
        // that changed zero rows.
        if(execteCount == -1){
            System.out.println("update hotelmode ignored");
        }
    }
}
