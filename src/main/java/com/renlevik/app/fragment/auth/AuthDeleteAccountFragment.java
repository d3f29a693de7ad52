/*
 * Screen that takes a reason, sends an account-deletion request and, on success, wipes local data
 * and restarts at sign-in. deleteAccount validates the reason, opens progress dialog 1014 and
 * enqueues the call under the tag "authDeleteAccount". The reply reaches onResult or onError2, and
 * both dismiss that dialog. A dismiss click on dialog 1014 arrives through EventBus and cancels
 * the pending request.
 */
package com.renlevik.app.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

public class AuthDeleteAccountFragment extends BaseWizardFragment implements ResponseHandler {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls inputReason, so methods
     * that read it must not run once the view is destroyed.
     */
    Unbinder binding;
    EditTextWrapperView inputReason;

    /**
     * Holds the request still in flight so that a new submit or a dialog dismiss can cancel it
     * before the reference is replaced.
     */
    RequestBuilder<Success> accountRequest;

    public static AuthDeleteAccountFragment  newInstance() {
        return new AuthDeleteAccountFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Delete Account");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler and the EventBus subscriber are active only between onStart and onStop; this
        // tag must match the one given to newRequest in deleteAccount.
        RequestManager.registerHandler("authDeleteAccount", this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.unregisterHandler("authDeleteAccount", this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_delete_account_fragment, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void cancel() {
        // Closes the screen through the host activity's back handling.
        getActivity().onBackPressed();
    }

    public void deleteAccount(){
        // Stops before any dialog or network work; hasValidReason has already shown the error.
        if(!hasValidReason())
            return;

        ViewUtils.showDialog(getFragmentManager(), 1014, false);

        // Cancels the earlier request before the field is overwritten, because after that it could
        // no longer be reached to cancel.
        RequestManager.cancelRequest(accountRequest);
        accountRequest = RequestManager.newRequest("authDeleteAccount");
        accountRequest.enqueue(ApiClient.getApi().deleteAccount(inputReason.getText()));
    }

    protected boolean hasValidReason() {
        String reason = inputReason.getText();

        // Null or fewer than three characters fails: "ok" (2) is rejected and "bye" (3) passes;
        // spaces count, so "   " passes.
        if(reason != null && reason.length() >= 3)
            return true;

        SnackbarUtils.showActivitySnackbarRes(getActivity(), R.string.delete_reason_error);
        return false;
    }

    public void onEvent(DialogButtonClick event) {
        // Only clicks from the dialog opened in deleteAccount are handled, matched by the shared
        // id 1014.
        if(event.identifier != 1014)
            return;

        if(event.button == RenlevikAlertDialog.ButtonType.DISMISS) {
            RequestManager.cancelRequest(accountRequest);
        }
    }

    @Override
    public void onResult(String tag, int code, Object result, Object sender) {
        // The progress dialog is dismissed first, on both the success and the failure path.
        ViewUtils.postDialogDismiss(1014);
        // The cast assumes the request was built for a Success body; any other result type throws
        // ClassCastException.
        Success success = (Success) result;

        if(success.success){
            AnalyticsUtils.logEvent("User", "Delete_Account", null);
            AppSession.clearDatabase();
            AppSession.logout();

            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.putExtra("theEnd", true);
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so
            // back cannot return to screens of the deleted account.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // A reply with success false is shown in a snackbar, and the session is kept.
            SnackbarUtils.showSuccessSnackbar(getActivity(), success);
        }
    }

    @Override
    public void onError2(String tag, int code, int httpCode, ResponseBody errorBody, Object sender) {
        // Transport or HTTP failures show only a generic error; the error body is not read.
        ViewUtils.postDialogDismiss(1014);

        SnackbarUtils.showDefaultError(getActivity());
    }
}
