/*
 * Lets the user choose a username during registration and sends it to the server. Suggestions come
 * from the fragment arguments, from saved state, or from a suggestion request sent in onCreate
 * when neither supplies any. They are shown as tappable chips that copy their text into the input.
 * The save button, wired by the binding class, calls register. register validates the length,
 * shows a progress dialog and enqueues the add-username request with a referral code read from
 * assets. Replies to both requests share the "authUsernameSet" tag and reach onResult only between
 * onStart and onStop, where they are told apart by task id.
 */
package com.renlevik.app.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.StringList;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import org.telegram.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

public class AuthUsernameSetFragment extends BaseWizardFragment implements ResponseHandler {
    /**
     * Task id given only to the suggestion request, so onResult can tell its reply from the
     * add-username reply, which is built without a type.
     */
    private static final int REQUEST_SUGGESTION = 99;
    /**
     * Id of the progress dialog shown while the add-username request runs; onError2 dismisses it
     * by this id.
     */
    private static final int DIALOG_PROGRESS = 100;

    Unbinder unbinder;

    /**
     * Pixel size read from resources by the binding, which is why the chips apply it with
     * COMPLEX_UNIT_PX.
     */
    int textSizeLarge;

    EditText usernameInput;
    View suggestionLayout;
    TextView suggestionsTitle;
    LinearLayout suggestions;

    HorizontalScrollView sugestionsScrollView;
    Button save;

    /**
     * Emits an empty string each time the input filter rejects typed text. Nothing is installed
     * until onViewCreated subscribes, because the filters are created inside the subscribe
     * callback.
     */
    Observable<String> usernameFilterObservable;
    Subscription filterSubscription;
    InputFilter[] inputFilters;

    /**
     * Colour int resolved by the binding and used as the chip text colour.
     */
    int renlevikAlternative;
    RequestBuilder<User> addUsernameCall;

    RequestBuilder<StringList> suggestionsCall;
    /**
     * Current suggestions. They are replaced by the arguments, saved state, the suggestion reply
     * or a failed add-username reply, and are saved on recreation.
     */
    String[] suggestionNames;
    private String referralCode;


