package com.rentenia.tools;

import com.rentenia.bmhshuihulu.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * One named value (a String or a Date) kept in a private file of the app's files dir, so it
 * survives restarts. The callers always pass mode 0 and flag 1: that is the only kind of slot, a
 * private file written at once, so neither argument changes anything here.
 */
public class PersistentCache {
	private final String name;

	/**
	 * mode is not kept. Every instance with the same name shares the file "cache_" + name.
	 */
	public PersistentCache(String name, byte mode) {
		this.name = name;
	}

	public void put(String value, int flag) {
		write(value);
	}

	public void putTime(Date time, int flag) {
		write(time);
	}

	/**
	 * The stored value, or null when nothing is stored.
	 */
	public Object readObject() {
		File file = file();
		// No file means nothing stored. Nothing is logged in that case.
		if (!file.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error("PersistentCache " + name + ": " + e.getMessage());
			return null;
		} catch (ClassNotFoundException e) {
			Logger.error("PersistentCache " + name + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * The stored String, or null when no String is stored.
	 */
	public String readString() {
		Object value = readObject();
		// A stored Date reads as null here; use readObject to get it.
		return value instanceof String ? (String) value : null;
	}

	public String get() {
		return readString();
	}

	private File file() {
		// Needs App.getInstance() to be set. The file sits in the app's private files dir.
		return new File(App.getInstance().getFilesDir(), "cache_" + name);
	}

	private void write(Object value) {
		try {
			// FileOutputStream truncates the file, so each write replaces the value. A write that
			// fails partway leaves a file that later reads back as null.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.error("PersistentCache " + name + ": " + e.getMessage());
		}
	}
}
