/*
 * Lets a user sign in with a Google account or move on to phone sign-in. A Google account is
 * returned by the sign-in intent or found cached in onStart. It is sent to the login API under the
 * "signIn" tag, and the result comes back through onResult, which routes the user by login status.
 * Server configuration events are applied to AppSession, and a sign-in method update rebuilds
 * which buttons are shown. While a login is pending, both buttons are dimmed and disabled and
 * dialog 101 is shown; every result path re-enables or leaves the screen and dismisses that
 * dialog.
 */
package com.renlevik.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.AppConfigsEvent;
import com.renlevik.app.model.AdConfiguration;
import com.renlevik.app.model.AppConfigurations;
import com.renlevik.app.model.FreeTrialConfig;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.PaymentConfiguration;
import com.renlevik.app.model.PromotePostConfiguration;
import com.renlevik.app.model.RadarLocationConfig;
import com.renlevik.app.model.RadarPricingConfig;
import com.renlevik.app.model.RateUsConfiguration;
import com.renlevik.app.model.SignInMethodConfig;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;

import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class SignInActivity extends BaseActivity implements ResponseHandler {

    /**
     * The four fields below are filled by SignInActivity_ViewBinding during ButterKnife.bind and
     * set back to null by its unbind.
     */
    SignInButton googleSignIn;
    GoogleSignInOptions signInOptions;
    Button phoneSignIn;
    GoogleSignInClient signInClient;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, which signIn uses, is handled, and a null result intent is
        // ignored.
        if (requestCode == 100 && data != null) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in intent failed or was cancelled. On
            // that path the buttons are re-enabled and dialog 101 is dismissed instead of sending
            // a login request.
            signInWithGoogleAccount(completedTask.getResult(ApiException.class));
        } catch (ApiException e) {
            Log.d("SignInActivity", "signInResult:failed code=" + e.getStatusCode());
            setSignInEnabled(Boolean.valueOf(true));
            ViewUtils.postDialogDismiss(101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding must come before the two calls below, because both use the bound button fields.
        ButterKnife.bind(this);
        TextFormatUtils.applyBoldFont(new TextView[]{this.phoneSignIn});
        setupGoogleSignIn();
        AppSession.refreshConfig();
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sticky immersive full screen
            getWindow().getDecorView().setSystemUiVisibility(5380);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the cached-account check below, so the "signIn" tag already has this
        // handler when that request is enqueued.
        RequestManager.registerHandler("signIn", this);
        // A previously signed-in Google account is sent to the server at every start, without a
        // button press.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            signInWithGoogleAccount(account);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RequestManager.unregisterHandler("signIn", this);
    }

    /**
     * The sign-in client is built here and only when Google sign-in is enabled. signIn depends on
     * it, and the button is made invisible otherwise.
     */
    private void setupGoogleSignIn() {
        boolean showGoogleButton = AppSession.isGoogleSignInEnabled();
        if (showGoogleButton) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            builder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
            this.signInOptions = builder.build();
            this.signInClient = GoogleSignIn.getClient(this, this.signInOptions);
        }
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden button still keeps its space in
        // the layout.
        this.googleSignIn.setVisibility(showGoogleButton ? 0 : 4);
        this.phoneSignIn.setVisibility(AppSession.isPhoneSignInEnabled() ? 0 : 4);
    }

    public void phoneLoginClicked(View v) {
        AnalyticsUtils.logEvent("Register", "Login", null);
        Intent intent = new Intent(this, AuthenticationActivity.class);
        // The extra chooses which page AuthenticationActivity opens on. Calling finish afterwards
        // means Back from that screen does not return here.
        intent.putExtra("initialPage", 22);
        startActivity(intent);
        finish();
    }

    public void onEvent(AppConfigsEvent event) {
        AppConfigurations configs = event.appConfigurations;
        // Events with no configuration list, or an empty one, are ignored.
        if (configs != null && configs.configs != null && configs.configs.size() > 0) {
            applyAppConfigurations(event.appConfigurations);
        }
    }

    public void signIn() {
        AnalyticsUtils.logEvent("Register", "SignInWithGoogleClicked", null);
        // Request code 100 is what onActivityResult checks for before reading the account.
        startActivityForResult(this.signInClient.getSignInIntent(), 100);
    }

    private void signInWithGoogleAccount(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount != null) {
            // Disables both buttons for the whole request. Each outcome in onResult, onError2 and
            // handleSignInResult either enables them again or leaves the screen.
            setSignInEnabled(Boolean.valueOf(false));
            // The display name is stored in Hawk under "NAME" before the request, so it is kept
            // whatever the server answers.
            Hawk.put("NAME", googleSignInAccount.getDisplayName());
            ViewUtils.showDialog(getSupportFragmentManager(), 101, false);
            // Type 110 is the value onResult checks. The "signIn" tag matches the handler
            // registered in onStart.
            RequestManager.newRequestWithType("signIn", 110).enqueue(ApiClient.getApi().loginWithGoogle(googleSignInAccount.getEmail(), googleSignInAccount.getIdToken()));
        }
    }

    /**
     * Disabled buttons are drawn at half opacity. Each view is null-checked because the binding's
     * unbind clears these fields.
     */
    private void setSignInEnabled(Boolean enabled) {
        float f = 1.0f;
        if (this.phoneSignIn != null) {
            this.phoneSignIn.setAlpha(enabled.booleanValue() ? 1.0f : 0.5f);
            this.phoneSignIn.setEnabled(enabled);
        }
        if (this.googleSignIn != null) {
            FrameLayout frameLayout = this.googleSignIn;
            if (!enabled.booleanValue()) {
                f = 0.5f;
            }
            frameLayout.setAlpha(f);
            this.googleSignIn.setEnabled(enabled);
        }
    }

    @Override
    public void onResult(String tag, int type, Object result, Object requestBundle) {
        if (type == 110) {
            Login loginResult = (Login) result;
            // The handling is posted to the UI thread because it changes views, starts activities
            // and shows toasts.
            AndroidUtilities.runOnUIThread(new Runnable() {
                public void run() {
                    if (loginResult.success) {
                        AppSession.onLogin(loginResult);
                        // Only an ACTIVE status counts as a sign-in for analytics. Any other
                        // successful status is logged as a sign-up.
                        if (loginResult.status == Login.LoginStatus.ACTIVE) {
                            AnalyticsUtils.logEvent("Register", "SignInWithGoogleSuccess", null);
                        } else {
                            AnalyticsUtils.logEvent("Register", "SignUpWithGoogleSuccess", null);
                        }
                        // ACTIVE opens the main screen. VERIFIED opens AuthenticationActivity at
                        // page 24 and closes this screen. Any other status keeps the user here
                        // with the buttons enabled again.
                        switch (loginResult.status) {
                            case ACTIVE:
                                SignInActivity.this.openRenlevikActivity();
                                break;
                            case VERIFIED:
                                Intent intent = new Intent(SignInActivity.this, AuthenticationActivity.class);
                                intent.putExtra("initialPage", 24);
                                SignInActivity.this.startActivity(intent);
                                SignInActivity.this.finish();
                                break;
                            default:
                                SignInActivity.this.setSignInEnabled(Boolean.valueOf(true));
                                break;
                        }
                    } else {
                        SignInActivity.this.showError(loginResult.localizedMessage);
                        AnalyticsUtils.logEvent("Register", "SmsVerificationServerError", loginResult.errorCode + "");
                        SignInActivity.this.setSignInEnabled(Boolean.valueOf(true));
                    }
                    // Runs for success and failure alike, so the progress dialog never outlives
                    // the response.
                    ViewUtils.postDialogDismiss(101);
                }
            });
        }
    }

    /**
     * Any failed request delivered to this handler restores the buttons and closes the progress
     * dialog, without showing a message.
     */
    @Override
    public void onError2(String tag, int type, int errorType, ResponseBody response, Object requestBundle) {
        setSignInEnabled(Boolean.valueOf(true));
        ViewUtils.postDialogDismiss(101);
    }

    private void showError(String error) {
        // TextUtils.isEmpty also catches null, so a missing server message falls back to the
        // generic error string. Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, TextUtils.isEmpty(error) ? TextFormatUtils.getLocalizedString(R.string.error_occurred) : error, 0).show();
    }

    private void openRenlevikActivity() {
        Intent intent = new Intent(this, RenlevikActivity.class);
        // New task, clearing the back stack
        intent.addFlags(268468224);
        startActivity(intent);
    }

    /**
     * Each entry is read as a JSON object and routed to the AppSession setter for its "type"
     * value. Entries with no "type", or with a type not listed here, are skipped. A non-object
     * entry makes getAsJsonObject throw.
     */
    private void applyAppConfigurations(AppConfigurations configurations) {
        Gson gson = new Gson();
        int len = configurations.configs.size();
        for (int i = 0; i < len; i++) {
            JsonElement configElement = configurations.configs.get(i);
            JsonObject jsonObject = configElement.getAsJsonObject();
            if (jsonObject.has("type")) {
                JsonElement element = jsonObject.get("type");
                if ("payment".equals(element.getAsString())) {
                    AppSession.applyPaymentConfig(gson.fromJson(configElement, PaymentConfiguration.class));
                } else if ("advertisement".equals(element.getAsString())) {
                    AppSession.applyAdConfig(gson.fromJson(configElement, AdConfiguration.class));
                } else if ("promotePost".equals(element.getAsString())) {
                    AppSession.applyPromotePostConfig(gson.fromJson(configElement, PromotePostConfiguration.class));
                } else if ("rate".equals(element.getAsString())) {
                    AppSession.applyRateUsConfig(gson.fromJson(configElement, RateUsConfiguration.class));
                } else if ("radarLocation".equals(element.getAsString())) {
                    AppSession.applyRadarLocationConfig(gson.fromJson(configElement, RadarLocationConfig.class));
                } else if ("radarPricing".equals(element.getAsString())) {
                    AppSession.applyRadarPricingConfig(gson.fromJson(configElement, RadarPricingConfig.class));
                } else if ("freeTrial".equals(element.getAsString())) {
                    AppSession.applyFreeTrialConfig(gson.fromJson(configElement, FreeTrialConfig.class));
                } else if ("signInMethod".equals(element.getAsString())) {
                    AppSession.applySignInConfig(gson.fromJson(configElement, SignInMethodConfig.class));
                    // The button setup is re-run after the sign-in method changes, posted to the
                    // UI thread because it changes visibility.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        public void run() {
                            SignInActivity.this.setupGoogleSignIn();
                        }
                    });
                }
            }
        }
    }
}
