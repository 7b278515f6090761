/*
 * Makes random 32-character hex identifiers by removing the four dashes from a random UUID.
 */
package com.velreren.common.util;

import java.util.UUID;

public class GraceUUIDUtil {
    public static String getId(){
        return UUID.randomUUID().toString().replaceAll("-","");
    }
}
