// Stands in for the UTDID library's com.ta.utdid2.android.utils.StringUtils (outside code).
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
