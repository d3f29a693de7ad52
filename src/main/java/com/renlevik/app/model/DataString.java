package com.renlevik.app.model;

/**
 * A Success response carrying one string (a push token, a picture url, a purchase payload).
 */
public class DataString extends Success {
    /**
     * One string whose meaning depends on the call that returned it.
     */
    public String data;
}
