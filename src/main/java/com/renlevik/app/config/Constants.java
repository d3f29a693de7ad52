/*
 * Holds one public string constant inside a static array.
 */
package com.renlevik.app.config;

public class Constants {
    public static final String[] values = {"YIX7j11V674b4J2odsrmGjoUfoI="};
}
