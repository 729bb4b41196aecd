// Stand-in for the andbase library's AbStrUtil (string helpers).
package com.ab.util;

public class AbStrUtil {

    /** True for null or a blank string. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
