package com.rentenia.bmhshuihulu;

final class MoodAidColumn extends ColumnEntity {
	final ColumnData owner;

	MoodAidColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("调情助性");
		setTypeid(5);
	}
}
