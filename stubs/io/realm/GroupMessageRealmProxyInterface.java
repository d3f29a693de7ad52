// Stand-in for the GroupMessageRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of GroupMessage's stored fields.
package io.realm;

import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.GroupUser;

public interface GroupMessageRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    long realmGet$groupId();
    void realmSet$groupId(long value);
    GroupUser realmGet$user();
    void realmSet$user(GroupUser value);
    String realmGet$message();
    void realmSet$message(String value);
    int realmGet$state();
    void realmSet$state(int value);
    String realmGet$mediaData();
    void realmSet$mediaData(String value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    GroupMessage realmGet$repliedTo();
    void realmSet$repliedTo(GroupMessage value);
}
