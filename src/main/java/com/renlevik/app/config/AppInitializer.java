/*
 * Provides an init hook for the Application whose body is empty.
 */
package com.renlevik.app.config;

import android.app.Application;

public class AppInitializer {
    public static void init(Application application) {}
}
