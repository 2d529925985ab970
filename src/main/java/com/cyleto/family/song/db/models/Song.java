/*
 * Song row model. id, uri, type and local become columns, while name and thumbnail stay in memory
 * only.
 */
package com.cyleto.family.song.db.models;

import android.graphics.Bitmap;

public class Song extends Model<Song> {
	@Column(columnName = "id")
	public String id;
	@Column(columnName = "uri")
	public String url;
	@Column(columnName = "type")
	public int type;
	public String name;
	public Bitmap thumbnail;
	@Column(columnName = "local")
	public boolean local;
}
