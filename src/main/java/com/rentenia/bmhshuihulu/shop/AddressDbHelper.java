/*
 * Opens the shl_mall SQLite database at version 7 in the application context. It creates
 * address_table, which holds a contact's name, mobile and address along with province and city
 * names and ids.
 */
package com.rentenia.bmhshuihulu.shop;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.bmhshuihulu.App;

final class AddressDbHelper extends SQLiteOpenHelper {

    public AddressDbHelper() {
        super(App.getInstance(), "shl_mall", null, 7);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS address_table (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, s_city VARCHAR," +
                "s_province VARCHAR,c_cityid INT," +
                "c_provinceid INT,s_name VARCHAR," +
                "s_address VARCHAR," +
                "s_mobile VARCHAR)";

        db.execSQL(sql);

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A change of version drops the table with its saved rows and recreates it empty, so
        // stored addresses do not survive an upgrade.
        db.execSQL("DROP TABLE 'address_table'");
        onCreate(db);
    }
}
