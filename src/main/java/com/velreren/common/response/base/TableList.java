/*
 * A plain ArrayList subtype that adds no behavior, only its own type name.
 */
package com.velreren.common.response.base;

import java.util.ArrayList;

public class TableList<E> extends ArrayList<E>{
    private static final long serialVersionUID = 1L;
}
