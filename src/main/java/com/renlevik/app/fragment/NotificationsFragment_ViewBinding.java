/*
 * Binds the notifications fragment's list, title, empty view and refresh layout from its layout,
 * and sends clicks on the clear-prompt view to clearPrompt. The fragment's onDestroyView calls
 * unbind, which nulls those fields and removes the click listener.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.view.RefreshLayout;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  private View clearPromptView;

  public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listEmptyView = Utils.findRequiredView(source, com.renlevik.app.R.id.list_empty_view, "field 'listEmptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // The clear-prompt view has no field in the fragment; it is kept only in clearPromptView so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, com.renlevik.app.R.id.clear_prompt, "method 'clearPrompt'");
    clearPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPrompt();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // Unbinding twice fails here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;
    target.listEmptyView = null;
    target.refreshLayout = null;

    clearPromptView.setOnClickListener(null);
    clearPromptView = null;
  }
}
