/*
 * Connects a group-info header holder to its layout: each view it needs is looked up by id,
 * checked for type and stored on the holder, and taps on several of them are routed to holder
 * methods. Views that take clicks are also kept in this object's own fields so that unbind can
 * detach their listeners later. The constructor does all the wiring and also loads one string
 * resource onto the holder. unbind reverses the wiring and may be called only once.
 */
package com.renlevik.app.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class GroupInfoHeaderVH_ViewBinding implements Unbinder {
  private GroupInfoHeaderVH target;

  /**
   * Each view field here is kept only so unbind can clear its listener, because the anonymous
   * listener captures the final target and would otherwise keep the holder reachable from the
   * view.
   */
  private View imageRoot;

  private View nameRoot;

  private View descriptionRoot;

  private View addAdminRoot;

  private View leaveDeleteRoot;

  private View copyLinkButton;

  private View mediaRootButton;

  private View muteButton;

  /**
   * Every required lookup throws IllegalStateException, with the quoted description, if the id is
   * missing from source or the view has the wrong class, so a layout lacking any of these ids
   * fails here rather than later.
   */
  public GroupInfoHeaderVH_ViewBinding(final GroupInfoHeaderVH target, View source) {
    this.target = target;

    View view;
    // The image view is stored on the holder and is also clickable; the tapped view is passed to
    // openGroupImage.
    view = Utils.findRequiredView(source, R.id.image, "field 'image', method 'openGroupImage', and method 'edit'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openGroupImage(clicked);
      }
    });
    // Name and description both call the same edit method, so a tap on either one opens the same
    // edit flow.
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'edit'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    nameRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.edit();
      }
    });
    // The member count view is only assigned; it gets no click handler.
    target.members = Utils.findRequiredViewAsType(source, R.id.members, "field 'members'", TextView.class);
    view = Utils.findRequiredView(source, R.id.description, "field 'description' and method 'edit'");
    target.description = Utils.castView(view, R.id.description, "field 'description'", TextView.class);
    descriptionRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.addAdmin, "field 'addAdmin' and method 'addAdminPressed'");
    target.addAdmin = Utils.castView(view, R.id.addAdmin, "field 'addAdmin'", ConstraintLayout.class);
    addAdminRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addAdminPressed();
      }
    });
    target.addAdminText = Utils.findRequiredViewAsType(source, R.id.addAdminText, "field 'addAdminText'", TextView.class);
    // The switch is only assigned here; taps on the notifications row reach toggleMute through the
    // notificationsRoot listener below.
    target.notifsSwitch = Utils.findRequiredViewAsType(source, R.id.notification_switch, "field 'notifsSwitch'", androidx.appcompat.widget.SwitchCompat.class);
    target.notifsSettingText = Utils.findRequiredViewAsType(source, R.id.notification_setting_text, "field 'notifsSettingText'", TextView.class);
    target.notifsState = Utils.findRequiredViewAsType(source, R.id.notification_state, "field 'notifsState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaveDelete, "field 'leaveDelete' and method 'leaveDeleteGroup'");
    target.leaveDelete = Utils.castView(view, R.id.leaveDelete, "field 'leaveDelete'", ConstraintLayout.class);
    leaveDeleteRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leaveDeleteGroup();
      }
    });
    target.leaveDeleteText = Utils.findRequiredViewAsType(source, R.id.leaveDeleteText, "field 'leaveDeleteText'", TextView.class);
    target.leaveDeleteIcon = Utils.findRequiredViewAsType(source, R.id.leaveDeleteIcon, "field 'leaveDeleteIcon'", ImageView.class);
    target.mediaText = Utils.findRequiredViewAsType(source, R.id.media_text, "field 'mediaText'", TextView.class);
    // The copy-link, media and notifications rows are bound only for clicks, so the holder gets no
    // field for them and this object holds the only reference.
    view = Utils.findRequiredView(source, R.id.copyLink, "method 'copyGroupLink'");
    copyLinkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyGroupLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaRoot, "method 'mediaRootClicked'");
    mediaRootButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mediaRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationsRoot, "method 'toggleMute'");
    muteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleMute();
      }
    });
    // The string is read from the source view's resources during binding, so the target has
    // groupInRenlevik ready before its first use.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.groupInRenlevik = res.getString(R.string.group_in_renlevik);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind call finds
    // null and throws instead of clearing the same views twice.
    GroupInfoHeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view fields drops its references to the layout views.
    target.image = null;
    target.name = null;
    target.members = null;
    target.description = null;
    target.addAdmin = null;
    target.addAdminText = null;
    target.notifsSwitch = null;
    target.notifsSettingText = null;
    target.notifsState = null;
    target.leaveDelete = null;
    target.leaveDeleteText = null;
    target.leaveDeleteIcon = null;
    target.mediaText = null;

    // Each listener is removed before the field is nulled, because the field is the only handle to
    // that view; doing it the other way round would throw a NullPointerException.
    imageRoot.setOnClickListener(null);
    imageRoot = null;
    nameRoot.setOnClickListener(null);
    nameRoot = null;
    descriptionRoot.setOnClickListener(null);
    descriptionRoot = null;
    addAdminRoot.setOnClickListener(null);
    addAdminRoot = null;
    leaveDeleteRoot.setOnClickListener(null);
    leaveDeleteRoot = null;
    copyLinkButton.setOnClickListener(null);
    copyLinkButton = null;
    mediaRootButton.setOnClickListener(null);
    mediaRootButton = null;
    muteButton.setOnClickListener(null);
    muteButton = null;
  }
}
