/*
 * Renders Notif items from the items list of EndlessAdapter. Each row shows the sender's photo, a
 * formatted message and a type icon. Depending on the type, a row also shows follow controls, a
 * post thumbnail or comment text. The adapter only inflates item_notif and passes each item and
 * its position to NotifViewHolder.bind. bind resets every optional view, turns on the parts the
 * notification type needs and sets the background by seen state. Follow taps go to
 * FollowController with a FollowEvent prepared in bind, and accept or reject taps go to
 * FollowRequestController with the holder itself.
 */
package com.renlevik.app.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.actions.FollowController;
import com.renlevik.app.actions.FollowRequestController;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.model.Notif;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.klinker.android.link_builder.TouchableMovementMethod;
import com.squareup.picasso.Picasso;

public class NotificationAdapter extends EndlessAdapter<Notif, NotificationAdapter.NotifViewHolder> {

    public NotificationAdapter(Bundle state) {
        super(state);
    }

    @Override
    public NotifViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notif, parent, false);
        return new NotifViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(NotifViewHolder pholder, int pposition) {
        pholder.bind(items.get(pposition), pposition);
    }

    public static class NotifViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photo, indicator;
        TextView message, notifText;
        public Button follow;
        public ImageButton accept;
        public ImageButton reject;
        public Notif notif;
        public FollowEvent followEvent;
        /**
         * Reused across binds: formatNotification writes into this builder, and the result is set
         * on message.
         */
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        StringBuilder textBuilder = new StringBuilder();
        ImageView postPhoto;

        int postPhotoSize;

        /**
         * One listener, this holder, serves the row and five child views. onClick tells them apart
         * by view id, and any other id falls through to handleUnknownClick.
         */
        NotifViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            TextFormatUtils.applyBoldFont(new TextView[]{follow});
            // TouchableMovementMethod lets clickable spans in the formatted message receive taps.
            message.setMovementMethod(TouchableMovementMethod.getInstance());
            itemView.setOnClickListener(this);
            follow.setOnClickListener(this);
            accept.setOnClickListener(this);
            reject.setOnClickListener(this);
            photo.setOnClickListener(this);
            postPhoto.setOnClickListener(this);
        }

        /**
         * Shows the thumbnail only when the notification has a post with a non-empty image path;
         * otherwise the view stays GONE as bind left it. The crop URL and the resize both use the
         * square postPhotoSize.
         */
        private void loadPostPhoto() {
            if (notif.post != null && !TextUtils.isEmpty(notif.post.imagePath)) {
                postPhoto.setVisibility(View.VISIBLE);
                Picasso.with(itemView.getContext())
                        .load(TextFormatUtils.buildCropUrl(notif.post.imagePath, postPhotoSize, postPhotoSize))
                        .resize(postPhotoSize, postPhotoSize)
                        .into(postPhoto);
            }
        }

        /**
         * Keeps one FollowEvent per holder and rewrites its user, notif, position and mode on
         * every call, then stores it as the follow button's tag. onClick reads the followEvent
         * field, so a follow tap depends on a bind that went through a follow branch.
         */
        private void prepareFollowEvent(int pos) {
            if (followEvent == null) {
                followEvent = new FollowEvent();
            }
            followEvent.user = notif.mainUser;
            followEvent.notif = notif;
            followEvent.id = pos;
            followEvent.mode = 100;
            follow.setTag(followEvent);
        }

        void bind(Notif pnotif, int pposition) {
            this.notif = pnotif;
            // The rows are recycled, so every optional view is hidden and notifText's line limit
            // is lifted before the switch shows only what this type needs. Without this, a FOLLOW
            // row's follow button or a MENTION row's one-line cap would carry over to the next
            // item.
            textBuilder.setLength(0);
            follow.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            postPhoto.setVisibility(View.GONE);

            TextFormatUtils.formatNotification(pnotif, spannableText, itemView.getContext(), true);
            message.setText(spannableText);

            notifText.setVisibility(View.GONE);
            notifText.setMaxLines(Integer.MAX_VALUE);

            switch (pnotif.type) {
                case FOLLOW_REQUEST:
                    indicator.setImageResource(R.drawable.ic_person_add_black);
                    accept.setTag(pnotif);
                    reject.setTag(pnotif);
                    FollowController.applyFollowButtonStyle(pnotif.mainUser.followStatus, follow, pnotif.mainUser.followLoading);
                    // For a follow request, FollowRequestController gets the accept, reject and
                    // follow views together with the request status and loading flag. The
                    // notification itself is tagged on accept and reject.
                    FollowRequestController.applyRequestStateWithThird(accept, reject, follow, pnotif.followRequestStatus, notif.mainUser.followRequestLoading);
                    prepareFollowEvent(pposition);
                    break;

                case FOLLOW:
                case FOLLOW_REQUEST_ACCEPT:
                    indicator.setImageResource(R.drawable.ic_person_add_black);
                    follow.setVisibility(View.VISIBLE);
                  ((View)follow.getParent()).setEnabled(true);
                    FollowController.applyFollowButtonStyle(pnotif.mainUser.followStatus, follow, pnotif.mainUser.followLoading);
                    prepareFollowEvent(pposition);

                    break;
                case COMMENT:
                    loadPostPhoto();
                    notifText.setVisibility(View.VISIBLE);
                    notifText.setText(pnotif.comment.comment);
                    indicator.setImageResource(R.drawable.ic_comment);
                    break;
                case MENTION:
                    loadPostPhoto();
                    indicator.setImageResource(R.drawable.ic_comment);
                    // A mention with a comment shows the notification's message. A mention in a
                    // post shows the post text clamped to one line. With neither, notifText stays
                    // hidden.
                    if (pnotif.comment != null) {
                        notifText.setVisibility(View.VISIBLE);
                        notifText.setText(pnotif.message);
                    } else if (pnotif.post != null && !TextUtils.isEmpty(pnotif.post.text)) {
                        notifText.setVisibility(View.VISIBLE);
                        notifText.setText(pnotif.post.text);
                        notifText.setMaxLines(1);
                    }
                    break;
                case LIKE:
                    loadPostPhoto();
                    indicator.setImageResource(R.drawable.ic_like_notif);
                    break;
            }

            // Unseen notifications get their own background, and seen ones get the normal
            // clickable one.
            if (pnotif.seen) {
                itemView.setBackgroundResource(R.drawable.clickable_background_viewgroup);
            } else {
                itemView.setBackgroundResource(R.drawable.new_notification_bg);
            }

            // The sender photo is requested only when a main user is present. The crop URL asks
            // for a square of notif_photo_size, ViewUtils.getPicasso's transform is applied, and
            // default_profile shows while the photo loads.
            if (pnotif.mainUser != null) {
                Resources resources = itemView.getResources();
                final int photoSize = resources.getDimensionPixelSize(R.dimen.notif_photo_size);
                final int borderWidth = resources.getDimensionPixelSize(R.dimen.separator_width);
                Picasso.with(itemView.getContext())
                        .load(TextFormatUtils.buildCropUrl(pnotif.mainUser.profilePicture, photoSize, photoSize))
                        .resize(photoSize, photoSize)
                        .placeholder(R.drawable.default_profile)
                        .transform(ViewUtils.getPicasso())
                        .into(photo);
            }
        }

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            switch (viewId) {
                case R.id.follow:
                    // Restyles the button as loading before the request goes out, using the user
                    // from the followEvent set by the last bind.
                    FollowController.applyFollowButtonStyle(followEvent.user.followStatus, follow, true);
                    FollowController.requestFollowChange(followEvent, "NOTIFS_LIST", 1);
                    break;
                case R.id.accept_button:
                case R.id.reject_button:
                    // The boolean tells the controller whether the tap was accept; the holder
                    // itself is passed along with it.
                    FollowRequestController.handleFollowRequest(viewId == R.id.accept_button, this, "NOTIFS_LIST", 2);
                    break;
                default:
                    handleUnknownClick(v);
            }
        }

        private void handleUnknownClick(View v) {
            switch (notif.type) {
                case FOLLOW:
                    break;
            }
        }
    }
}
