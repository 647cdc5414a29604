/*
 * Error prefixes; each message ends with a colon and a space so that a detail can follow.
 */
package com.umeng.socialize.bean;

public enum UmengErrorCode {
    AuthorizeFailed("authorize failed: "),
    ShareFailed("share failed: ");

    private final String message;

    UmengErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
