/*
 * Marks a field whose value is passed to the named one-String method of the feign class's bean;
 * the result goes into the mapField field.
 */
package com.velreren.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
//定义注解的保留策略
@Retention(RetentionPolicy.RUNTIME)
public @interface MergeField {
    Class<? extends Object> feign() default Object.class;

    String method();

    String mapField();
}
