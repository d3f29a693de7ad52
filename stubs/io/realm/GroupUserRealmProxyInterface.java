// Stand-in for the GroupUserRealmProxyInterface that Realm's annotation processor generates: the
// realmGet$/realmSet$ accessors of GroupUser's stored fields.
package io.realm;

public interface GroupUserRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$username();
    void realmSet$username(String value);
    String realmGet$picture();
    void realmSet$picture(String value);
    long realmGet$entry();
    void realmSet$entry(long value);
    Integer realmGet$session();
    void realmSet$session(Integer value);
}
