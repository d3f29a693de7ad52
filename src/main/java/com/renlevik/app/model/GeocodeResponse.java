/*
 * A geocoding reply: a status string and an array of results.
 */
package com.renlevik.app.model;

public class GeocodeResponse {
    public String status;
    public GeocodeResult[] results;
}
