/*
 * Stand-in for the old Weibo SDK's error (com.sina.weibo.sdk.exception.WeiboException), which no
 * package registry serves. Written from this project's own callers.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
