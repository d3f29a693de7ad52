/*
 * Gson fills this from JSON; the field `name` holds the short_name value, not long_name.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class Address {
    @SerializedName("long_name")
    public String longName;

    @SerializedName("short_name")
    public String name;

    public String[] types;
}
