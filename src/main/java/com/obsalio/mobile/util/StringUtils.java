package com.obsalio.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers used across the SDK.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True when the string is not null and holds a character other than whitespace. */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** The part of {@code str} after the last {@code separator}; "" when the separator is absent. */
    public static String substringAfterLast(String str, String separator) {
        if (str == null || separator == null || separator.length() == 0) {
            return str == null ? null : "";
        }
        int pos = str.lastIndexOf(separator);
        if (pos == -1 || pos == str.length() - separator.length()) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }
}
