/*
 * Shows one user as a tappable card and keeps its follow button in step with follow changes shared
 * through FollowController. After inflation the views are bound and both the card and its follow
 * button report clicks here. A follow tap restyles the button and posts a FollowEvent to the
 * controller, while a tap elsewhere posts an OpenProfileEvent on the default EventBus unless
 * profileLocked is set. While attached, and only outside the restricted view modes, the card
 * listens on the controller's event stream for its own user and applies each new state.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.actions.FollowController;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.model.User;
import de.greenrobot.event.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class UserView extends FrameLayout implements View.OnClickListener {
    TextView name;
    TextView username;
    TextView follow;
    ImageView userApproved;
    TextView description;
    ImageView photo;
    ProfilePictureView_Old profileView;
    int viewMode;
    User user;
    public boolean profileLocked;
    int photoSize;
    Subscription subscription;

    /**
     * user must be set before the follow button is tapped; user.followStatus is not changed here,
     * only restyled from the former state, and it changes later only in the onNext handler below.
     */
    private void postFollowEvent() {
        final FollowEvent event = new FollowEvent();
        event.user = user;
        event.formerState = user.followStatus;

        FollowController.applyFollowButtonStyle(event.formerState, follow, true);
        FollowController.getInstance().postFollowEvent(event);
    }

    // View modes in which follow state changes are not tracked
    private boolean isRestricted() {
        return viewMode == 5
                || viewMode == 6
                || viewMode == 8
                || viewMode == 9;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In modes 5, 6, 8 and 9 nothing is subscribed, so the button keeps whatever style it was
        // last given.
        if (isRestricted()) return;

        subscription = FollowController
                .getInstance()
                .getFollowEvents()
                .filter(new Func1<FollowEvent, Boolean>() {
                    @Override
                    public Boolean call(FollowEvent fe) {
                        // Matching is by id, so an event raised from another card showing the same
                        // user also updates this one; null events, events without a user, and a
                        // card with no user yet are all dropped.
                        return fe != null
                                && fe.user != null
                                && user != null
                                && fe.user.id == user.id;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowEvent>() {
                    @Override
                    public void onNext(FollowEvent event) {
                        user.followStatus = event.newState;
                        FollowController.applyFollowButtonStyle(user.followStatus, follow, false);
                    }

                    @Override public void onCompleted() {}

                    // Errors are swallowed, and after one the stream delivers nothing more to this
                    // card until it is attached again.
                    @Override public void onError(Throwable throwable) {}
                });
    }

    @Override
    public void onClick(View v) {
        // An identity check against the bound follow view.
        if (v == follow) {
            postFollowEvent();
        } else if (!profileLocked) {
            EventBus.getDefault().post(new OpenProfileEvent(user, viewMode));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Null in the restricted modes, where no subscription was made; unsubscribing releases the
        // observer, which refers to this view.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Swaps the follow button for a badge drawn from resid.
     */
    public void setApproved(int resid) {
        userApproved.setImageResource(resid);
        userApproved.setVisibility(View.VISIBLE);
        follow.setVisibility(View.GONE);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The card's views come from the layout that holds it, so they are bound once it is inflated;
    // a tap on the follow button follows, a tap elsewhere opens the profile.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        follow.setOnClickListener(this);
        setOnClickListener(this);
    }
}
