/*
 * Looks up strings by an integer index for the database package, through one static method that
 * keeps no state.
 */
package com.cyleto.family.song.db;

/**
 * The first commit hides some of its strings behind this class. They are not decoded here, so
 * every index gives the empty string: BaseTable's UNIQUE (id) then stands with no conflict clause.
 */
public class RandomStrings {
	public static String get(int index) {
		return "";
	}
}
