/*
 * Marks a field, read at runtime and inherited by subclasses, as filled from another table;
 * columnName has no default, so every use must set it.
 */
package com.evromex.framework.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectFromOtherTable {
	public String columnName();
}
