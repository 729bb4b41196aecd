package com.rentenia.bmhshuihulu;

final class TwoSexColumn extends ColumnEntity {
	final ColumnData owner;

	TwoSexColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("两性界面");
		setTypeid(7);
	}
}
