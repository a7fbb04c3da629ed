/*
 * Stand-in for the old Weibo SDK's app registration (com.sina.weibo.sdk.auth.AuthInfo), which no
 * package registry serves. The project only declares a field of this type and calls none of its
 * members.
 */
package com.sina.weibo.sdk.auth;

public class AuthInfo {
}
