/*
 * Binds a settings profile fragment's views to its fields and click handlers, and undoes that
 * binding. The constructor looks up each view by id in the given root and stores it in the
 * fragment. For each clickable view it also keeps a private reference here, so unbind can later
 * remove the listener. It ends by reading two colors and a text size from the root's resources.
 * unbind clears the fragment's view fields and those listeners, and may run only once per binding.
 */
package com.renlevik.app.fragment.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;
import com.renlevik.app.view.ProfilePictureView_Old;

public class SettingsProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that is already
   * cleared.
   */
  private SettingsProfileFragment target;

  /**
   * Each of these view fields is kept only so unbind can detach the click listener set on it;
   * changeUsernameView is the one clickable view with no matching field in the fragment.
   */
  private View btnRegisterView;

  private View pictureView;

  private View profilePictureView;

  private View coverView;

  private View btnChangePictureView;

  private View btnBackView;

  private View changeUsernameView;

  /**
   * Every lookup is required, so a layout lacking any of these ids makes construction fail with an
   * exception that carries the quoted description string. target is final so the anonymous
   * listeners can capture it.
   */
  public SettingsProfileFragment_ViewBinding(final SettingsProfileFragment target, View source) {
    this.target = target;

    View view;
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditTextWrapperView.class);
    target.inputDescription = Utils.findRequiredViewAsType(source, R.id.input_description, "field 'inputDescription'", EditTextWrapperView.class);
    // One lookup serves both the fragment field and the click listener; the same pattern repeats
    // for each clickable view below.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'prepareForRegister'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    // A debouncing listener drops a click that follows another too closely, so a double tap starts
    // prepareForRegister only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prepareForRegister();
      }
    });
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.picture, "field 'picture' and method 'changeAvatarPrompt'");
    target.picture = Utils.castView(view, R.id.picture, "field 'picture'", ImageView.class);
    pictureView = view;
    // picture and profilePicture both lead to changeAvatarPrompt, so tapping either one offers the
    // same avatar change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatarPrompt();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_picture, "field 'profilePicture' and method 'changeAvatarPrompt'");
    target.profilePicture = Utils.castView(view, R.id.profile_picture, "field 'profilePicture'", ProfilePictureView_Old.class);
    profilePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatarPrompt();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover, "field 'cover' and method 'changeCover'");
    target.cover = Utils.castView(view, R.id.cover, "field 'cover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCover();
      }
    });
    target.genderRoot = Utils.findRequiredView(source, R.id.gender_root, "field 'genderRoot'");
    target.descriptionRoot = Utils.findRequiredView(source, R.id.description_root, "field 'descriptionRoot'");
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitle'", TextView.class);
    target.descNotice = Utils.findRequiredViewAsType(source, R.id.desc_notice, "field 'descNotice'", TextView.class);
    target.noticeRoot = Utils.findRequiredView(source, R.id.notice_root, "field 'noticeRoot'");
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.usernameRoot = Utils.findRequiredView(source, R.id.username_root, "field 'usernameRoot'");
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_picture, "field 'btnChangePicture' and method 'pictureClicked'");
    target.btnChangePicture = Utils.castView(view, R.id.btn_change_picture, "field 'btnChangePicture'", Button.class);
    btnChangePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Only the listener is bound here; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.change_username, "method 'changeUsername'");
    changeUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUsername();
      }
    });

    // Resources are read from the root view's context at bind time, so they follow that context's
    // theme and configuration; unbind does not reset these three int values.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.renlevikColor = ContextCompat.getColor(context, R.color.renlevik);
    target.renlevikAlternativeColor = ContextCompat.getColor(context, R.color.renlevik_alternative);
    target.textSizeNormal = res.getDimensionPixelSize(R.dimen.text_size_normal);
  }

  @Override
  public void unbind() {
    SettingsProfileFragment target = this.target;
    // target is copied to a local and cleared before anything else, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputDescription = null;
    target.btnRegister = null;
    target.radioMale = null;
    target.picture = null;
    target.profilePicture = null;
    target.cover = null;
    target.genderRoot = null;
    target.descriptionRoot = null;
    target.nameTitle = null;
    target.descNotice = null;
    target.noticeRoot = null;
    target.notice = null;
    target.usernameRoot = null;
    target.username = null;
    target.btnChangePicture = null;
    target.btnBack = null;

    // Listeners are removed before the references are dropped, so these views stop holding
    // anonymous listeners that capture the fragment.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    profilePictureView.setOnClickListener(null);
    profilePictureView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    btnChangePictureView.setOnClickListener(null);
    btnChangePictureView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    changeUsernameView.setOnClickListener(null);
    changeUsernameView = null;
  }
}
