/*
 * Maps integer codes for the sign-in, registration and account screens to new fragments and to
 * text screen names, and holds two activity-level redirects. createFragment and getScreenName use
 * the same codes in separate switch statements, so a new code needs an entry in both to get a
 * fragment and a name. The class has no fields.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renlevik.app.R;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.dialog.BannedUserDialog;
import com.renlevik.app.fragment.ReasonsFragment;
import com.renlevik.app.fragment.auth.AuthDeleteAccountFragment;
import com.renlevik.app.fragment.auth.AuthDeprecatedFragment;
import com.renlevik.app.fragment.auth.AuthLoginFragment;
import com.renlevik.app.fragment.auth.AuthPhoneEnterFragment;
import com.renlevik.app.fragment.auth.AuthPhoneFragment;
import com.renlevik.app.fragment.auth.AuthPhoneVerifyFragment;
import com.renlevik.app.fragment.auth.AuthProfileSetFragment;
import com.renlevik.app.fragment.auth.AuthSelectCountryFragment;
import com.renlevik.app.fragment.auth.AuthSmsVerifyFragment;
import com.renlevik.app.fragment.auth.AuthUsernameFragment;
import com.renlevik.app.fragment.auth.AuthUsernamePasswordFragment;
import com.renlevik.app.fragment.auth.AuthUsernameSetFragment;
import com.renlevik.app.fragment.auth.AuthUsernameSuggestionFragment;
import com.renlevik.app.fragment.settings.SettingsChangePasswordFragment;
import com.renlevik.app.fragment.settings.SettingsProfileFragment;
import com.renlevik.app.model.RegisterState;

public class FragmentRouter {

    public static void prepareActivity(Activity activity) {
    }

    /**
     * A locked (banned) session shows the banned-user notice with its terms link.
     */
    public static void openBanPage(Activity activity) {
        // DialogUtils.showDialog takes an AppCompatActivity, so any other activity shows nothing.
        if (!(activity instanceof AppCompatActivity))
            return;
        BannedUserDialog.Builder builder = new BannedUserDialog.Builder(0);
        builder.setMessage(activity.getString(R.string.banned_user_message));
        DialogUtils.showDialog(builder.build(), (AppCompatActivity) activity);
    }

    /**
     * A guest who taps something that needs an account is sent to sign in.
     */
    public static void requireLogin(Activity activity) {
        // SignInActivity starts on top of the current activity, which is left running.
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }

    /**
     * Codes 6, 10 and 26 have a name here but no fragment in createFragment. Codes 15, 16, 18, 19,
     * 20 and 21 build a fragment but are named UNKNOWN.
     */
    public static String getScreenName(int code) {
        switch (code) {
            case 1:
                return "PHONE";
            case 2:
                return "ACTIVATE_SMS";
            case 4:
                return "PROFILE_REGISTER";
            case 5:
                return "LOGIN";
            case 6:
                return "SAME_ID_RECOVERY";
            case 8:
                return "FORGOT_PASSWORD";
            case 10:
                return "LOGOUT";
            case 11:
                return "DEPRECATION";
            case 12:
                return "USERNAME";
            case 14:
                return "DELETE_ACCOUNT";
            case 17:
                return "CHANGE_USERNAME";
            case 22:
                return "PHONE_ENTER";
            case 23:
                return "PHONE_VERIFY";
            case 24:
                return "PROFILE_SET";
            case 25:
                return "USERNAME_SET";
            case 26:
                return "LOGIN_LEGACY";
            case 27:
                return "COUNTRY_SELECT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * data must match the code: a String for 2, 16, 20, 21 and 23, a String[] for 25, and an
     * Integer or null for 14. Any other type throws ClassCastException, and codes outside the
     * switch return null.
     */
    public static Fragment createFragment(int code, Object data) {
        switch (code) {
            case 1:
                // Codes 1 and 8 open the same phone fragment, and 2 and 20 the same SMS fragment,
                // told apart only by RegisterState.
                return AuthPhoneFragment.newInstance(RegisterState.NONE);
            case 2:
                return AuthSmsVerifyFragment.newInstance(RegisterState.NONE, (String) data);
            case 4:
                return SettingsProfileFragment.newInstance(0, null);
            case 5:
                return AuthLoginFragment.newInstance();
            case 8:
                return AuthPhoneFragment.newInstance(RegisterState.FORGOT_PASSWORD);
            case 11:
                // 11 and 18, and 12 and 17, each reuse one fragment class with different numeric
                // arguments.
                return AuthDeprecatedFragment.newInstance(1);
            case 12:
                return AuthUsernameFragment.newInstance(0);
            case 14:
                // A null data gives 0 instead of unboxing null.
                return ReasonsFragment.newInstance(1, data != null ? (int) data : 0);
            case 15:
                return AuthDeleteAccountFragment.newInstance();
            case 16:
                return AuthUsernameSuggestionFragment.newInstance((String) data);
            case 17:
                return AuthUsernameFragment.newInstance(2);
            case 18:
                return AuthDeprecatedFragment.newInstance(2);
            case 19:
                return AuthUsernamePasswordFragment.newInstance();
            case 20:
                return AuthSmsVerifyFragment.newInstance(RegisterState.FORGOT_PASSWORD, (String) data);
            case 21:
                // Unlike the other codes, the token is wrapped in a Bundle under the key token
                // before reaching the fragment.
                Bundle b = new Bundle();
                b.putString("token", (String) data);
                return SettingsChangePasswordFragment.newInstance(1, b);
            case 22:
                return AuthPhoneEnterFragment.newInstance();
            case 25:
                return AuthUsernameSetFragment.newInstance((String[]) data);
            case 23:
                return AuthPhoneVerifyFragment.newInstance((String) data);
            case 24:
                return AuthProfileSetFragment.newInstance();
            case 27:
                return AuthSelectCountryFragment.newInstance();
            default:
                return null;
        }
    }
}
