package com.rentenia.bmhshuihulu;

final class EditorPickColumn extends ColumnEntity {
	final ColumnData owner;

	EditorPickColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("小编推荐");
		setTypeid(-2);
	}
}
