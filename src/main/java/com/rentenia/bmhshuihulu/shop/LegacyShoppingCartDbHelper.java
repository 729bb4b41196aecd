/*
 * Manages the legacy cart database at schema version 6. The database is named shoppingCart, like
 * its single table, and rows are keyed by itemId plus skuId.
 */
package com.rentenia.bmhshuihulu.shop;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.bmhshuihulu.App;

final class LegacyShoppingCartDbHelper extends SQLiteOpenHelper {

    final static String TABLE_NAME = "shoppingCart";

    public LegacyShoppingCartDbHelper() {
        super(App.getInstance(), TABLE_NAME, null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE 'shoppingCart' ('itemId' int,'title' text,'price' double,'pic' text,'skuId' text,'skuName' text,'ext' text,'num' int,primary key (itemId,skuId) )";

        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, so any change of version discards stored
        // cart rows.
        db.execSQL("DROP TABLE 'shoppingCart'");
        onCreate(db);
    }


}
