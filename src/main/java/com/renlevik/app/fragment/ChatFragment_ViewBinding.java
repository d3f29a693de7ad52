/*
 * Binds ChatFragment's fields to views in an inflated layout. The constructor looks up each view
 * by id and stores it in the fragment. It gives the delete, mute, unmute and cancel buttons
 * debounced listeners that all call actionOnSelectedConversations(), and it keeps those four views
 * here so their listeners can be detached later.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

/**
 * Connects the layout views and click handlers to a ChatFragment. unbind() undoes all of it and can run
 * only once.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second call is detected.
   */
  private ChatFragment target;

  /**
   * References to the four clickable views, kept only so unbind() can remove their listeners.
   * viewCancel is the only reference to the cancel button, since the fragment has no field for it.
   */
  private View viewDelete;
  private View viewMute;
  private View viewUnmute;
  private View viewCancel;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so every view bound here must exist in
    // that layout.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.chatActions = Utils.findRequiredView(source, R.id.chat_actions, "field 'chatActions'");
    view = Utils.findRequiredView(source, R.id.btnDeleteChats, "field 'btnDeleteChats' and method 'actionOnSelectedConversations'");
    target.btnDeleteChats = Utils.castView(view, R.id.btnDeleteChats, "field 'btnDeleteChats'", ImageButton.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a rapid double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionOnSelectedConversations(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMuteChats, "field 'btnMuteChats' and method 'actionOnSelectedConversations'");
    target.btnMuteChats = Utils.castView(view, R.id.btnMuteChats, "field 'btnMuteChats'", ImageButton.class);
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionOnSelectedConversations(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnmuteChats, "field 'btnUnmuteChats' and method 'actionOnSelectedConversations'");
    target.btnUnmuteChats = Utils.castView(view, R.id.btnUnmuteChats, "field 'btnUnmuteChats'", ImageButton.class);
    viewUnmute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionOnSelectedConversations(p0);
      }
    });
    target.selectedItemsCount = Utils.findRequiredViewAsType(source, R.id.selectedItemsCount, "field 'selectedItemsCount'", TextView.class);
    target.noticeRoot = Utils.findRequiredView(source, R.id.notice_root, "field 'noticeRoot'");
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'actionOnSelectedConversations'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionOnSelectedConversations(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // Clearing target before anything else makes any later call fail here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.chatActions = null;
    target.btnDeleteChats = null;
    target.btnMuteChats = null;
    target.btnUnmuteChats = null;
    target.selectedItemsCount = null;
    target.noticeRoot = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMute.setOnClickListener(null);
    viewMute = null;
    viewUnmute.setOnClickListener(null);
    viewUnmute = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
