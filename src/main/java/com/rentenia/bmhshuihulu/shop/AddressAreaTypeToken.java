/*
 * Captures the generic type List<AddressSetEntity> so Gson can build a typed list of areas from
 * AreaInfo in AddressAreaCallback.
 */
package com.rentenia.bmhshuihulu.shop;

import com.rentenia.bmhshuihulu.more.AddressSetEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AddressAreaTypeToken extends TypeToken<List<AddressSetEntity>> {
    final AddressAreaCallback callback;

    AddressAreaTypeToken(AddressAreaCallback addressAreaCallback) {
        callback = addressAreaCallback;
    }
}
