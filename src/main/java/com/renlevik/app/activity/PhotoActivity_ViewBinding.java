/*
 * Binds the views of a photo screen layout onto fields of a PhotoActivity and wires three
 * clickable views to its removePhoto, replacePhoto and back methods. The constructor does all its
 * lookups against one source view, so that layout must already be in place. Any required id
 * missing from the layout, or bound to the wrong view type, makes the ButterKnife helper throw
 * instead of leaving a field null. unbind reverses this once: it clears every bound field on the
 * activity and detaches the three click listeners through the views this object keeps itself.
 */
package com.renlevik.app.activity;

import com.renlevik.app.R;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.renlevik.app.ui.ShowHideLayout;

public class PhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings were already
   * released.
   */
  private PhotoActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still reach
   * each one after nulling those fields. The back view has no activity field at all.
   */
  private View viewRemovePhoto;

  private View viewReplacePhoto;

  private View viewBack;

  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id under source and casts it to the given class. The quoted
    // description is used only in the exception text when the view is absent or of the wrong type.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", PhotoView.class);
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.animatingPhotoPlaceHolderContainer = Utils.findRequiredViewAsType(source, R.id.animating_photo_place_holder_container, "field 'animatingPhotoPlaceHolderContainer'", RelativeLayout.class);
    target.animatingPhotoPlaceHolder = Utils.findRequiredViewAsType(source, R.id.animating_photo_place_holder, "field 'animatingPhotoPlaceHolder'", ImageView.class);
    target.animatingPhotoContainer = Utils.findRequiredViewAsType(source, R.id.animating_photo_container, "field 'animatingPhotoContainer'", RelativeLayout.class);
    target.animatingPhoto = Utils.findRequiredViewAsType(source, R.id.animating_photo, "field 'animatingPhoto'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.detailsRoot = Utils.findRequiredViewAsType(source, R.id.details_root, "field 'detailsRoot'", ShowHideLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.messageRoot = Utils.findRequiredViewAsType(source, R.id.message_root, "field 'messageRoot'", ScrollView.class);
    target.editPhotoRoot = Utils.findRequiredView(source, R.id.edit_photo_root, "field 'editPhotoRoot'");
    target.photoPreviewRoot = Utils.findRequiredView(source, R.id.photo_preview_root, "field 'photoPreviewRoot'");
    // One lookup serves both the field and the click handler. castView then checks that it is an
    // ImageButton before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_remove_photo, "field 'btnRemovePhoto' and method 'removePhoto'");
    target.btnRemovePhoto = Utils.castView(view, R.id.btn_remove_photo, "field 'btnRemovePhoto'", ImageButton.class);
    viewRemovePhoto = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap normally reaches
    // removePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_photo, "field 'replacePhoto' and method 'replacePhoto'");
    // Stored as a plain View, so the replace control may be any view type in the layout.
    target.replacePhoto = view;
    viewReplacePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replacePhoto();
      }
    });
    target.replacePhotoText = Utils.findRequiredViewAsType(source, R.id.replace_photo_text, "field 'replacePhotoText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    // This view is bound only for its click handler, so no activity field holds it.
    view = Utils.findRequiredView(source, R.id.back_2, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    // A second call to unbind fails here rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops this binder's reference to the activity before clearing the activity's fields.
    this.target = null;

    target.photo = null;
    target.background = null;
    target.animatingPhotoPlaceHolderContainer = null;
    target.animatingPhotoPlaceHolder = null;
    target.animatingPhotoContainer = null;
    target.animatingPhoto = null;
    target.message = null;
    target.userPhoto = null;
    target.detailsRoot = null;
    target.userName = null;
    target.messageRoot = null;
    target.editPhotoRoot = null;
    target.photoPreviewRoot = null;
    target.btnRemovePhoto = null;
    target.replacePhoto = null;
    target.replacePhotoText = null;
    target.progress = null;
    target.separator = null;

    // Each anonymous listener captures the activity. Leaving the listeners on the views would keep
    // the activity reachable through the view tree.
    viewRemovePhoto.setOnClickListener(null);
    viewRemovePhoto = null;
    viewReplacePhoto.setOnClickListener(null);
    viewReplacePhoto = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
