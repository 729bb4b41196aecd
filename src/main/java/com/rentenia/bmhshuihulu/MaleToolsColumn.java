package com.rentenia.bmhshuihulu;

final class MaleToolsColumn extends ColumnEntity {
	final ColumnData owner;

	MaleToolsColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("男用器具");
		setTypeid(4);
	}
}
