// Stand-in for the andbase library's AbAppUtil (device helpers).
package com.ab.util;

public class AbAppUtil {

    /** Number of CPU cores. */
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
