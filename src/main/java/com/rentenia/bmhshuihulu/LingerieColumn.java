package com.rentenia.bmhshuihulu;

final class LingerieColumn extends ColumnEntity {
	final ColumnData owner;

	LingerieColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("情趣内衣");
		setTypeid(2);
	}
}
