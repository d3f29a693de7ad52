// Stand-in for the RadarRequestRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of RadarRequest's stored fields.
package io.realm;

import com.renlevik.app.model.RadarUser;

public interface RadarRequestRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    RadarUser realmGet$user();
    void realmSet$user(RadarUser user);
    boolean realmGet$self();
    void realmSet$self(boolean self);
    int realmGet$state();
    void realmSet$state(int state);
    long realmGet$timestamp();
    void realmSet$timestamp(long timestamp);
}
