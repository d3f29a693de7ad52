package com.renlevik.app.model;

import c.i.b.x.c_2;

/**
 * Both fields are mapped to snake_case JSON keys, and the "short_name" value lands in the field
 * called name.
 */
public class Address {
    @c_2("long_name")
    public String longName;

    @c_2("short_name")
    public String name;

    public String[] types;
}
