package com.renlevik.app.model;

import c.i.b.x.c_2;

/**
 * One geocoding result; only its address components are mapped.
 */
public class GeocodeResult {
    @c_2("address_components")
    public Address[] addresses;
}
