// Stand-in for Google Play services' instance id (com.google.android.gms.iid.InstanceID), which
// hands out GCM registration tokens. Without Play services the token is made here: a random id
// kept in the app's preferences for this install, tied to the sender and scope asked for.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || scope == null)
            throw new IOException("INVALID_PARAMETERS");
        // Built locally, not issued by a server as in Play services.
        return getId() + ":" + scope + ":" + authorizedEntity;
    }
}
