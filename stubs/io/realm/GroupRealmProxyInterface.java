// Stand-in for the GroupRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of Group's stored fields.
package io.realm;

import com.renlevik.app.model.GroupMessage;

public interface GroupRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$name();
    void realmSet$name(String value);
    int realmGet$membersCount();
    void realmSet$membersCount(int value);
    String realmGet$urlKey();
    void realmSet$urlKey(String value);
    String realmGet$color();
    void realmSet$color(String value);
    String realmGet$imagePath();
    void realmSet$imagePath(String value);
    GroupMessage realmGet$lastMessage();
    void realmSet$lastMessage(GroupMessage value);
    int realmGet$news();
    void realmSet$news(int value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    boolean realmGet$muted();
    void realmSet$muted(boolean value);
    int realmGet$lastSeen();
    void realmSet$lastSeen(int value);
}
