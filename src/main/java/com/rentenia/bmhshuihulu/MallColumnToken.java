package com.rentenia.bmhshuihulu;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MallColumnToken extends TypeToken<List<ColumnEntity>> {
	final ColumnData owner;

	MallColumnToken(final ColumnData owner) {
		this.owner = owner;
	}
}
