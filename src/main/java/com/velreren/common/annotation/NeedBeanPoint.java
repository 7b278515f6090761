/*
 * Marks a method whose returned value the aspects enrich after it returns, by filling annotated
 * fields.
 */
package com.velreren.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
//定义注解的保留策略
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedBeanPoint {
}
