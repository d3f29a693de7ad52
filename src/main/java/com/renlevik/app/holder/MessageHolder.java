/*
 * Renders a text or media chat bubble for a private or group message in a list. bind stores the
 * private message, then updateBubble sets alignment, text with emoji and links, time, media and
 * the selection highlight. bind then draws the delivery ticks and the reply preview. The click and
 * long-click handlers read the stored message fields and either post EventBus events or pass the
 * tap to the media object. Link taps on @names open a profile screen.
 */
package com.renlevik.app.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.MessageEvent;
import com.renlevik.app.event.ProgressEvent;
import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.User;
import com.renlevik.app.util.LinkifyHelper;
import com.renlevik.app.util.TextFormatUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.klinker.android.link_builder.LinkConsumableTextView;

import de.greenrobot.event.EventBus;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.telegram.messenger.Emoji;

public class MessageHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener, Link.OnClickListener {
  ImageView userPhoto;

  LinearLayout root;

  LinearLayout textRoot;

  TextView username;

  FrameLayout replyRoot;

  LinearLayout replyContent;

  FrameLayout mediaRoot;

  ImageView photo;

  ImageView playIcon;

  TextView replyTitle;

  TextView replyMessage;

  View replyLineLeft;

  View replyLineRight;

  LinkConsumableTextView text;

  TextView time1;

  TextView time2;

  View timeLayout1;

  View timeLayout2;

  ImageView state1;

  ImageView state2;

  /**
   * smallPadding is 8 dp scaled and largePadding is one eighth of the screen width; linkColor is
   * read once and reused on every bind.
   */
  int smallPadding, largePadding, textSizeSmall, textSizeNormal, linkColor;

  /**
   * Listeners are registered once per holder. At tap time the handlers decide what to do from
   * whichever message fields the latest bind set.
   */
  public MessageHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    itemView.setOnLongClickListener(this);
    itemView.setOnClickListener(this);
    photo.setOnClickListener(this);
    username.setOnClickListener(this);
    userPhoto.setOnClickListener(this);
    replyRoot.setOnClickListener(this);

    photo.setOnLongClickListener(this);
    username.setOnLongClickListener(this);
    replyRoot.setOnLongClickListener(this);

    TextFormatUtils.applyBoldFont(username, replyTitle);

