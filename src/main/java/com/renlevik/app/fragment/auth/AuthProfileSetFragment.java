/*
 * Collects a display name and, when no gender is preset, a gender, hands them to RegisterService
 * as background work and waits for a sticky RegisterEvent with the outcome. The submit button
 * stays disabled while the request runs. The event handler re-enables it and then opens the main
 * activity, posts wizard page 25 with username suggestions, or shows the error. The name is
 * prefilled from Hawk, and a keyboard hide is scheduled after inflation and cancelled when the
 * view is destroyed.
 */
package com.renlevik.app.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.event.RegisterEvent;
import com.renlevik.app.intentservice.RegisterService;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

import com.orhanobut.hawk.Hawk;

import org.telegram.AndroidUtilities;

public class AuthProfileSetFragment extends BaseWizardFragment {
    View genderRoot;
    TextView genderTitle;
    EditText nameInput;
    TextView nameTitle;
    RadioButton radioMale;
    Button submit;
    Unbinder unbinder;
    /**
     * Null or empty means the gender choice is shown and read from radioMale; otherwise this value
     * is sent as is.
     */
    private String presetGender;

    private boolean validateName(String name) {
        int errorString = 0;
        if (TextUtils.isEmpty(name)) {
            errorString = R.string.invalid_name_empty;
        }
        if (errorString != 0) {
            // Only an empty name is rejected; save() trims it first, so whitespace alone counts as
            // empty.
            Toast.makeText(getContext(), errorString, 0).show();
        }
        return errorString == 0;
    }

    private void openMainActivity() {
        Intent intent = new Intent(getActivity(), RenlevikActivity.class);
        // The host activity is finished so back navigation does not return to this wizard.
        getActivity().finish();
        startActivity(intent);
    }

    public static AuthProfileSetFragment newInstance() {
        return new AuthProfileSetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            AndroidUtilities.hideKeyboard(AuthProfileSetFragment.this.nameInput);
        }
    };

    private void populateViews() {
        TextFormatUtils.applyBoldFont(new TextView[]{this.nameTitle, this.genderTitle, this.submit});
        // Prefills a name saved in Hawk under "NAME", if one is stored.
        String name = Hawk.get("NAME", "");
        if (!TextUtils.isEmpty(name)) {
            this.nameInput.setText(name);
        }
        // The gender choice is only shown when no gender is preset.
        this.genderRoot.setVisibility((this.presetGender == null || this.presetGender.isEmpty()) ? 0 : 8);
        // Scheduled 200 ms ahead and cancelled in onDestroyView, so it does not run after unbind()
        // clears nameInput.
        AndroidUtilities.runOnUIThread(this.hideKeyboardTask, 200L);
    }

    private void setSubmitEnabled(boolean enabled) {
        this.submit.setAlpha(enabled ? 1.0f : 0.5f);
        this.submit.setEnabled(enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidUtilities.cancelRunOnUIThread(this.hideKeyboardTask);
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth ProfileSet");
        getActivity().setTitle(R.string.complete_profile);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This fragment registers through registerSticky(), like the others; results arrive in
        // onEventMainThread.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_auth_profile_set, container, false);
        this.unbinder = ButterKnife.bind(this, root);
        populateViews();
        return root;
    }

    public void onEventMainThread(RegisterEvent event) {
        // Re-enabled first so every outcome, including an error, lets the user try again.
        setSubmitEnabled(true);
        try {
            // A null result gets the generic error; a non-null result that is not a User is
            // ignored but still cleared below.
            if (event.result == null) {
                SnackbarUtils.showActivitySnackbarRes(getActivity(), R.string.unknown_error_try_again);
            } else if (event.result instanceof User) {
                User user = (User) event.result;
                if (user.success) {
                    AnalyticsUtils.logEvent("Register", "SingUpSetProfile", null);
                    if (!TextUtils.isEmpty(user.username)) {
                        openMainActivity();
                    } else {
                        // A successful profile without a username moves the wizard on and passes
                        // the server's suggestions along.
                        postWizardEvent(25, user.usernameSuggestions);
                    }
                } else {
                    SnackbarUtils.showSuccessSnackbar(getActivity(), user);
                }
            }
        } finally {
            // Removing the sticky event in finally stops the next registerSticky from redelivering
            // it, even if handling throws.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public void save() {
        String name = this.nameInput.getText().toString().trim();
        if (!validateName(name)) {
            return;
        }
        // Stays disabled until onEventMainThread receives the RegisterEvent.
        setSubmitEnabled(false);
        Intent intent = new Intent(getActivity(), RegisterService.class);
        intent.putExtra("mode", 1);
        intent.putExtra("name", name);
        if (this.presetGender == null || this.presetGender.isEmpty()) {
            // When the choice is shown, anything other than male checked sends FEMALE, including
            // neither button being checked.
            intent.putExtra("gender", this.radioMale.isChecked() ? "MALE" : "FEMALE");
        } else {
            intent.putExtra("gender", this.presetGender);
        }
        RegisterService.enqueueWork(getContext(), intent);
    }
}
