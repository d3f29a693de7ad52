// Stand-in for the RadarUserRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of RadarUser's stored fields.
package io.realm;

public interface RadarUserRealmProxyInterface {
    long realmGet$id();
    String realmGet$username();
    String realmGet$name();
    String realmGet$picture();
    long realmGet$entry();
    Integer realmGet$session();
    void realmSet$id(long value);
    void realmSet$username(String value);
    void realmSet$name(String value);
    void realmSet$picture(String value);
    void realmSet$entry(long value);
    void realmSet$session(Integer value);
}
