/*
 * Runtime-visible class annotation giving the database table name an entity maps to; empty by
 * default.
 */
package com.iflytek.oauth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	/** 表名 */
	String name() default "";
}
