package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the JPush SDK is not served here):
 * told the result of setting the alias and tags, with the alias and tags now kept.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
