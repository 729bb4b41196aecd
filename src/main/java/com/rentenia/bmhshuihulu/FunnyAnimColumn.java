package com.rentenia.bmhshuihulu;

final class FunnyAnimColumn extends ColumnEntity {
	final ColumnData owner;

	FunnyAnimColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("搞笑动图");
		setTypeid(3);
	}
}
