/*
 * Base for models, holding extras and an item list. These inherited fields never become table
 * columns.
 */
package com.cyleto.family.song.db.models;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 建模的泛型父类，相关类也要继承
 * 泛型T也要建模
 *
 * @param <T>
 */
public abstract class Model<T> {
	public Bundle extras = new Bundle();
	public List<T> items = new ArrayList<T>();
}
