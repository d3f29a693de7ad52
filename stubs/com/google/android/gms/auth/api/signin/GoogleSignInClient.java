// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient.
// The sign-in intent names the account to use: the first
// Google account of the device's AccountManager. Nothing answers it here, so the caller's
// onActivityResult gets it back only when a test or the host delivers the result.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static Context lastContext;

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
        lastContext = context;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        // Always the first account, with no chooser as Play services shows.
        Account account = GoogleSignIn.findAccount(context, null);
        if (account != null) intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, account.name);
        intent.putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().putBoolean("signedOut", true).apply();
        return Task.forResult(null);
    }
}
