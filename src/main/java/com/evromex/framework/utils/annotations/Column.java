package com.evromex.framework.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
The Column annotation is to be placed at a field of a class to be
used as a database element.
@see Table
*/
@Documented
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	public String columnName() default "";
	public boolean isPrimaryKey() default false;
	public boolean allowNull() default true;
	public boolean unique() default false;
	public boolean hasIndex() default false;
}
