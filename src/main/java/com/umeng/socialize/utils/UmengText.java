/*
 * Holds user-facing texts and the format that puts an error's detail in brackets.
 */
package com.umeng.socialize.utils;

public class UmengText {
    public static final String MAN = "男";
    public static final String WOMAN = "女";

    public static class AUTH {
        public static final String AUTH_DENIED = "the user or the platform refused the authorization";
    }

    /** An error's text with the detail that tells where to look. */
    public static String errorWithUrl(String error, String detail) {
        // Example: errorWithUrl("failed", "code") gives "failed (code)".
        return error + " (" + detail + ")";
    }
}
