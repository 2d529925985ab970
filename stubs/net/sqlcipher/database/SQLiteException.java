/*
 * Stand-in for SQLCipher (see README): thrown when the database cannot be opened.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
	public SQLiteException(String error) {
		super(error);
	}
}
