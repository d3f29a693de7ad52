// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialsApi.
// There is no account picker of Google Play services here to offer a phone number, so no hint
// picker is given.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public class CredentialsApi {
    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        // Null, unlike Play services.
        return null;
    }
}
