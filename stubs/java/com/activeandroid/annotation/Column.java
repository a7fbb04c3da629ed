/*
 * Stand-in for the ActiveAndroid ORM's @Column annotation (com.activeandroid), which no package
 * registry serves. Written from this project's own callers.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link com.activeandroid.Model} as a stored column. An empty name means the
 * column is named after the field. With index = true the column gets an index.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** 列名 */
    String name() default "";

    /** 是否为该列建索引 */
    boolean index() default false;
}
