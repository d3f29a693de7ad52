package com.renlevik.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renlevik.app.R;

/**
 * The radar's "send message" button, on a view of the screen's layout holding the icon, the
 * progress icon, the text and the background container. State 0 is ready, 1 shows the progress
 * while the request runs, 2 is a new user's card (messaging new users spends no request, so the
 * count is hidden). The remaining requests show as a count after the text.
 */
public class RadarSendMessageButton {

    final View root;
    final View icon;
    final View progress;
    final TextView text;
    final View background;

    CharSequence label;
    int badgeCount;
    int state;
    int mode;

    public RadarSendMessageButton(View root) {
        this.root = root;
        icon = root.findViewById(R.id.send_message_icon);
        progress = root.findViewById(R.id.progress_icon);
        text = root.findViewById(R.id.send_message_text);
        background = root.findViewById(R.id.send_message_background_container);
        // The layout's own text becomes the label. Every update builds from it, giving "Send (3)"
        // rather than "Send (3) (2)".
        label = text != null ? text.getText() : null;
    }

    public void setColor(int colorRes) {
        // Without a background container, the whole view takes the color.
        View target = background != null ? background : root;
        target.setBackgroundColor(ContextCompat.getColor(root.getContext(), colorRes));
    }

    public void setState(int state) {
        this.state = state;
        boolean running = state == 1;
        // Disabled while a request runs, so a second tap cannot start another.
        root.setEnabled(!running);
        if (icon != null) {
            // INVISIBLE keeps the icon's space, so the button does not change size when the
            // progress shows.
            icon.setVisibility(running ? View.INVISIBLE : View.VISIBLE);
        }
        if (progress != null) {
            progress.setVisibility(running ? View.VISIBLE : View.GONE);
        }
        updateText();
    }

    /** Mode 2: the button of a new user's profile (see state 2). */
    public void setMode(int mode) {
        this.mode = mode;
        updateText();
    }

    public void setRemainingRequests(int count) {
        setBadgeCount(count);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        updateText();
    }

    public void setText(String value) {
        label = value;
        updateText();
    }

    private void updateText() {
        if (text == null) {
            return;
        }
        // Either state 2 or mode 2 hides the count.
        boolean newUser = state == 2 || mode == 2;
        // A count of 0 or less shows the bare label.
        if (badgeCount > 0 && !newUser) {
            text.setText(label + " (" + badgeCount + ")");
        } else {
            text.setText(label);
        }
    }
}
