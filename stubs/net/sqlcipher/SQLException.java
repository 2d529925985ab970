/*
 * Stand-in for SQLCipher (see README): the exception a failed database call throws.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
	public SQLException(String error) {
		super(error);
	}
}
