/*
 * Manages the current cart database at schema version 7. The database is named shoppingCarts, like
 * its table; it adds a vip95 column to the legacy layout and keys rows by itemId plus skuId.
 */
package com.rentenia.bmhshuihulu.shop;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.bmhshuihulu.App;

final class ShoppingCartDbHelper extends SQLiteOpenHelper {

    final static String TABLE_NAME = "shoppingCarts";

    public ShoppingCartDbHelper() {
        super(App.getInstance(), TABLE_NAME, null, 7);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE 'shoppingCarts' ('itemId' int,'title' text,'vip95' text,'price' double,'pic' text,'skuId' text,'skuName' text,'ext' text,'num' int,primary key (itemId,skuId) )";

        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops the table and recreates it, discarding stored cart rows.
        db.execSQL("DROP TABLE 'shoppingCarts'");
        onCreate(db);
    }
}
