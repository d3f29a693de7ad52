package com.renlevik.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import com.renlevik.app.event.DialogEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.Notif;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The chat list: one row per Dialog (a conversation or a group), with a likers row on top while
 * someone has liked the user on the radar. Taps, long taps and photo taps go out as DialogEvents
 * carrying the row's new selected state.
 */
public class DialogRealmAdapter extends RealmHeaderAdapter<Dialog, DialogRealmAdapter.DialogViewHolder> {
    /**
     * likersCount alone decides whether the header is shown. The likers list only supplies the
     * photo of its first entry.
     */
    int likersCount;
    List<Notif> likers = Collections.emptyList();
    Set<Long> selectedIds = Collections.emptySet();
    boolean selectionMode;

    public DialogRealmAdapter(RealmResults<Dialog> data) {
        super(data);
        // likersCount is still 0 here, so a new adapter starts without the likers header.
        headerShown = hasHeader();
    }

    /**
     * Both fields are set before updateHeader, so hasHeader sees the new count. The list may be
     * empty; the header then shows the default icon.
     */
    public void setLikers(int likersCount, ArrayList<Notif> likers) {
        this.likersCount = likersCount;
        this.likers = likers;
        updateHeader();
    }

    /**
     * Rows read the set only while binding, so every row is rebound.
     */
    public void setSelectedIds(Set<Long> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    boolean hasHeader() {
        return likersCount > 0;
    }

    @Override
    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_likers, viewGroup, false);
        return new LikersViewHolder(view);
    }

    @Override
    void bindHeader(RecyclerView.ViewHolder viewHolder) {
        ((LikersViewHolder) viewHolder).bind(likersCount, likers);
    }

    @Override
    public DialogViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog, viewGroup, false);
        return new DialogViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(DialogViewHolder itemViewHolder, int i) {
        Dialog dialog = getItem(i);
        // A row is drawn as selected only in selection mode. Ids left in the set outside selection
        // mode have no visible effect.
        itemViewHolder.bind(dialog, selectionMode && selectedIds.contains(dialog.realmGet$id()));
    }

    @Override
    long getItemIdAt(int i) {
        // The dialog's Realm id serves as the row id. The selection set holds the same ids.
        return getItem(i).realmGet$id();
    }

    public static class DialogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView photo;
        TextView name;
        TextView message;
        TextView unreadCount;
        View mutedIcon;
        Dialog dialog;
        boolean selected;

        public DialogViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            unreadCount = itemView.findViewById(R.id.unread_count);
            mutedIcon = itemView.findViewById(R.id.muted_icon);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The photo has its own listener, so a tap on it is reported as PHOTO_CLICK, not
            // CLICK.
            photo.setOnClickListener(this);
        }

        void bind(Dialog dialog, boolean selected) {
            this.dialog = dialog;
            this.selected = selected;
            itemView.setActivated(selected);
            String title;
            String text;
            String picture;
            int news;
            boolean muted;
            // A dialog with a conversation is shown as that conversation. Otherwise it is read as
            // a group.
            Conversation conversation = dialog.realmGet$conversation();
            if (conversation != null) {
                GroupUser user = conversation.realmGet$user();
                // A conversation without a user shows no name and the default avatar.
                title = user != null ? user.realmGet$name() : null;
                picture = user != null ? user.realmGet$picture() : null;
                text = conversation.realmGet$data();
                news = conversation.realmGet$news();
                muted = conversation.realmGet$muted();
            } else {
                Group group = dialog.realmGet$group();
                title = group.realmGet$name();
                picture = group.realmGet$imagePath();
                GroupMessage lastMessage = group.getLastMessage();
                text = lastMessage != null ? lastMessage.message() : null;
                news = group.realmGet$news();
                muted = group.realmGet$muted();
            }
            name.setText(title);
            message.setText(text);
            // The badge is hidden when the count is zero or below.
            unreadCount.setVisibility(news > 0 ? View.VISIBLE : View.GONE);
            unreadCount.setText(TextFormatUtils.formatBadgeCount(news));
            mutedIcon.setVisibility(muted ? View.VISIBLE : View.GONE);
            // An empty or null picture shows the default avatar without a network load.
            if (TextUtils.isEmpty(picture)) {
                photo.setImageResource(R.drawable.default_avatar);
            } else {
                Picasso.with(itemView.getContext())
                        .load(picture)
                        .placeholder(R.drawable.default_avatar)
                        .transform(ViewUtils.getPicasso())
                        .into(photo);
            }
        }

        @Override
        public void onClick(View v) {
            int mode = v == photo ? DialogEvent.PHOTO_CLICK : DialogEvent.CLICK;
            // The event carries the toggled state, so the receiver knows whether to select or
            // deselect the row.
            EventBus.getDefault().post(new DialogEvent(mode, dialog, !selected));
        }

        @Override
        public boolean onLongClick(View v) {
            // A long tap always asks for selection. Returning true consumes it, so no click
            // follows.
            EventBus.getDefault().post(new DialogEvent(DialogEvent.LONG_CLICK, dialog, true));
            return true;
        }
    }

    public static class LikersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photo;
        TextView text;

        public LikersViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.likers_photo);
            text = itemView.findViewById(R.id.likers_text);
            itemView.setOnClickListener(this);
        }

        void bind(int likersCount, List<Notif> likers) {
            text.setText(TextFormatUtils.getFormattedString(R.string.dialog_likers_count, true, likersCount));
            // Only the first liker's picture is used. An empty list or a liker without a user
            // shows the generic icon.
            String picture = !likers.isEmpty() && likers.get(0).user != null ? likers.get(0).user.profilePicture : null;
            if (TextUtils.isEmpty(picture)) {
                photo.setImageResource(R.drawable.ic_who_liked_you);
            } else {
                Picasso.with(itemView.getContext())
                        .load(picture)
                        .placeholder(R.drawable.ic_who_liked_you)
                        .transform(ViewUtils.getPicasso())
                        .into(photo);
            }
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new RadarEvent.OpenLikersList());
        }
    }
}
