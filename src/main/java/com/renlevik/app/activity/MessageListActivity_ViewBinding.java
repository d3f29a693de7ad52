/*
 * Extends the base message binding with three click handlers for MessageListActivity. The base
 * constructor binds all shared views first, then this one attaches report and options listeners.
 * unbind clears these before delegating to the base unbind.
 */
package com.renlevik.app.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class MessageListActivity_ViewBinding extends MessageBaseActivity_ViewBinding {
  /**
   * Kept separately because the base target field is private. Set to null on unbind so a second
   * call is rejected.
   */
  private MessageListActivity target2;

  private View reportUserView;

  private View reportHideView;

  private View listOptionsView;

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    super(target, source);

    this.target2 = target;

    View view;
    view = Utils.findRequiredView(source, R.id.reportLayout, "method 'showReportUserDialog'");
    reportUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showReportUserDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutReportHide, "method 'hideReportLayout'");
    reportHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideReportLayout();
      }
    });
    // btn_options already got a listener in the base constructor. setOnClickListener replaces it,
    // so after construction clicks go through this listener.
    view = Utils.findRequiredView(source, R.id.btn_options, "method 'options'");
    listOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.options();
      }
    });
  }

  @Override
  public void unbind() {
    MessageListActivity target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    reportUserView.setOnClickListener(null);
    reportUserView = null;
    reportHideView.setOnClickListener(null);
    reportHideView = null;
    listOptionsView.setOnClickListener(null);
    listOptionsView = null;

    super.unbind();
  }
}
