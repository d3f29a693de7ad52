/*
 * Edits one profile field of the current user, chosen by the "mode" argument from the Mode
 * constants. onCreateView() fills the title, description and input from AppSession's current user,
 * and submit() turns the input into a RegisterService job and disables OK. The outcome returns as
 * a sticky RegisterEvent while the fragment is registered between onStart() and onStop(). That
 * event re-enables OK and either finishes the activity or shows an error.
 */
package com.renlevik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.RegisterEvent;
import com.renlevik.app.intentservice.RegisterService;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

import org.telegram.AndroidUtilities;

public class EditProfileFragment extends Fragment {

    private Unbinder unbinder;

    TextView title;
    TextView desc;
    EditText input;
    TextView errorNotice;
    Button ok;

    private int mode;

    /**
     * A null result means there was no server response, and a snackbar is shown. A Success with
     * success false shows its localized message. Any other result type only re-enables the button.
     * The sticky event is removed so it is not delivered again on the next start.
     */
    public void onEventMainThread(RegisterEvent event) {
        setSubmitEnabled(true);
        EventBus.getDefault().removeStickyEvent(event);
        if(event.result == null) {
            SnackbarUtils.showActivitySnackbarRes(getActivity(), R.string.no_server_connection);
        } else if(event.result instanceof Success) {
            Success result = (Success) event.result;
            if(result.success) {
                AnalyticsUtils.logEvent("User", "Edit_Profile", null);
                Toast.makeText(getActivity(), R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();
                getActivity().finish();
            } else {
                showError(result.localizedMessage);
            }
        }
    }

    public static EditProfileFragment newInstance(Bundle arguments) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile_fragment_config, container, false);
        unbinder = ButterKnife.bind(this, view);
        populateFields();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Uses NAME when no mode argument is given, and getArguments() must not be null.
        mode = data.getInt("mode", Mode.NAME);
    }

    /**
     * Falls back to a generic message when the error is null or empty, then shakes the notice.
     */
    private void showError(String error) {
        if(TextUtils.isEmpty(error)) {
            error = TextFormatUtils.getLocalizedString(R.string.something_went_wrong_try_again);
        }
        errorNotice.setText(error);
        errorNotice.setVisibility(View.VISIBLE);
        AndroidUtilities.shakeView(errorNotice, 2.0F, 0);
    }

    /**
     * Runs on each view creation. BIRTH_DATE sets only the title and description and leaves the
     * input empty. A mode outside Mode's values keeps the layout's texts.
     */
    private void populateFields() {
        TextFormatUtils.applyBoldFont(title, ok);
        errorNotice.setVisibility(View.GONE);
        input.requestFocus();
        input.addTextChangedListener(textWatcher);
        if(mode == Mode.NAME) {
            title.setText(R.string.name);
            desc.setText(R.string.choose_your_name);
            input.setText(AppSession.getCurrentUser().name);
            input.setSingleLine();
        } else if(mode == Mode.DESCRIPTION) {
            title.setText(R.string.description);
            desc.setText(R.string.describe_yourself);
            input.setText(AppSession.getCurrentUser().description);
            input.setMaxLines(5);
        } else if(mode == Mode.BIRTH_DATE) {
            title.setText(R.string.birth_date);
            desc.setText(R.string.choose_your_birth_date);
        } else if(mode == Mode.JOB) {
            title.setText(R.string.job);
            desc.setText(R.string.whats_your_job);
            String job = AppSession.getCurrentUser().getMetaJob();
            input.setText(TextUtils.isEmpty(job) ? "": job);
            input.setSingleLine();
        } else if(mode == Mode.EDUCATION) {
            title.setText(R.string.education);
            desc.setText(R.string.whats_your_education);
            String education = AppSession.getCurrentUser().getMetaEducation();
            input.setText(TextUtils.isEmpty(education) ? "": education);
            input.setSingleLine();
        }
    }

    /**
     * Half alpha marks the disabled state. onEventMainThread() turns the button back on when a
     * result arrives.
     */
    private void setSubmitEnabled(boolean enabled) {
        if(enabled) {
            ok.setAlpha(1);
            ok.setEnabled(true);
        } else {
            ok.setAlpha(.5f);
            ok.setEnabled(false);
        }
    }

    /**
     * Register mode 1 is sent for NAME, DESCRIPTION and any other mode, and those carry only the
     * extras set here. JOB and EDUCATION switch to mode 4 and send a key and value pair.
     */
    public void submit() {
        Intent successIntent = new Intent(getActivity(), RegisterService.class);
        int registerMode = 1;
        if(mode == Mode.NAME) {
            successIntent.putExtra("name", input.getText().toString());
        } else if(mode == Mode.DESCRIPTION) {
            // The stored name is sent along with the new description.
            successIntent.putExtra("name", AppSession.getCurrentUser().name);
            successIntent.putExtra("description", input.getText().toString());
        }  else if(mode == Mode.JOB) {
            registerMode = 4;
            // The length check uses the trimmed text, but the untrimmed text is what gets sent.
            // For example, 31 letters are rejected, while " Teacher " passes with its spaces.
            // Returning here leaves OK enabled.
            if(input.getText().toString().trim().length() > 30) {
                showError(getContext().getString(R.string.cancellation_reason_error));
                return;
            }
            successIntent.putExtra("key", "JOB");
            successIntent.putExtra("value", input.getText().toString());
        } else if(mode == Mode.EDUCATION) {
            registerMode = 4;
            if(input.getText().toString().trim().length() > 30) {
                showError(getContext().getString(R.string.cancellation_reason_error));
                return;
            }
            successIntent.putExtra("key", "EDU");
            successIntent.putExtra("value", input.getText().toString());
        }
        // Disabled only after validation passes, and it stays off until a RegisterEvent arrives.
        setSubmitEnabled(false);
        successIntent.putExtra("mode", registerMode);
        RegisterService.enqueueWork(getContext(), successIntent);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the error notice shown by showError().
            errorNotice.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * These are the values compared with the "mode" argument. They are separate from the register
     * mode numbers that submit() sends.
     */
    public static class Mode {
        public static final int NAME = 0;
        public static final int BIRTH_DATE = 1;
        public static final int DESCRIPTION = 2;
        public static final int JOB = 4;
        public static final int EDUCATION = 5;
    }
}
