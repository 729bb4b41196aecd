/*
 * Reads and writes cart rows in the shoppingCarts table through ShoppingCartDbHelper, opening a
 * new connection for each operation. readEntity maps one cursor row, including the SQLite rowid,
 * to a GoodsEntity, and loadAll and findItem build on it. save chooses between update and insert
 * by the entity's rowid; a new item that matches an existing itemId and skuId is merged into that
 * row by adding the quantities. deleteItems consumes the string built by
 * ShoppingCartAdapter.buildCheckedIds.
 */
package com.rentenia.bmhshuihulu.shop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 描述: 购物车数据访问
 */
public final class ShoppingCartDao {

    /**
     * 根据商品ID+规格ID 加载单一数据
     */
    private static GoodsEntity findItem(final int itemId, final String skuId) {
        GoodsEntity result = null;
        // skuid=null 匹配不到任何记录
        if (skuId == null) {
            return result;
        }
        SQLiteDatabase db = new ShoppingCartDbHelper().getReadableDatabase();
        // SQLite column names are case-insensitive, so skuid matches skuId; if several rows
        // matched, the last one read would be returned.
        Cursor cursor = db.rawQuery("select rowid,* from shoppingCarts where itemId=? and skuid=?", new String[]{String.valueOf(itemId), skuId});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result = readEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        db.close();
        return result;
    }

    private static GoodsEntity readEntity(Cursor cursor) {

        GoodsEntity result = new GoodsEntity();
        result.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
        result.setNum(cursor.getInt(cursor.getColumnIndex("num")));
        result.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        result.setItemId(cursor.getInt(cursor.getColumnIndex("itemId")));
        result.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        result.setSkuId(cursor.getString(cursor.getColumnIndex("skuId")));
        result.setSkuName(cursor.getString(cursor.getColumnIndex("skuName")));
        result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        result.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        try {
            // vip95 is read inside its own try, so a failure on that column is only printed and
            // the entity is still returned without it.
            result.setVip95(cursor.getString(cursor.getColumnIndex("vip95")));
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载全部记录
     */
    public static ArrayList<GoodsEntity> loadAll() {
        ArrayList<GoodsEntity> result = new ArrayList<>();

        // Exceptions are swallowed and whatever was read so far is returned; an unreadable table
        // gives an empty list.
        try {
            SQLiteDatabase db = new ShoppingCartDbHelper().getReadableDatabase();
            // rowid must be selected explicitly because the composite primary key keeps it out of
            // select *.
            Cursor cursor = db.rawQuery("select rowid,* from shoppingCarts", null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsEntity info = readEntity(cursor);
                    result.add(info);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e){

        }

        return result;
    }

    /**
     * 保存实体数据到数据库
     */
    public static void save(final GoodsEntity goodsEntity) {
        try {
            SQLiteDatabase db = new ShoppingCartDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("itemId", goodsEntity.getItemId());
            values.put("title", goodsEntity.getTitle());
            values.put("price", goodsEntity.getPrice());
            values.put("pic", goodsEntity.getPic());
            values.put("skuId", goodsEntity.getSkuId());
            values.put("skuName", goodsEntity.getSkuName());
            values.put("num", goodsEntity.getNum());
            values.put("ext", goodsEntity.getExt());
            values.put("vip95", goodsEntity.getVip95());
            // A rowid of 0 marks an entity not yet linked to a row. Example: an existing row with
            // num 2 and an incoming entity with num 3 is updated to num 5, and its other columns
            // take the incoming values; the incoming entity's rowid stays 0.
            if (goodsEntity.getRowId() == 0) {
                GoodsEntity existItem = findItem(goodsEntity.getItemId(), goodsEntity.getSkuId());
                if (existItem != null) {
                    values.put("num", existItem.getNum() + goodsEntity.getNum());
                    db.update("shoppingCarts", values, " rowId=" + existItem.getRowId(), null);
                } else {
                    // insert returns the new rowid, or -1 on failure, and storing it on the entity
                    // makes later saves update that row.
                    goodsEntity.setRowId(db.insert("shoppingCarts", null, values));
                }
            } else {
                db.update("shoppingCarts", values, " rowId=" + goodsEntity.getRowId(), null);
            }
            db.close();
        } catch (Exception e){

        }
    }

    /**
     * 根据ID列表(itemId:skuId:...;)删除购物车条目
     */
    public static void deleteItems(String checkedIds) {
        SQLiteDatabase db = new ShoppingCartDbHelper().getWritableDatabase();
        // A doubled separator yields empty pieces, which are skipped; Java's split already drops
        // trailing empty ones.
        String[] items = checkedIds.split(";");
        for (String ids : items) {
            if (TextUtils.isEmpty(ids)) {
                continue;
            }
            String[] arr = ids.split(":");
            // Only the itemId and skuId fields are used. Example: "101:sku1:2:;" deletes the row
            // with itemId 101 and skuId sku1.
            db.delete("shoppingCarts", " itemId=? and skuid=?", new String[]{arr[0], arr[1]});
        }
        db.close();
    }

    /**
     * 计算购物车条目数
     */
    public static int countItems() {
        int result = 0;
        SQLiteDatabase db = new ShoppingCartDbHelper().getReadableDatabase();
        // count(num) counts rows whose num is not null, so it gives the number of cart lines
        // rather than the sum of quantities. The aggregate returns one row, so the loop sets
        // result once.
        Cursor cursor = db.rawQuery("select count(num) from shoppingCarts", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        return result;
    }
}