    /**
     * Each chip's tag holds the bare suggestion, so a tap copies the name without the "@" the chip
     * displays.
     */
    View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            usernameInput.setText(v.getTag().toString());
        }
    };

    /**
     * Posted 200 ms after the view is created, and cancelled in onDestroyView before unbinding so
     * it never runs after usernameInput has been cleared.
     */
    private Runnable hideKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            AndroidUtilities.hideKeyboard(usernameInput);
        }
    };

    /**
     * Suggestions travel under "suggestions", which onCreate reads back. A null or empty array
     * makes onCreate ask the server instead.
     */
    public static AuthUsernameSetFragment newInstance(String[] suggestions) {
        Bundle b = new Bundle();
        b.putStringArray("suggestions", suggestions);

        AuthUsernameSetFragment result = new AuthUsernameSetFragment();
        result.setArguments(b);
        return result;
    }


    /**
     * Accepts only 6 to 20 characters. For example, "abc" (length 3) gets the length message, and
     * null or empty input gets the empty-field message. Any failure logs an analytics event and
     * shows a toast; the result is true only when no error resource was chosen.
     */
    private boolean validateUsername(String username) {
        int errorRes = 0;
        if (TextUtils.isEmpty(username)) {
            errorRes = R.string.msg_empty_field;
        } else {
            int size = username.length();
            if (size < 6 || size > 20) {
                errorRes = R.string.msg_username_length;
            }
        }

        if (errorRes != 0) {
            AnalyticsUtils.logEvent("Register", "SetUserPassInvalidInput", null);
            showToast(TextFormatUtils.getFormattedString(errorRes, true));
        }

        return errorRes == 0;
    }

    /**
     * Reads the whole "ref" asset into referralCode with the platform default charset. If anything
     * throws, referralCode keeps its previous value, which may be one restored in onCreate or
     * null.
     */
    private void loadReferralCode() {
        try {
            InputStream is = getContext().getAssets().open("ref");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            referralCode = new String(buffer);
        } catch (Exception e) {

        }
    }

    /**
     * Uses dialog id 100, the only id onEvent reacts to, so pressing OK here still leads on to the
     * home screen. Because the dialog is not cancelable, OK is the only way to close it.
     */
    private void showConfirmDialog() {
        RenlevikAlertDialog.Builder alert = new RenlevikAlertDialog.Builder(100);
        alert.setTitleRes(R.string.title_username_invalid);
        alert.setMessageRes(R.string.description_username_taken);
        alert.setOkTextRes(R.string.dialog_btn_ok);
        DialogFragment dialog = alert.build();
        dialog.setCancelable(false);

        DialogUtils.showDialogInFragment(dialog, this);
    }

    /**
     * Rebuilds the chip row from suggestionNames and hides the whole section when there are none.
     * With fillUsername, the first suggestion is also put into the input.
     */
    private void showSuggestions(boolean fillUsername) {
        if (suggestionNames == null || suggestionNames.length <= 0) {
            suggestionLayout.setVisibility(View.GONE);
            return;
        }

        if (fillUsername)
            usernameInput.setText(suggestionNames[0]);

        suggestions.removeAllViews();
        suggestionLayout.setVisibility(View.VISIBLE);
        // Chips are added from last to first, so for ["a","b","c"] the row reads @c @b @a.
        for (int i = suggestionNames.length - 1; i >= 0; i--) {
            TextView sugg = new TextView(getContext());
            sugg.setText("@" + suggestionNames[i]);
            sugg.setTag(suggestionNames[i]);
            sugg.setOnClickListener(suggestionClickListener);
            sugg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
            sugg.setPadding(AndroidUtilities.dp(6.0F), AndroidUtilities.dp(3.0F), AndroidUtilities.dp(6.0F), AndroidUtilities.dp(3.0F));
            sugg.setBackgroundResource(R.drawable.chip_background);
            sugg.setTextColor(renlevikAlternative);

            // -2 is the platform's WRAP_CONTENT value, applied to both width and height.
            suggestions.addView(sugg, LayoutHelper.createLinear(-2, -2, 5.0F, 0.0F, 0.0F, 0.0F));
        }

        // The scroll must wait until the new chips are laid out. The null check is repeated inside
        // because the view can be unbound before the runnable fires.
        if (sugestionsScrollView != null)
            AndroidUtilities.runAfterLayout(sugestionsScrollView, new Runnable() {
                @Override
                public void run() {
                    if (sugestionsScrollView != null)
                        sugestionsScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                }
            });
    }

    /**
     * Uses dialog id 101, which onEvent ignores, so OK only closes the dialog.
     */
    private void showErrorDialog() {
        RenlevikAlertDialog.Builder alert = new RenlevikAlertDialog.Builder(101);
        alert.setTitleRes(R.string.title_username_invalid);
        alert.setMessageRes(R.string.description_username_invalid);
        alert.setOkTextRes(R.string.dialog_btn_ok);
        DialogFragment dialog = alert.build();
        dialog.setCancelable(false);

        DialogUtils.showDialogInFragment(dialog, this);
    }

    /**
     * The filter subscription is released here rather than with the view, so it lasts for the
     * fragment's whole life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterSubscription != null && !filterSubscription.isUnsubscribed())
            filterSubscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidUtilities.cancelRunOnUIThread(hideKeyboardRunnable);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Username Set");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for DialogButtonClick events and network results only while started; onStop undoes
        // both.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("authUsernameSet", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("authUsernameSet", this);
    }

    /**
     * Called by the binding's debounced click on the save button; submits whatever is currently
     * typed.
     */
    public void register() {
        submitUsername(usernameInput.getText().toString());
    }

    public void submitUsername(String username) {
        // Invalid input has already shown its own toast, so the method just stops without a dialog
        // or request.
        if (!validateUsername(username))
            return;

        ViewUtils.showDialog(getFragmentManager(), DIALOG_PROGRESS, false);
        // Built without a task type, so its reply takes the non-suggestion branch in onResult.
        addUsernameCall = RequestManager.newRequest("authUsernameSet");
        // Loaded after the request is created and before it is enqueued, so each submit reads the
        // asset again.
        loadReferralCode();
        addUsernameCall.enqueue(ApiClient.getApi().addUsername(username, referralCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // The argument array, when present, overwrites suggestions restored from saved state. Only
        // the referral code depends on saved state alone.
        if (savedInstanceState != null) {
            suggestionNames = savedInstanceState.getStringArray("suggestions");
            referralCode = savedInstanceState.getString("referral");
        }

        if (b != null)
            suggestionNames = b.getStringArray("suggestions");

        // The request is created here but sent only when a current user exists. Otherwise the
        // suggestion section stays hidden.
        if (suggestionNames == null || suggestionNames.length == 0) {
            User user = AppSession.getCurrentUser();

            suggestionsCall = RequestManager.newRequestWithType("authUsernameSet", REQUEST_SUGGESTION);
            if (user != null)
                suggestionsCall.enqueue(ApiClient.getApi().suggestUsername(user.name, user.name, user.name, null));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("suggestions", suggestionNames);
        outState.putString("referral", referralCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_auth_username, container, false);
        // Binding must come first: every line below uses the bound views.
        unbinder = ButterKnife.bind(this, result);

        TextFormatUtils.applyBoldFont(save);
        usernameFilterObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                // Specify the maximum length of a filter
                InputFilter.LengthFilter filter = new InputFilter.LengthFilter(20);

                // The filters run in array order: the character check first, then the 20-character
                // cap. An inserted chunk is kept whole only if every character is a letter, digit,
                // underscore or dot, so pasting "ab-c" inserts nothing.
                inputFilters = new InputFilter[]{
                        new InputFilter() {

                            @Override
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                                String blockCharacterSet = "[a-zA-Z0-9_.]+";

                                // An empty String source is returned unchanged, so removing text
                                // is not reported as a rejection.
                                if (src.equals("")) {
                                    return src;
                                }

                                if (src.toString().matches(blockCharacterSet)) {
                                    return src;
                                }

                                // reports the rejected input so a hint can be shown
                                subscriber.onNext("");

                                return "";
                            }
                        }, filter
                };
                usernameInput.setFilters(inputFilters);
            }
        });

        sugestionsScrollView.setHorizontalScrollBarEnabled(false);

        AndroidUtilities.runOnUIThread(hideKeyboardRunnable, 200L);

        // Fills the input with the first known suggestion, if there is one.
        showSuggestions(true);
        return result;
    }

    /**
     * EventBus delivers this while the fragment is registered in onStart. Only OK on dialog 100
     * (the confirm dialog) is handled.
     */
    public void onEvent(DialogButtonClick event) {
        if (event.identifier != 100)
            return;

        if (event.button == RenlevikAlertDialog.ButtonType.OK) {
            onUsernameAccepted();
        }
    }

    private void onUsernameAccepted() {
        // The last registration step: home opens in a new task, clearing the wizard.
        Intent intent = new Intent(getActivity(), RenlevikActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * An empty message, for example a server error with no localized text, falls back to the
     * connection-error string.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message))
            message = TextFormatUtils.getLocalizedString(R.string.error_connection);

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (usernameFilterObservable != null) {
            // throttleFirst keeps only the first rejection in each 500 ms window, so a burst of
            // rejected keystrokes produces one toast. observeOn moves the toast to the main
            // thread.
            filterSubscription = usernameFilterObservable.throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {
                            Toast.makeText(getContext(), R.string.error_username_filter, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Shows the server's suggestions without touching the input, then chooses by error code. 2049
     * gives the confirm dialog, 2047 the error dialog, and any other code a toast with the server
     * message.
     */
    private void handleError(User result) {
        suggestionNames = result.usernameSuggestions;

        showSuggestions(false);

        switch (result.errorCode) {
            case 2049:
                showConfirmDialog();
                break;
            case 2047:
                showErrorDialog();
                break;
            default:
                showToast(result.localizedMessage);
                break;
        }

    }

    @Override
    public void onResult(String tag, int taskId, Object obj, Object objUser) {
        // The suggestion reply shows no progress dialog, so this branch only replaces the list and
        // fills the input with its first entry.
        if (taskId == REQUEST_SUGGESTION) {
            suggestionNames = ((StringList) obj).list;
            showSuggestions(true);
        } else {
            ViewUtils.postDialogDismiss(100);
            User result = (User) obj;

            if (result.success) {
                AnalyticsUtils.logEvent("Register", "Add_Username", null);

                // The returned user is stored before the home screen starts.
                AppSession.setCurrentUser(result);

                onUsernameAccepted();
            } else {
                AnalyticsUtils.logEvent("Register", "SetUserPassServerError", "" + result.errorCode);
                handleError(result);
            }
        }
    }

    /**
     * A failure of either request dismisses the progress dialog and shows the default snackbar. A
     * failed suggestion request leaves the chips as they were.
     */
    @Override
    public void onError2(String tag, int taskId, int errorCode, ResponseBody response, Object objUser) {
        ViewUtils.postDialogDismiss(DIALOG_PROGRESS);

        SnackbarUtils.showDefaultError(getActivity());
    }
}
