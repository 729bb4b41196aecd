package com.rentenia.bmhshuihulu;

final class MallShopColumn extends ColumnEntity {
	final ColumnData owner;

	MallShopColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("商城");
		setTypeid(-1);
	}
}
