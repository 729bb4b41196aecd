package com.rentenia.bmhshuihulu;

final class VoiceColorColumn extends ColumnEntity {
	final ColumnData owner;

	VoiceColorColumn(final ColumnData owner) {
		this.owner = owner;
		setTitle("有声有色");
		setTypeid(8);
	}
}
