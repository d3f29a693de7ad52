// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. It
// answers with a Google account that the device's AccountManager holds (account type
// "com.google"); with none, nobody is signed in. Signing out is remembered until the next sign-in.
// The id token is "<server client id>:<email>", for the server stand-in to read.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";
    static final String EXTRA_ACCOUNT_NAME = "googleSignInAccountName";
    static final String EXTRA_CLIENT_ID = "googleSignInServerClientId";
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext(), options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean("signedOut", false)) return null;
        Account account = findAccount(context, prefs.getString("accountName", null));
        return account == null ? null : toAccount(account, prefs.getString("serverClientId", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Unlike Play services, this needs a GoogleSignInClient made earlier in this process;
        // without one every result fails as cancelled.
        Context context = GoogleSignInClient.lastContext;
        Account account = data == null || context == null ? null
                : findAccount(context, data.getStringExtra(EXTRA_ACCOUNT_NAME));
        if (account == null)
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
        prefs(context).edit().putBoolean("signedOut", false).putString("accountName", account.name)
                .putString("serverClientId", clientId).apply();
        return Task.forResult(toAccount(account, clientId));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gms.signin.standin", Context.MODE_PRIVATE);
    }

    // The named account, or else the first Google account on the device.
    static Account findAccount(Context context, String name) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        for (Account a : accounts)
            if (a.name.equals(name)) return a;
        return accounts.length > 0 ? accounts[0] : null;
    }

    private static GoogleSignInAccount toAccount(Account account, String serverClientId) {
        // Play services gives the profile name; here it is the text before '@'.
        String displayName = account.name.contains("@") ? account.name.substring(0, account.name.indexOf('@')) : account.name;
        String idToken = serverClientId == null ? null : serverClientId + ":" + account.name;
        return new GoogleSignInAccount(account.name, displayName, idToken);
    }
}
