/*
 * Binds a RadarUsersAdapter.HeaderHolder to the views of the likes header row and stores each one
 * into the holder's fields. Three of those views also route clicks to the holder: the large crush
 * image, the user's own image and the chat button. Each of these three is also kept here so unbind
 * can remove its listener. unbind clears all seven holder fields and the three listeners, and it
 * fails if called a second time.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarUsersAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private RadarUsersAdapter.HeaderHolder target;

  /**
   * Raw references to the clickable views, kept independently of the holder fields, which unbind
   * nulls first.
   */
  private View imageBigView;

  private View selfImageView;

  private View startChatView;

  public RadarUsersAdapter$HeaderHolder_ViewBinding(final RadarUsersAdapter.HeaderHolder target, View source) {
    this.target = target;

    View view;
    target.crushLayout = Utils.findRequiredView(source, R.id.crush_layout, "field 'crushLayout'");
    // This view is both stored into the holder and given a click handler, so its description names
    // the field and the method together for the missing-id error.
    view = Utils.findRequiredView(source, R.id.image_big, "field 'imageBig' and method 'openCrushProfile'");
    target.imageBig = Utils.castView(view, R.id.image_big, "field 'imageBig'", ImageView.class);
    imageBigView = view;
    // A debounced listener lets only one of several quick taps through, so a double tap opens the
    // crush profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCrushProfile();
      }
    });
    // Unlike imageBig, this image gets no click handler, so it is only looked up and cast.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.self_image, "field 'selfImage' and method 'openSelfProfile'");
    target.selfImage = Utils.castView(view, R.id.self_image, "field 'selfImage'", ImageView.class);
    selfImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSelfProfile();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_chat, "field 'startChat' and method 'message'");
    target.startChat = Utils.castView(view, R.id.start_chat, "field 'startChat'", Button.class);
    startChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    RadarUsersAdapter.HeaderHolder target = this.target;
    // After this check target is nulled, so any later unbind on this binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crushLayout = null;
    target.imageBig = null;
    target.image = null;
    target.selfImage = null;
    target.name = null;
    target.startChat = null;
    target.text = null;

    // Detaching the listeners drops the anonymous classes that capture the holder.
    imageBigView.setOnClickListener(null);
    imageBigView = null;
    selfImageView.setOnClickListener(null);
    selfImageView = null;
    startChatView.setOnClickListener(null);
    startChatView = null;
  }
}
