package com.rentenia.bmhshuihulu;

final class SexyColumn extends ColumnEntity {
	final ColumnData owner;

	SexyColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("性感秀");
		setTypeid(2);
	}
}
