/*
 * Null-or-empty checks. isNullOrEmpty tests the array itself, not the strings in it.
 */
package com.sdk.base.framework.utils.text;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(String... strings) {
        return strings == null || strings.length == 0;
    }
}
