package com.rentenia.bmhshuihulu;

final class FemaleToolsColumn extends ColumnEntity {
	final ColumnData owner;

	FemaleToolsColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("女用器具");
		setTypeid(3);
	}
}
