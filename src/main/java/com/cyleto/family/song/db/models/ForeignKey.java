package com.cyleto.family.song.db.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外键注解类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignKey {
	/**
	 * 本地表列名数组信息
	 */
	String[] localColumns();

	/**
	 * 外部表列名数组信息
	 */
	String[] foreignColumns();
}
