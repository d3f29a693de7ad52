package com.renlevik.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renlevik.app.ui.EndlessListView;

import app.net.request.ResponseHandler;

/**
 * Report abuse screen holding references to back, close, block button, progress, list and success
 * views.
 */
public class ReportAbuseFragment extends Fragment implements EndlessListView.LoadMoreListener, ResponseHandler {

    ImageButton btnBack;

    ImageButton btnClose;

    Button btnBlockUser;

    View progressRoot;

    EndlessListView list;

    View successPageRoot;

    TextView successNotice;

    public void onBackPressed() {
        // Both handlers throw NullPointerException whenever called.
        throw null;
    }

    public void onBlockUserPressed() {
        throw null;
    }

}
