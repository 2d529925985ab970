/*
 * Album record whose id and name fields map to table columns of the same names.
 */
package com.cyleto.family.song.db.models;

public class Album extends Model<Album> {
	@Column(columnName = "id")
	public String id;
	@Column(columnName = "name")
	public String name;
}
