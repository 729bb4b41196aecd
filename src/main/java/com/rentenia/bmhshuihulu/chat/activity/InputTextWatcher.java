/*
 * Watches the chat input. Every change enables the send button only when the text is non-empty.
 * After a change that inserted more than 3 characters, if the text holds both "[" and "]", the
 * whole text is re-rendered through faceParser with the cursor kept in place.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

/**
 * 输入框监听
 */
final class InputTextWatcher implements TextWatcher {
	private int changeCount;
	private int textLength;
	private int selectionStart;
	final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The setText below fires this watcher again. Because isConverting is true during it, the
		// nested call skips conversion. For example, typing "[smile]" in one 7-character insert
		// converts once, not recursively. The bracket test covers the whole text, not only the
		// inserted part.
		if( !activity.isConverting && this.changeCount>3){//用来匹配表情符号
		 
			 if(s.toString().indexOf("[") >=0 && s.toString().indexOf("]") >=0) {
				 activity.isConverting = true;
				 // The cursor is saved before setText and restored after it. The parsed text must
				 // be at least that long, or setSelection throws IndexOutOfBoundsException.
				 selectionStart = activity.inputEdit.getSelectionStart();

				activity.inputEdit.setText(new SpannableString(activity.faceParser.parseFaces(s.toString())));
				activity.inputEdit.setSelection(selectionStart);
				activity.isConverting = false;
		   }
		
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.textLength = s.toString().length();       
		  // The number of chars inserted, e.g. pasting 5 chars gives 5. Conversion needs more
		  // than 3.
		  this.changeCount = after;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().length() > 0) {
			activity.sendButton.setEnabled(true);
		} else {
			activity.sendButton.setEnabled(false);
		}
		activity.updateSendButton();

	}
	
	 

}
