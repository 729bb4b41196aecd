/*
 * Holds a topic's id and title, one per list row, in a serializable form.
 */
package com.rentenia.bmhshuihulu.aiba;

import java.io.Serializable;

public class TopicListItemData implements Serializable {
	public int topicId;
	public String title;
}
