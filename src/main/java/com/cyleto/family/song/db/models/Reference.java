/*
 * Marks a field in a referenced model. Its column is renamed through a @ForeignKey's column pairs.
 */
package com.cyleto.family.song.db.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Reference {
	String column();
}
