/*
 * Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), which no
 * package registry serves (the served open SDK uses other package names). The project only
 * declares a field of this type and calls none of its members.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
