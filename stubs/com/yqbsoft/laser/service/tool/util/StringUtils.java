// Stand-in for the maker's laser tool library.
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {
    public static boolean isBlank(Object value) {
        return null == value || value.toString().trim().isEmpty();
    }

    public static boolean isEmpty(String value) {
        return null == value || value.isEmpty();
    }
}
