/*
 * Two constants telling whether a bean value is a string or an object.
 */
package com.velreren.common.constant;

public enum NeedBeanType {
    BEAN_TYPE_STRING,
    BEAN_TYPE_OBJECT
}
