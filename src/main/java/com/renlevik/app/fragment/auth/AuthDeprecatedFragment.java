/*
 * Blocking notice with a single button whose text and action depend on the mode argument.
 * newInstance stores mode in the arguments, onCreate reads it back, and onCreateView picks the
 * texts. update, wired to the button, either opens the app store (mode 1) or closes the host
 * activity (any other value).
 */
package com.renlevik.app.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TextFormatUtils;

public class AuthDeprecatedFragment extends BaseWizardFragment {

    Unbinder binding;
    TextView notice;
    Button btnUpdate;

    /**
     * Read in onCreate, which runs before onCreateView, so the texts are chosen from the stored
     * value.
     */
    int mode;

    public static AuthDeprecatedFragment newInstance(int mode) {
        AuthDeprecatedFragment fragment = new AuthDeprecatedFragment();
        Bundle bundle = new Bundle();
        // Passing the value through arguments lets it survive recreation, when the framework
        // rebuilds the fragment with its no-argument constructor.
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Deprication");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_deprecated_fragment, container, false);
        binding = ButterKnife.bind(this, view);

        TextFormatUtils.applyBoldFont(btnUpdate);

        // newInstance(1) shows app_is_deprecated with update_app; newInstance(0), or any other
        // value, shows device_is_out_of_space with got_it.
        if(mode == 1){
            notice.setText(R.string.app_is_deprecated);
            btnUpdate.setText(R.string.update_app);
        } else {
            notice.setText(R.string.device_is_out_of_space);
            btnUpdate.setText(R.string.got_it);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if the fragment was built without newInstance, and the call
        // here would then throw.
        mode = getArguments().getInt("mode");
    }

    public void update() {
        if(mode == 1) {
            ApiClient.openAppStore(getActivity());
        } else {
            // For any mode other than 1, the button closes the host activity.
            getActivity().finish();
        }
    }
}
