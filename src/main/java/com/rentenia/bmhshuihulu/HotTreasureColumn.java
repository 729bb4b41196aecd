package com.rentenia.bmhshuihulu;

final class HotTreasureColumn extends ColumnEntity {
	final ColumnData owner;

	HotTreasureColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("热辣宝贝");
		setTypeid(1);
	}
}
