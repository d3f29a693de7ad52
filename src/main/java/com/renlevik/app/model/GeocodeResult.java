/*
 * One geocoding result, whose address parts Gson maps from the address_components key.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class GeocodeResult {
    @SerializedName("address_components")
    public Address[] addresses;
}
