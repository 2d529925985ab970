/*
 * Marks a model field as a table column named by columnName, with its type taken from the field's
 * Java type.
 */
package com.cyleto.family.song.db.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为Model类下面的字段加上列的注解。这是metadata（元数据），注解不直接影响代码语义，但是可以工具和类库的方式来影响运行的程序。
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String columnName();
}
