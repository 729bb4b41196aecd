package com.rentenia.bmhshuihulu;

final class AdultEssentialsColumn extends ColumnEntity {
	final ColumnData owner;

	AdultEssentialsColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("成人必备");
		setTypeid(6);
	}
}