    Resources resources = itemView.getResources();
    int width = resources.getDisplayMetrics().widthPixels;
    smallPadding = AppSession.scaleDp(8);
    largePadding = width / 8;
    linkColor = resources.getColor(R.color.message_link);
  }

  @SuppressLint("RtlHardcoded")
  void updateBubble(BaseMessage baseMessage, ProgressEvent baseMessageId, boolean selected) {
    // Own messages get the self bubble, right gravity and the right-hand reply line; others get
    // the mirror image. The wide padding always sits on the side away from the sender.
    boolean self = baseMessage.self();
    PvMedia media = baseMessage.extractMedia();

    if (self) {
      textRoot.setBackgroundResource(R.drawable.message_box_self);
      textRoot.setGravity(Gravity.RIGHT);
      root.setGravity(Gravity.RIGHT);
      itemView.setPadding(largePadding, (smallPadding / 2), smallPadding, (smallPadding / 2));
      replyLineRight.setVisibility(View.VISIBLE);
      replyRoot.setBackgroundResource(R.drawable.bg_reply_root_self);
      replyLineLeft.setVisibility(View.GONE);
      replyContent.setGravity(Gravity.RIGHT);
    } else {
      textRoot.setBackgroundResource(R.drawable.message_box);
      textRoot.setGravity(Gravity.LEFT);
      root.setGravity(Gravity.LEFT);
      itemView.setPadding(smallPadding, (smallPadding / 2), largePadding, (smallPadding / 2));
      replyLineRight.setVisibility(View.GONE);
      replyLineLeft.setVisibility(View.VISIBLE);
      replyRoot.setBackgroundResource(R.drawable.bg_reply_root);
      replyContent.setGravity(Gravity.LEFT);
    }

    String str = baseMessage.message();
    // An empty or null message hides the text and shows the time in timeLayout2.
    if (TextUtils.isEmpty(str)) {
      text.setVisibility(View.GONE);
      timeLayout1.setVisibility(View.GONE);
      timeLayout2.setVisibility(View.VISIBLE);
    } else {
      text.setText(Emoji.replaceEmoji(str, text.getPaint().getFontMetricsInt(), 0, false));

      // The length is measured after emoji replacement. A 25-character text shows the time in
      // timeLayout2, while a 12-character one uses timeLayout1.
      if (text.getText().length() > 20) {
        timeLayout1.setVisibility(View.GONE);
        timeLayout2.setVisibility(View.VISIBLE);
      } else {
        timeLayout1.setVisibility(View.VISIBLE);
        timeLayout2.setVisibility(View.GONE);
      }

      // Color and links are reapplied each time because setText above has just replaced the spans.
      text.setTextColor(0xff000000);
      applyLinkStyle(linkColor);
      text.setVisibility(View.VISIBLE);
    }

    Calendar timestamp = Calendar.getInstance();
    timestamp.setTimeInMillis(baseMessage.timestamp());

    // Locale.US keeps the digits ASCII whatever the device locale; Calendar.getInstance uses the
    // default time zone, so a message sent at 14:05 local time shows "14:05".
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
    time1.setText(simpleDateFormat.format(timestamp.getTime()));
    time2.setText(time1.getText());

    // Media mode 4, or no media at all, hides the media area. Mode 3 hides the text and username
    // and makes the bubble transparent, mode 5 shows the play icon, and any other mode hides it.
    if (media == null || media.mode == 4) {
      mediaRoot.setVisibility(View.GONE);
    } else {
      media.loadContent(photo, self, getAdapterPosition(), baseMessage);
      mediaRoot.setVisibility(View.VISIBLE);

      if (media.mode == 3) {
        text.setVisibility(View.GONE);
        textRoot.setBackgroundResource(R.color.colorTransparent);
        username.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        replyRoot.setBackgroundResource(org.telegram.messenger.R.drawable.st_bg);
      } else if (media.mode == 5) {
        playIcon.setVisibility(View.VISIBLE);
        replyRoot.setBackgroundDrawable(null);
      } else {
        playIcon.setVisibility(View.GONE);
        replyRoot.setBackgroundDrawable(null);
      }

      // Progress replaces the clock time only when a status is passed and the message state is 0.
      // For example, status text T with progress 42 shows "T 42%" in both time views.
      if (baseMessageId != null && baseMessage.state() == 0) {
        time1.setText(
            baseMessageId.text
                + " "
                + TextFormatUtils.formatNumber((long) baseMessageId.progress)
                + "%");
        time1.setVisibility(View.VISIBLE);

        time2.setText(time1.getText());
        time2.setVisibility(View.VISIBLE);
      }
    }

    // The highlight is cleared when the row is not selected, so a recycled holder does not keep an
    // old selection.
    if (selected) {
      itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.highlight));
    } else {
      itemView.setBackgroundDrawable(null);
    }
  }

  void applyLinkStyle(int linkColor) {
    // Usernames are "@" followed by 6 to 20 letters, digits, underscores or dots. "@john_doe"
    // matches, while "@abc" is too short to be linked.
    Link lnkUsername = new Link(Pattern.compile("@[a-zA-Z_0-9.]{6,20}"));
    lnkUsername.setTextColor(linkColor);
    lnkUsername.setHighlightAlpha(0.3f);
    lnkUsername.setUnderlined(true);
    lnkUsername.setOnClickListener(this);

    // A hashtag is "#" followed by one or more word characters.
    Link lnkHashtag = new Link(Pattern.compile("#(\\w+)"));
    lnkHashtag.setTextColor(linkColor);
    lnkHashtag.setHighlightAlpha(0.3f);
    lnkHashtag.setUnderlined(true);
    lnkHashtag.setOnClickListener(this);

    LinkBuilder linksBuilder = LinkBuilder.on(text);
    linksBuilder.addLink(lnkHashtag);
    linksBuilder.addLink(lnkUsername);
    linksBuilder.build();

    // URLs are linked after the username and hashtag links have been built.
    LinkifyHelper.linkifyUrls(text, linkColor);
  }

  @Override
  public void onClick(View view) {
    // A Realm object that has been deleted throws when it is read, so taps on a row whose message
    // is no longer valid are ignored.
    if ((pvMessage != null && !RealmObject.isValid(pvMessage)) || (groupMessage != null && !RealmObject.isValid(groupMessage))) {
      return;
    }

    // Only group messages post the sender's User. In a private chat, a tap on the photo or name
    // falls through to the generic branch and posts Click(1) for the message.
    if (view == userPhoto || view == username) {
      if (groupMessage != null) {
        EventBus.getDefault().post(groupMessage.realmGet$user());
        return;
      }
    }

    // A tap on the reply preview posts Click(2) with the quoted message when there is one, and
    // stops there either way.
    if (view == replyRoot) {
      BaseMessage reply = null;
      if (groupMessage != null) {
        reply = groupMessage.realmGet$repliedTo();
      } else if (pvMessage != null) {
        reply = pvMessage.realmGet$repliedTo();
      }

      if (reply != null) {
        EventBus.getDefault().post(new MessageEvent.Click(2, reply));
      }
      return;
    }

    // A tap on the photo goes to the media object's own handler. Nothing happens if the message
    // has no media.
    if (view == photo) {
      PvMedia pvMedia = null;
      if (pvMessage != null) {
        pvMedia = pvMessage.extractMedia();
      } else if (groupMessage != null) {
        pvMedia = groupMessage.extractMedia();
      }

      if (pvMedia != null) {
        pvMedia.processClick(view);
      }
    } else {
      // Group messages with media mode 4 post nothing. When neither message field is set, the
      // adapter position is posted as an Integer.
      if (groupMessage != null) {
        PvMedia media = groupMessage.extractMedia();
        if (media == null || media.mode != 4) {
          EventBus.getDefault().post(new MessageEvent.Click(1, groupMessage));
        }
      } else if (pvMessage != null) {
        EventBus.getDefault().post(new MessageEvent.Click(1, pvMessage));
      } else {
        EventBus.getDefault().post(getAdapterPosition());
      }
    }
  }

  /**
   * These fields are public and set from outside; senderName must be set before bind, since bind
   * uses it for the reply title.
   */
  public GroupMessage groupMessage;

  public PvMessage pvMessage;

  public String senderName;

  /**
   * pvMessage is stored before updateBubble so the click handlers see the current message.
   * groupMessage is not touched here.
   */
  public void bind(
      PvMessage pvMessage, long lastReadMessageId, ProgressEvent status, boolean selected) {
    this.pvMessage = pvMessage;

    updateBubble(pvMessage, status, selected);

    if (pvMessage.self()) {
      state1.setVisibility(View.VISIBLE);
      state2.setVisibility(View.VISIBLE);

      // Any id at or below lastReadMessageId counts as seen, whatever its state. With last read
      // 100, message 98 shows seen ticks. Otherwise states 2, 1 and 0 choose the sent, delivered
      // and sending icons, and any other state leaves the previous icon in place.
      if (pvMessage.realmGet$id() <= lastReadMessageId) {
        // Seen
        state1.setImageResource(R.drawable.ic_tick_seen);
        state2.setImageResource(R.drawable.ic_tick_seen);
      } else {
        int state = pvMessage.state();
        if (state == 2) {
          state1.setImageResource(R.drawable.ic_tick_sent);
          state2.setImageResource(R.drawable.ic_tick_sent);
        } else if (state == 1) {
          state1.setImageResource(R.drawable.ic_tick_delivered);
          state2.setImageResource(R.drawable.ic_tick_delivered);
        } else if (state == 0) {
          state1.setImageResource(R.drawable.ic_tick_sending);
          state2.setImageResource(R.drawable.ic_tick_sending);
        }
      }
    } else {
      state1.setVisibility(View.GONE);
      state2.setVisibility(View.GONE);
    }

    User user = AppSession.getCurrentUser();

    // The reply preview also needs a current user. Own quoted messages are titled with that user's
    // name, and others with senderName.
    if (pvMessage.realmGet$repliedTo() == null || user == null) {
      replyRoot.setVisibility(View.GONE);
    } else {
      replyMessage.setText(pvMessage.realmGet$repliedTo().realmGet$data());

      if (pvMessage.realmGet$repliedTo().realmGet$self()) {
        replyTitle.setText(user.name);
      } else {
        replyTitle.setText(senderName);
      }

      replyRoot.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onLongClick(View view) {
    // Every path returns true, consuming the long press, so onClick does not also fire when the
    // finger lifts.
    if ((pvMessage != null && !RealmObject.isValid(pvMessage)) || (groupMessage != null && !RealmObject.isValid(groupMessage))) {
      return true;
    }

    if (groupMessage != null) {
      PvMedia media = groupMessage.extractMedia();
      if (media == null || media.mode != 4) {
        EventBus.getDefault().post(new MessageEvent.Click(1, groupMessage));
      }
    } else if (pvMessage != null) {
      EventBus.getDefault().post(new MessageEvent.Click(1, pvMessage));
    } else {
      EventBus.getDefault().post(getAdapterPosition());
    }
    return true;
  }

  @Override
  public void onClick(String str) {
    Context context = itemView.getContext();
    if (str.startsWith("@")) {
      Intent intentProfile = new Intent(context, ProfileActivity.class);
      intentProfile.putExtra("username", str.substring(1));
      context.startActivity(intentProfile);
    }
  }
}
