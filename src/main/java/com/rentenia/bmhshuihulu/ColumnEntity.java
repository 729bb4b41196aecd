package com.rentenia.bmhshuihulu;

/**
 * A tab column: its title and the type id its page loads. Gson reads the saved column lists
 * ("PopicColumn", "MallColumn") into it by field name.
 */
public class ColumnEntity {
	private String title;
	/**
	 * Gson fills this from the saved JSON by field name, so renaming the field breaks reading the
	 * lists.
	 */
	private int typeid;

	public ColumnEntity() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
}
