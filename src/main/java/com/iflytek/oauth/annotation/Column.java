package com.iflytek.oauth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/** 是否主键 */
	boolean primaryKey() default false;
	/** 是否自增 */
	boolean autoIncrement() default false;
	/** 列名 */
	String columnName() default "";
	/** 默认值 */
	String defaultValue() default "";
	/** 最大长度 */
	int maxLength() default 0;
	/** 备注信息 */
	String comment() default "";
	/** 是否忽略该字段，默认false */
	boolean ignored() default false;
	/** 是否可为空，默认可以为空 */
	boolean nullable() default true;
}
