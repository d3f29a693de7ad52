/*
 * Binds one message row's views and two text-size values into a MessageHolder, then releases those
 * view references on request. The constructor looks up every view by id inside the given row view
 * and assigns it straight to the holder's fields, so the holder can use them without its own
 * lookups. No click listeners are set here, so unbind only has to null the holder's view fields.
 * Create the binding once per inflated row, and call unbind at most once.
 */
package com.renlevik.app.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.klinker.android.link_builder.LinkConsumableTextView;

/**
 * Keeps the holder it filled so that unbind can find it again; a null target means unbind has
 * already run.
 */
public class MessageHolder_ViewBinding implements Unbinder {
  private MessageHolder target;

  /**
   * Every lookup is scoped to source, so ids only need to be unique inside one message row. If a
   * view is missing or has the wrong type, Butter Knife throws an IllegalStateException, and the
   * quoted string names the field in that message. The constructor stops at the first such view,
   * leaving later fields unset.
   */
  public MessageHolder_ViewBinding(MessageHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", LinkConsumableTextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.timeLayout1 = Utils.findRequiredView(source, R.id.time_layout_1, "field 'timeLayout1'");
    target.timeLayout2 = Utils.findRequiredView(source, R.id.time_layout_2, "field 'timeLayout2'");
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time_1, "field 'time1'", TextView.class);
    target.state1 = Utils.findRequiredViewAsType(source, R.id.state_1, "field 'state1'", ImageView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time_2, "field 'time2'", TextView.class);
    target.state2 = Utils.findRequiredViewAsType(source, R.id.state_2, "field 'state2'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.textRoot = Utils.findRequiredViewAsType(source, R.id.text_root, "field 'textRoot'", LinearLayout.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.mediaRoot = Utils.findRequiredViewAsType(source, R.id.media_root, "field 'mediaRoot'", FrameLayout.class);
    target.replyRoot = Utils.findRequiredViewAsType(source, R.id.reply_root, "field 'replyRoot'", FrameLayout.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", LinearLayout.class);
    target.replyLineRight = Utils.findRequiredView(source, R.id.reply_line_right, "field 'replyLineRight'");
    target.replyLineLeft = Utils.findRequiredView(source, R.id.reply_line_left, "field 'replyLineLeft'");
    target.replyTitle = Utils.findRequiredViewAsType(source, R.id.reply_title, "field 'replyTitle'", TextView.class);
    target.replyMessage = Utils.findRequiredViewAsType(source, R.id.reply_message, "field 'replyMessage'", TextView.class);

    // Both sizes are read once per binding and kept as whole pixels; for example, a 14sp dimension
    // with a scaled density of 2.0 gives 28.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textSizeSmall = res.getDimensionPixelSize(R.dimen.text_size_small);
    target.textSizeNormal = res.getDimensionPixelSize(R.dimen.text_size_normal);
  }

  @Override
  public void unbind() {
    MessageHolder target = this.target;
    // A second unbind fails here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared first, so any later unbind call sees null and throws.
    this.target = null;

    // Only the view fields are nulled. The two pixel sizes are ints, so they hold no view and stay
    // as they were.
    target.root = null;
    target.text = null;
    target.photo = null;
    target.timeLayout1 = null;
    target.timeLayout2 = null;
    target.time1 = null;
    target.state1 = null;
    target.time2 = null;
    target.state2 = null;
    target.userPhoto = null;
    target.username = null;
    target.textRoot = null;
    target.playIcon = null;
    target.mediaRoot = null;
    target.replyRoot = null;
    target.replyContent = null;
    target.replyLineRight = null;
    target.replyLineLeft = null;
    target.replyTitle = null;
    target.replyMessage = null;
  }
}
