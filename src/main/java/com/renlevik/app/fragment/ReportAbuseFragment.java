/*
 * Lets the user report another user for abuse and then block them, on a screen with three pages
 * that showPage swaps. The list page loads report reasons when the list asks for more. Tapping a
 * reason sends a report and shows the progress page, and a successful report shows the success
 * page with the block button enabled. All calls go through RequestManager under one tag, and the
 * request type picks the branch in onResult and onError2. A successful block closes the screen.
 */
package com.renlevik.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.Cause;
import com.renlevik.app.model.Success;
import com.renlevik.app.ui.EndlessListView;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ToastHelper;

import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportAbuseFragment extends Fragment implements EndlessListView.LoadMoreListener, ResponseHandler {

    ImageButton btnBack;

    ImageButton btnClose;

    Button btnBlockUser;

    View progressRoot;

    EndlessListView list;

    View successPageRoot;

    TextView successNotice;

    Unbinder unbinder;

    /**
     * The reported user, from the "userId" argument; reports and the block go to this id.
     */
    long userId;

    /**
     * Reasons in the order shown, so a list position indexes straight into this list; it stays
     * empty until the first answer arrives.
     */
    List<Cause> causes = new ArrayList<>();

    ArrayAdapter<String> adapter;

    public static ReportAbuseFragment newInstance(long userId) {
        ReportAbuseFragment fragment = new ReportAbuseFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; getLong gives 0 when the key is missing.
        userId = getArguments().getLong("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_abuse, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter starts empty and is filled with the reason texts when they arrive.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setListener(this);
        list.setAdapter(adapter);
        list.setFooterView(false);
        // Tapping a reason sends the report with that reason's key.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions with no matching reason, such as taps before the reasons arrive, are
                // ignored.
                if (position < causes.size()) {
                    sendReport(causes.get(position));
                }
            }
        });
        // The list asks for the reasons through onLoadMore once its footer shows.
        showPage(PAGE_LIST);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler is registered only from onStart to onStop.
        RequestManager.registerHandler(TAG, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.unregisterHandler(TAG, this);
    }

    @Override
    public void onLoadMore(boolean manuallyClicked) {
        // Each call sends a fresh reasons request; the footer is closed after the first answer or
        // error.
        loadCauses();
    }

    private void loadCauses() {
        RequestManager.<Cause[]>newRequestWithType(TAG, REQUEST_CAUSES).enqueue(ApiClient.getApi().listReportCauses("user"));
    }

    private void sendReport(Cause cause) {
        // The progress page replaces the list first, so no second reason can be tapped while the
        // report is pending.
        showPage(PAGE_PROGRESS);
        RequestManager.<Success>newRequestWithType(TAG, REQUEST_REPORT).enqueue(ApiClient.getApi().reportUser(userId, cause.key));
    }

    /**
     * Shows one of the list, the progress or the success page and hides the other two.
     */
    private void showPage(int page) {
        list.setVisibility(page == PAGE_LIST ? View.VISIBLE : View.GONE);
        progressRoot.setVisibility(page == PAGE_PROGRESS ? View.VISIBLE : View.GONE);
        successPageRoot.setVisibility(page == PAGE_SUCCESS ? View.VISIBLE : View.GONE);
    }

    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    public void onBlockUserPressed() {
        // The button stays disabled while the block request runs, and it is enabled again on
        // refusal or error.
        btnBlockUser.setEnabled(false);
        RequestManager.<Success>newRequestWithType(TAG, REQUEST_BLOCK).enqueue(ApiClient.getApi().blockUser(userId));
    }

    @Override
    public void onResult(String tag, int requestType, Object result, Object extra) {
        // Results can arrive after the view is gone; then there is nothing to show them in.
        if (list == null) {
            return;
        }
        switch (requestType) {
            case REQUEST_CAUSES:
                // Arrays.asList gives a fixed-size list over the answer array, and the adapter is
                // refilled in the same order, so positions match.
                causes = Arrays.asList((Cause[]) result);
                adapter.clear();
                for (Cause cause : causes) {
                    adapter.add(cause.value);
                }
                // All reasons come in one answer, so the list has no further pages.
                list.setFooterView(true);
                break;
            case REQUEST_REPORT: {
                Success success = (Success) result;
                if (success.success) {
                    successNotice.setText(R.string.report_abuse_success);
                    // A successful report enables the block button before the success page
                    // appears.
                    btnBlockUser.setEnabled(true);
                    showPage(PAGE_SUCCESS);
                } else {
                    // A refused report returns to the list so another reason can be picked, and
                    // the server's answer shows in a snackbar.
                    showPage(PAGE_LIST);
                    SnackbarUtils.showSuccessSnackbar(getActivity(), success);
                }
                break;
            }
            case REQUEST_BLOCK: {
                Success success = (Success) result;
                // The server's answer is shown as a toast either way; on success the screen is
                // left through the activity's back handling.
                ToastHelper.showToast(success, getContext());
                if (success.success) {
                    onBackPressed();
                } else {
                    btnBlockUser.setEnabled(true);
                }
                break;
            }
        }
    }

    @Override
    public void onError2(String tag, int requestType, int statusCode, ResponseBody body, Object extra) {
        if (list == null) {
            return;
        }
        switch (requestType) {
            case REQUEST_CAUSES:
                // The footer is closed too, so a failing server is not asked again and again.
                list.setFooterView(true);
                break;
            case REQUEST_REPORT:
                showPage(PAGE_LIST);
                break;
            case REQUEST_BLOCK:
                btnBlockUser.setEnabled(true);
                break;
        }
        // Every error, after its state has been restored above, also shows a generic error
        // message.
        SnackbarUtils.showDefaultError(getActivity());
    }

    /**
     * Request types must stay distinct, since they alone select the branch for an answer; page ids
     * only need to differ from each other.
     */
    private static final String TAG = "ReportAbuse";
    private static final int REQUEST_CAUSES = 1;
    private static final int REQUEST_REPORT = 2;
    private static final int REQUEST_BLOCK = 3;

    private static final int PAGE_LIST = 0;
    private static final int PAGE_PROGRESS = 1;
    private static final int PAGE_SUCCESS = 2;

}
