package com.rentenia.bmhshuihulu;

final class SelectedColumn extends ColumnEntity {
	final ColumnData owner;

	SelectedColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("精选");
		setTypeid(0);
	}
}
