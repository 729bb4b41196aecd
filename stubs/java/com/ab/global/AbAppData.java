// Stand-in for the andbase library's AbAppData: the global debug-log switch.
package com.ab.global;

public class AbAppData {
    public static boolean DEBUG = false;
}
