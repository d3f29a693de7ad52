// Stand-in for the PvMessageRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of PvMessage's stored fields.
package io.realm;

import com.renlevik.app.model.PvMessage;

public interface PvMessageRealmProxyInterface {
    long realmGet$id();
    String realmGet$messageId();
    String realmGet$localId();
    long realmGet$localIndex();
    String realmGet$data();
    String realmGet$mediaString();
    long realmGet$timestamp();
    long realmGet$userId();
    int realmGet$state();
    boolean realmGet$self();
    PvMessage realmGet$repliedTo();
    String realmGet$coinsDataString();
    void realmSet$id(long value);
    void realmSet$messageId(String value);
    void realmSet$localId(String value);
    void realmSet$localIndex(long value);
    void realmSet$data(String value);
    void realmSet$mediaString(String value);
    void realmSet$timestamp(long value);
    void realmSet$userId(long value);
    void realmSet$state(int value);
    void realmSet$self(boolean value);
    void realmSet$repliedTo(PvMessage value);
    void realmSet$coinsDataString(String value);
}
