/*
 * Stand-in for the old Weibo SDK's single-sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler),
 * which no package registry serves. The project only declares a field of this type and calls none
 * of its members (it signs in to Weibo through the share SDK).
 */
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
