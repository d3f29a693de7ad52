/*
 * Plain key and value string pair, used as the entries of NearbyUserList.pairs.
 */
package com.renlevik.app.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue() {
    }
}
