/*
 * Stand-in for the ActiveAndroid ORM's @Table annotation (com.activeandroid), which no package
 * registry serves. Written from this project's own callers.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link com.activeandroid.Model} subclass as stored in the table {@link #name()}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** 表名 */
    String name();
}
