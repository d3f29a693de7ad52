/*
 * Shows Realm-backed private messages in two row kinds: messages carrying coin data and ordinary
 * ones. Ordinary rows are bound with read-up-to, upload-progress and highlight state that the
 * adapter keeps between binds. This lets setReadUpTo, updateProgress and setHighlight refresh only
 * the rows that need it.
 */
package com.renlevik.app.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import com.renlevik.app.event.ProgressEvent;
import com.renlevik.app.holder.MessageCoinsHolder;
import com.renlevik.app.holder.MessageHolder;
import com.renlevik.app.model.PvMessage;

import io.realm.RealmResults;

public class MessageAdapter extends BaseMessageAdapter<PvMessage> {
    long readUpToId = 0;
    /**
     * Highest bound position whose message id is at or below readUpToId; it only grows while
     * binding.
     */
    int readUpToPosition = 0;
    int highlightedPosition = -1;
    long highlightedId = 0;
    String currentUserId;
    private ProgressEvent progressEvent;
    private int progressPosition = -1;

    public MessageAdapter(RealmResults<PvMessage> data, String currentUserId) {
        super(data);
        this.currentUserId = currentUserId;
    }

    public void setReadUpTo(long id) {
        this.readUpToId = id;
        // Refreshes from the last known read position to the end; for example, with that position
        // at 5 and 20 rows, rows 5 to 19 are refreshed.
        notifyItemRangeChanged(readUpToPosition, getItemCount() - readUpToPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // View type 2 is the ordinary message; any other type gets the coins layout.
        if (i == 2) {
            View v = inflater.inflate(R.layout.item_message, viewGroup, false);
            MessageHolder md = new MessageHolder(v);
            md.senderName = currentUserId;
            return md;
        } else {
            View v = inflater.inflate(R.layout.item_message_coins, viewGroup, false);
            return new MessageCoinsHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        PvMessage message = getItem(i);
        if (viewHolder instanceof MessageHolder) {
            boolean highlighted = false;
            ProgressEvent currentEvent = null;
            // Remembers where the message tied to the current progress event was last bound, so
            // updateProgress can refresh that one row.
            if (progressEvent != null && message.id().equals(progressEvent.messageId)) {
                currentEvent = progressEvent;
                progressPosition = i;
            }
            // A highlight holds only while the same message is still at that position; otherwise
            // it is dropped.
            if (highlightedPosition == i) {
                if (message.realmGet$id() == highlightedId)
                    highlighted = true;
                else {
                    highlightedId = 0;
                    highlightedPosition = -1;
                }
            }
            if (message.realmGet$id() <= readUpToId && i > readUpToPosition)
                readUpToPosition = i;

            ((MessageHolder) viewHolder).bind(message, readUpToId, currentEvent, highlighted);
        } else if (viewHolder instanceof MessageCoinsHolder) {
            ((MessageCoinsHolder) viewHolder).bind(message);
        }
    }

    @Override
    public int getItemViewType(int i) {
        PvMessage message = getItem(i);
        // A non-empty coin data string selects type 1; a null message or an empty string gives
        // type 2.
        if (message != null && !TextUtils.isEmpty(message.realmGet$coinsDataString()))
            return 1;

        return 2;
    }

    public void updateProgress(ProgressEvent event) {
        progressEvent = event;
        if (progressPosition != -1) {

            // If the remembered row now holds another message, the whole list is refreshed so the
            // matching row is found again while binding.
            if (getItem(progressPosition).id().equals(event.messageId)) {
                notifyItemChanged(progressPosition);
                return;
            }
        }
        notifyDataSetChanged();
    }

    public void setHighlight(int position, long id) {
        // clear previous highlight
        if (position == -1 && highlightedPosition >= 0)
            notifyItemChanged(highlightedPosition);
        highlightedPosition = position;
        highlightedId = id;
        if (position >= 0)
            notifyItemChanged(position);
    }

    public void clearHighlight() {
        setHighlight(-1, 0);
    }
}
