/*
 * Asks the server for username suggestions built from the username in the arguments plus a first
 * name, last name and birth year the user types. Submitting, from the button or the Done key on
 * the birth-year field, checks that at least one field is filled, shows a progress dialog and
 * enqueues the request under the "authUsernameSuggestion" tag. The reply fills a list of tappable
 * rows. Tapping a row stores the name in the static chosenUsername and goes back. Suggestions are
 * saved across recreation and redrawn in onCreateView.
 */
package com.renlevik.app.fragment.auth;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.StringList;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AuthUsernameSuggestionFragment extends BaseWizardFragment implements ResponseHandler {
    /**
     * Serves both as the progress dialog id and as the id used to dismiss it.
     */
    private static final int REQUEST_SUGGESTION = 1016;

    /**
     * Static, so the picked name outlives this fragment after it closes.
     */
    public static String chosenUsername;
    EditTextWrapperView inputName;
    EditTextWrapperView inputLastName;
    EditTextWrapperView inputBirthYear;
    LinearLayout suggestionRoot;
    LinearLayout suggestionContainer;
    Button btnSubmit;

    Unbinder unbinder;

    Observable<String> filterObservable;
    Subscription filterSubscription;
    InputFilter[] inputFilters;

    RequestBuilder<StringList> suggestionsCall;
    String[] suggestionNames;

    String username;

    /**
     * The row text is the bare suggestion, so it is passed on as is.
     */
    View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView txt = (TextView) v;
            onSuggestionPicked(txt.getText().toString());
        }
    };

    /**
     * Padding is 15 times the scaled density, so a density of 2.0 gives 30 px above and below the
     * text.
     */
    private TextView createSuggestionView(final String username) {
        TextView txt = new TextView(getContext());
        txt.setText(username);
        int padding = (int) (AppSession.getScaledDensity() * 15.0F);
        txt.setPadding(0, padding, 0, padding);
        txt.setGravity(Gravity.CENTER);
        txt.setBackgroundResource(R.drawable.divider_bottom);
        txt.setOnClickListener(suggestionClickListener);
        return txt;
    }

    /**
     * onCreate reads "username" from the arguments without a null check, so the fragment must be
     * created through this method.
     */
    public static AuthUsernameSuggestionFragment newInstance(String username) {
        Bundle b = new Bundle();
        b.putString("username", username);

        AuthUsernameSuggestionFragment result = new AuthUsernameSuggestionFragment();
        result.setArguments(b);
        return result;
    }

    /**
     * The filter observable is rebuilt with each view, so its subscription ends with the view, and
     * after unbinding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (filterSubscription != null && !filterSubscription.isUnsubscribed())
            filterSubscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Username Suggestion");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replies under "authUsernameSuggestion" reach onResult only once this handler is
        // registered.
        RequestManager.registerHandler("authUsernameSuggestion", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        username = b.getString("username");

        // The restored list is drawn by onCreateView, which runs after this.
        if (savedInstanceState != null) {
            suggestionNames = savedInstanceState.getStringArray("suggestions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("suggestions", suggestionNames);
    }


    /**
     * Public because the binding calls it for the submit button. The Done key on the birth-year
     * field calls it too.
     */
    public void submitUsername() {
        String firstName = inputName.getText();
        String lastName = inputLastName.getText();
        String birthYear = inputBirthYear.getText();

        if (!validateFields(firstName, lastName, birthYear))
            return;

        // The dialog id equals REQUEST_SUGGESTION, which onResult and onError2 use to dismiss it.
        ViewUtils.showDialog(getFragmentManager(), REQUEST_SUGGESTION, false);
        suggestionsCall = RequestManager.newRequest("authUsernameSuggestion");
        suggestionsCall.enqueue(ApiClient.getApi().suggestUsername(username, firstName, lastName, birthYear));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_auth_suggestion, container, false);
        unbinder = ButterKnife.bind(this, result);

        TextFormatUtils.applyBoldFont(btnSubmit);
        inputName.get().setSingleLine();
        inputLastName.get().setSingleLine();

        // Installs a letters-and-spaces filter on both name fields once onViewCreated subscribes.
        // For example, "Ann Lee" is accepted, while a chunk such as "Ann1" is dropped whole and
        // reported.
        filterObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                inputFilters = new InputFilter[]{
                        new InputFilter() {

                            @Override
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                                String blockCharacterSet = "[a-zA-Z ]+";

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
                        }
                };

                // Both name fields share the same filter array, so either field's rejections go to
                // the one subscriber.
                inputName.setFilters(inputFilters);
                inputLastName.setFilters(inputFilters);
            }
        });

        inputBirthYear.get().setSingleLine();

        // Returning false leaves the Done key's default handling in place after the submit starts.
        inputBirthYear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitUsername();
                }
                return false;
            }
        });

        // Caps the birth year at 4 characters; no character filter is applied to it.
        inputBirthYear.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Redraws the suggestions restored in onCreate, so a recreated screen shows the list
        // without a new request.
        if (suggestionNames != null) {
            showSuggestions(suggestionNames);
        }

        return result;
    }

    /**
     * Records the pick in the static field, then goes back through the activity.
     */
    private void onSuggestionPicked(String username) {
        chosenUsername = username;
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (filterObservable != null) {
            // throttleFirst keeps only the first rejection in each 500 ms window, so fast typing
            // gives a single toast on the main thread.
            filterSubscription = filterObservable.throttleFirst(500, TimeUnit.MILLISECONDS)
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
                            Toast.makeText(getContext(), R.string.error_fullname_filter, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Fails only when all three fields are empty. With just a last name, for example, the request
     * is sent.
     */
    private boolean validateFields(String firstName, String lastName, String birthYear) {
        int errorRes = 0;

        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(birthYear))
            errorRes = R.string.msg_invalid_data_suggest;

        if (errorRes != 0)
            SnackbarUtils.showActivitySnackbarRes(getActivity(), errorRes);

        return errorRes == 0;
    }

    /**
     * A null list is ignored. An empty list shows a "no suggestion" toast and leaves any previous
     * rows in place. Otherwise an analytics event is logged and the rows are rebuilt in server
     * order.
     */
    private void showSuggestions(String[] suggestions) {
        if (suggestions != null) {
            if (suggestions.length == 0) {
                Toast.makeText(getContext(), R.string.msg_no_suggestion, Toast.LENGTH_LONG).show();
                return;
            }

            AnalyticsUtils.logEvent("Register", "Username_Suggest", null);

            suggestionRoot.setVisibility(View.VISIBLE);
            suggestionContainer.removeAllViews();

            for (String suggestion : suggestions) {
                TextView txt = createSuggestionView(suggestion);
                suggestionContainer.addView(txt);
            }
        }
    }

    /**
     * Only the suggestion request uses this tag, so the task id is not checked before casting the
     * reply to StringList.
     */
    @Override
    public void onResult(String tag, int taskId, Object obj, Object objUser) {
        ViewUtils.postDialogDismiss(REQUEST_SUGGESTION);
        suggestionNames = ((StringList) obj).list;
        showSuggestions(suggestionNames);
    }


    /**
     * Dismisses the progress dialog and shows the default snackbar; earlier suggestions stay on
     * screen.
     */
    @Override
    public void onError2(String tag, int taskId, int errorCode, ResponseBody response, Object objUser) {
        ViewUtils.postDialogDismiss(REQUEST_SUGGESTION);

        SnackbarUtils.showDefaultError(getActivity());
    }
}
