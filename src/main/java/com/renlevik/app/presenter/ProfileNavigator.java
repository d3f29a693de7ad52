/*
 * Lazily created singleton whose openProfile starts ProfileActivity from the given context.
 */
package com.renlevik.app.presenter;

import android.content.Context;
import android.content.Intent;

import com.renlevik.app.activity.ProfileActivity;

import java.util.HashSet;

public class ProfileNavigator {
    private static ProfileNavigator instance;

    private ProfileNavigator() {
        new HashSet<>(20);
        new HashSet<>();
    }

    public static ProfileNavigator getInstance() {
        if (instance == null)
            instance = new ProfileNavigator();
        return instance;
    }


    /**
     * Builds an explicit intent with no extras or flags and starts it directly from the caller's
     * context.
     */
    public void openProfile(Context context) {
        Intent i = new Intent(context, ProfileActivity.class);
        context.startActivity(i);
    }

}
