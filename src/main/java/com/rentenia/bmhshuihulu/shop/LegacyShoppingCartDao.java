/*
 * Reads and deletes rows in the older shoppingCart table through LegacyShoppingCartDbHelper,
 * opening and closing a fresh database connection on each call. Each row becomes a GoodsEntity
 * whose rowId is the SQLite rowid that remove later uses to target it.
 */
package com.rentenia.bmhshuihulu.shop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class LegacyShoppingCartDao {
    public static ArrayList<GoodsEntity> loadAll() {
        ArrayList<GoodsEntity> result = new ArrayList<>();
        // Any exception, including a missing table or column, is swallowed and the rows read so
        // far are returned, so callers get a short or empty list rather than an error.
        try {
            SQLiteDatabase db = new LegacyShoppingCartDbHelper().getReadableDatabase();
            // rowid is selected explicitly because the table's composite primary key keeps it out
            // of select *.
            Cursor cursor = db.rawQuery("select rowid,* from shoppingCart", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsEntity info = new GoodsEntity();
                    info.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
                    info.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    info.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                    info.setItemId(cursor.getInt(cursor.getColumnIndex("itemId")));
                    info.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                    info.setSkuId(cursor.getString(cursor.getColumnIndex("skuId")));
                    info.setSkuName(cursor.getString(cursor.getColumnIndex("skuName")));
                    info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    info.setExt(cursor.getString(cursor.getColumnIndex("ext")));
                    result.add(info);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
        }
        return result;
    }

    public static void remove(GoodsEntity entity) {
        try {
            SQLiteDatabase db = new LegacyShoppingCartDbHelper().getWritableDatabase();
            // Deletes by the rowid captured in loadAll. Errors are swallowed, so a failed delete
            // leaves the row in place without any signal to the caller.
            db.delete("shoppingCart", " rowid=" + entity.getRowId(), null);
            db.close();
        } catch (Exception e) {
        }
    }
}
