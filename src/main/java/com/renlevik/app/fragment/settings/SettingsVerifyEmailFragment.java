/*
 * Lets the user confirm an email address by entering a code, or confirms it at once when a code
 * arrives in the arguments. onCreate takes email and code from the arguments, or the current
 * user's email when there are none. onCreateView binds and fills the views, and onViewCreated then
 * starts verification if a code was given. verifyEmail checks the code, shows a progress dialog
 * with identifier 2009 and sends the request; onResult or onError2 dismisses that dialog and
 * reports the outcome. Bus and request-handler registration lasts from onStart to onStop.
 */
package com.renlevik.app.fragment.settings;

import com.renlevik.app.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.actions.EmailChangeListener;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SettingsVerifyEmailFragment extends Fragment implements ResponseHandler {

    private Unbinder unbinder;

    /**
     * Both are set in onCreate; code is non-null only when the arguments carried one.
     */
    private String email;
    private String code;
    private RequestBuilder<Success> verifyRequest;

    EditTextWrapperView inputCode;

    TextView notice;

    TextView emailTextView;


    /**
     * errorRes stays 0 while the code passes. The only rule is that the code is non-empty, so null
     * or "" shows the empty_code snackbar and returns false.
     */
    private boolean validateCode(String code){
        int errorRes = 0;
        if (TextUtils.isEmpty(code))
            errorRes = R.string.empty_code;

        if (errorRes != 0){
            SnackbarUtils.showActivitySnackbarRes(getActivity(), errorRes);
        }

        return errorRes == 0;
    }

    private void setupViews(){
        // Fills views created by the binder, so it must run after ButterKnife.bind in
        // onCreateView. The argument code is written into the input because verifyEmail reads it
        // back from the input, not from the field.
        notice.setText(CacheManager.getIconResource(9));
        emailTextView.setText(email);
        Bundle args = getArguments();
        if (args != null){
            inputCode.setText(args.getString("code"));
        }

        // The keyboard's Done action submits; any other action returns false so default handling
        // goes on.
        inputCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    verifyEmail();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so nothing may touch inputCode, notice or emailTextView after
        // this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Settings Verify Email");

        getActivity().setTitle(R.string.verify_email);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This tag matches the one verifyEmail creates its request under.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("SETTINGS_VERIFY_EMAIL", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("SETTINGS_VERIFY_EMAIL", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_verify_email, container, false);
        unbinder = ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            email = args.getString("email");
            code = args.getString("code");
        }else {
            email = AppSession.getCurrentUser().email;
        }
    }

    /**
     * Identifier 2009 matches the progress dialog opened in verifyEmail; its DISMISS button
     * cancels the pending verify request.
     */
    public void onEvent(DialogButtonClick event){
        if (event.identifier == 2009){
            if (event.button == RenlevikAlertDialog.ButtonType.DISMISS){
                RequestManager.cancelRequest(verifyRequest);
            }else if (event.button == RenlevikAlertDialog.ButtonType.OK){

            }
        }
    }

    public void verifyEmail(){
        // This local shadows the code field, so the entered text is what gets sent.
        String code = inputCode.getText();
        if (!validateCode(code)) return;

        ViewUtils.showDialog(getFragmentManager(), 2009, true);
        // The request is kept in verifyRequest so a dialog dismiss can cancel it; its tag carries
        // the email being verified.
        verifyRequest = RequestManager.newRequest("SETTINGS_VERIFY_EMAIL");
        verifyRequest.setHandler(EmailChangeListener.getInstance());
        verifyRequest.setTag(email);
        verifyRequest.enqueue(ApiClient.getApi().verifyEmail(email, code));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated follows onCreateView, so setupViews has already placed the argument code
        // into the input that verifyEmail reads.
        if (code != null)
            verifyEmail();
    }

    @Override
    public void onResult(String tag, int request, Object t, Object reference) {
        Success result = (Success) t;
        // The progress dialog is dismissed first, whatever the result.
        ViewUtils.postDialogDismiss(2009);

        if (result.success){
            // The confirmation dialog reuses identifier 2009, so its buttons also reach onEvent.
            RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(2009);
            builder.setTitleRes(R.string.verify_email);
            builder.setOkTextRes(R.string.pv_disabled_message);
            builder.setMessageRes(R.string.email_verified);
            DialogUtils.showDialogInFragment(builder.build(), this);
            AnalyticsUtils.logEvent("User", "Email_Verify", null);
            return;
        }

        // Error 3008 shows the server's localized message as a long toast; any other failure is
        // passed whole to the snackbar helper.
        if (result.errorCode == 3008){
            Toast.makeText(getActivity(), result.localizedMessage, Toast.LENGTH_LONG).show();
        }else {
            SnackbarUtils.showSuccessSnackbar(getActivity(), result);
        }
    }

    @Override
    public void onError2(String tag, int request, int errorCode, ResponseBody rawResponse, Object clientReference) {
        // Failures routed here only get the generic error once the dialog closes.
        ViewUtils.postDialogDismiss(2009);
        SnackbarUtils.showDefaultError(getActivity());
    }
}
