/*
 * Connects MediaPickerActivity to its inflated layout: the constructor looks up each required view
 * by id, writes it into the activity's package-visible fields, and attaches debounced click
 * listeners that call back, next, doNothing and openCamera. It also stores the action bar height
 * in pixels. unbind reverses all of this once, clearing the fields and listeners.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.ImageEditorView;
import com.renlevik.app.view.VideoEditorView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class MediaPickerActivity_ViewBinding implements Unbinder {
  private MediaPickerActivity target;

  private View backButtonView;

  private View nextButtonView;

  private View doNothingView;

  private View openCameraView;

  /**
   * Each findRequired call throws if its id is missing from the source view, and the quoted
   * description names the field or method in that error.
   */
  public MediaPickerActivity_ViewBinding(MediaPickerActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mediaTypePicker = Utils.findRequiredViewAsType(source, R.id.mediaTypePicker, "field 'mediaTypePicker'", MaterialSpinner.class);
    View view;
    // The back button is both stored in a field and wired to a handler, so the view is looked up
    // once and cast separately.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.imageEdit = Utils.findRequiredViewAsType(source, R.id.imageEdit, "field 'imageEdit'", ImageEditorView.class);
    view = Utils.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'next'");
    target.nextStep = Utils.castView(view, R.id.nextStep, "field 'nextStep'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.videoEdit = Utils.findRequiredViewAsType(source, R.id.videoEdit, "field 'videoEdit'", VideoEditorView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.editorContainer = Utils.findRequiredViewAsType(source, R.id.editorContainer, "field 'editorContainer'", ConstraintLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", ConstraintLayout.class);
    // These two views are only given click handlers, with no field on the activity; their
    // references are kept here so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.doNothing, "method 'doNothing'");
    doNothingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doNothing();
      }
    });
    view = Utils.findRequiredView(source, R.id.openCamera, "method 'openCamera'");
    openCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera();
      }
    });

    // Read as whole pixels; the scroll listener adds this to the screen width to decide when the
    // hidden editor stays hidden.
    target.actionbarHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
  }

  @Override
  public void unbind() {
    MediaPickerActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.mediaTypePicker = null;
    target.btnBack = null;
    target.imageEdit = null;
    target.nextStep = null;
    target.videoEdit = null;
    target.loading = null;
    target.editorContainer = null;
    target.actionBar = null;

    // Removing the listeners drops their references to the activity through target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    doNothingView.setOnClickListener(null);
    doNothingView = null;
    openCameraView.setOnClickListener(null);
    openCameraView = null;
  }
}
