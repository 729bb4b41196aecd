// Stand-in for the JPush SDK's TagAliasCallback: the result of JPushInterface.setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 = success (6002 = timeout in the real service). */
    void gotResult(int code, String alias, Set<String> tags);
}
