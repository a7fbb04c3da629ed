/*
 * Stand-in for the JPush push SDK's alias callback (cn.jpush.android.api.TagAliasCallback), which
 * no package registry serves. Written from this project's own callers.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to {@link JPushInterface#setAlias}: code 0 means the alias was accepted.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
