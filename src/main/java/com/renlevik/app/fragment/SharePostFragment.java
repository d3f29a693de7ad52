/*
 * Shows a repost panel for the post whose id and owner come from the arguments, and can also copy
 * a link or share the post elsewhere. setupLayout, run from onCreateView after the views are
 * bound, either locks the panel when the owner's account is private and not the current user's, or
 * fills it with the current user's picture and names. Repost replies come back to onResult or
 * onError2 through RequestManager under the tag "Repost", registered only between onStart and
 * onStop, and the send button stays disabled while a repost is pending. A global layout listener
 * on the window's root slides the panel as the visible area changes.
 */
package com.renlevik.app.fragment;

import com.renlevik.app.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.PostEvent;
import com.renlevik.app.model.Post;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AppActions;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import app.net.request.RequestManager;
import app.net.request.RequestBuilder;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SharePostFragment extends Fragment implements ResponseHandler {
    /**
     * These views and profilePicSize are filled in by SharePostFragment_ViewBinding before
     * setupLayout reads them.
     */
    View container;
    ImageView image;
    EditText input;
    View line;
    TextView name;
    int profilePicSize;
    Button send;
    TextView username;
    /**
     * Read from the arguments in onCreate; 0 when the key is missing.
     */
    private long postId = 0;
    /**
     * Required argument: setupLayout reads its fields without a null check.
     */
    private User owner = null;
    private Unbinder unbinder = null;
    private View layoutRootView = null;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * Replaced on each submit; the send button is disabled from submit until a reply re-enables
     * it.
     */
    RequestBuilder<Post> repostRequest = null;

    public static SharePostFragment newInstance(Bundle bundle) {
        SharePostFragment sharePostFragment = new SharePostFragment();
        sharePostFragment.setArguments(bundle);
        return sharePostFragment;
    }

    /**
     * Reads owner, so onCreate must have run, and the bound views, so it must follow
     * ButterKnife.bind.
     */
    private void setupLayout() {
        User user = AppSession.getCurrentUser();
        TextFormatUtils.applyBoldFont(this.name, this.send);
        // Locked only when the owner is private and is someone else; reposting one's own private
        // post gets the normal panel.
        if (this.owner.privateAccount && this.owner.id != user.id) {
            this.username.setVisibility(8);
            this.send.setVisibility(8);
            this.name.setText(R.string.account_is_private);
            this.input.setEnabled(false);
            this.input.setText(TextFormatUtils.getFormattedString(R.string.cant_repost_private_post, false, new Object[]{this.owner.name}));
            this.image.setImageResource(R.drawable.img_private_user);
        } else {
            this.username.setVisibility(0);
            this.send.setVisibility(0);
            this.input.setEnabled(true);
            this.input.requestFocus();
            this.name.setText(user.name);
            this.username.setText("@" + user.username);
            // The crop URL asks for a square of profilePicSize pixels per side, and Picasso then
            // fits the result to the view.
            RequestCreator requestCreator = Picasso.with(getContext()).load(TextFormatUtils.buildCropUrl(user.profilePicture, this.profilePicSize, this.profilePicSize));
            requestCreator.transform(ViewUtils.getPicasso());
            requestCreator.placeholder(R.drawable.img_user_default);
            requestCreator.fit();
            requestCreator.noFade();
            requestCreator.into(this.image);
        }
        // The listener is added to the window's root view and is removed in onDestroyView,
        // so it fires only while this fragment's view exists.
        final View rootView = getActivity().getWindow().getDecorView().getRootView();
        this.layoutRootView = rootView;
        // Reposition the panel whenever the visible window area changes.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Positive when the visible frame is taller than the root view. For a container
                // 600 pixels high with the line at y 400, the panel slides by 200; otherwise it
                // slides back to 0.
                if (rect.bottom - rect.top - rootView.getHeight() > 0) {
                    SharePostFragment.this.container.animate().translationY(SharePostFragment.this.container.getHeight() - SharePostFragment.this.line.getY()).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(250L).start();
                } else {
                    SharePostFragment.this.container.animate().translationY(0.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(250L).start();
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * The disabled state is shown at half opacity as well as blocking clicks.
     */
    private void setSendEnabled(boolean isEnabled) {
        if (isEnabled) {
            this.send.setAlpha(1.0f);
            this.send.setEnabled(true);
            return;
        }
        this.send.setAlpha(0.5f);
        this.send.setEnabled(false);
    }

    /**
     * Appends the post id to a fixed link prefix, copies it with a confirmation message and closes
     * the host activity.
     */
    public void copyLink() {
        AnalyticsUtils.logEvent("Post", "ShareCopyLink", null);
        TextFormatUtils.copyToClipboard(getContext(), "https://app.example/app/post/" + this.postId, R.string.link_copied);
        getActivity().finish();
    }

    public void shareOther() {
        AnalyticsUtils.logEvent("Post", "ShareOther", null);
        AppActions.sharePost(getActivity(), this.postId);
        getActivity().finish();
    }

    /**
     * Sending is disabled before the request goes out and turned back on only by onError2 or an
     * unsuccessful onResult; success closes the activity instead.
     */
    public void submit() {
        setSendEnabled(false);
        this.repostRequest = new RequestBuilder<>("Repost");
        this.repostRequest.enqueue(ApiClient.getApi().repost(this.postId, this.input.getText().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be present, as newInstance ensures.
        this.postId = getArguments().getLong("postId", 0L);
        this.owner = getArguments().getParcelable("owner");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_post, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        setupLayout();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the window listener before the views are unbound, since the listener reads
        // container and line.
        if (this.layoutRootView != null && this.layoutListener != null) {
            this.layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        this.layoutRootView = null;
        this.layoutListener = null;
        this.unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on stop and registered again on start, so results that arrive while the
        // fragment is stopped are not delivered here.
        RequestManager.unregisterHandler("Repost", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestManager.registerHandler("Repost", this);
    }

    /**
     * Any failure re-enables sending so the user can try again.
     */
    @Override
    public void onError2(String requestTag, int requestType, int errorType, ResponseBody response, Object errorData) {
        setSendEnabled(true);
    }

    @Override
    public void onResult(String requestTag, int requestType, Object response, Object requestData) {
        // requestType is not checked: every reply under the "Repost" tag is cast to a Post.
        Post post = (Post) response;
        if (post.success) {
            AnalyticsUtils.logEvent("Post", "ShareRepost", null);
            ToastHelper.showToast(post, getContext());
            getActivity().finish();
            // Counts successful reposts in Hawk storage, starting from 0 when the key is absent,
            // so the first repost stores 1.
            Hawk.put("mayShowPromoteTutDialogForNewPost", Integer.valueOf(Hawk.get("mayShowPromoteTutDialogForNewPost", Integer.valueOf(0)).intValue() + 1));
            EventBus.getDefault().post(new PostEvent.Sent(post));
            return;
        }
        ToastHelper.showToast(post, getContext());
        setSendEnabled(true);
    }
}
