package com.rentenia.bmhshuihulu;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PopicColumnToken extends TypeToken<List<ColumnEntity>> {
	final ColumnData owner;

	PopicColumnToken(final ColumnData owner) {
		this.owner = owner;
	}
}
