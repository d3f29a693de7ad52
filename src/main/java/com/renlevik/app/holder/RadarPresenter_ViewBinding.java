/*
 * Binds the radar screen's views into a RadarPresenter and routes taps on twelve views to its
 * handlers. Six views share checkButtonClicked and receive the tapped view: the set-birthday,
 * start, male, female and set-picture buttons, plus a check-button click area. The presenter must
 * therefore branch on the view it is given. The offer view and its click area share
 * yaldaOfferAction, while send message, like, next and the birthday terms each have a handler of
 * their own. unbind nulls the presenter's view fields and detaches every listener through
 * references the binding keeps itself.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.MRecyclerView;
import com.renlevik.app.view.PulsatorLayout;

/**
 * Assigns views straight into a RadarPresenter's fields, so those fields must be visible to this
 * class.
 */
public class RadarPresenter_ViewBinding implements Unbinder {
  /**
   * The presenter being filled. It becomes null after unbind, which is what makes a repeated
   * unbind throw.
   */
  private RadarPresenter target;

  /**
   * There is one field for each view that gets a listener. Two of these views, the offer click
   * area and the check-button click area, plus the birthday terms view, have no presenter field,
   * so these fields are the only handle unbind has on them.
   */
  private View viewSetBirthday;

  private View viewStartRadar;

  private View viewImMale;

  private View viewImFemale;

  private View viewSetProfilePicture;

  private View viewSendMessage;

  private View viewLike;

  private View viewNext;

  private View viewYaldaOffer;

  private View viewYaldaOfferClickArea;

  private View viewBirthdayTerms;

  private View viewCheckButtonClickArea;

  /**
   * Each lookup searches source by id and throws an IllegalStateException naming the field or
   * method if the view is missing or has the wrong type. Binding stops at the first such view. The
   * target is final so that the anonymous listeners can capture it, and each listener holds the
   * presenter until unbind clears it.
   */
  public RadarPresenter_ViewBinding(final RadarPresenter target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.startLayout = Utils.findRequiredView(source, R.id.start_layout, "field 'startLayout'");
    target.setBirthdayLayout = Utils.findRequiredView(source, R.id.set_birthday_layout, "field 'setBirthdayLayout'");
    target.birthdayPicker = Utils.findRequiredViewAsType(source, R.id.birthday_picker, "field 'birthdayPicker'", DatePicker.class);
    target.birthdayTitle = Utils.findRequiredViewAsType(source, R.id.birthday_title, "field 'birthdayTitle'", TextView.class);
    View view;
    // The set-birthday button is the first of six views that call checkButtonClicked with the
    // tapped view. Its id, or a comparison with the presenter's own button fields, is what the
    // handler has to use to tell a birthday confirm from a gender pick.
    view = Utils.findRequiredView(source, R.id.set_birthday, "field 'setBirthday' and method 'checkButtonClicked'");
    target.setBirthday = Utils.castView(view, R.id.set_birthday, "field 'setBirthday'", Button.class);
    viewSetBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
    // The start button also goes through checkButtonClicked rather than a handler of its own.
    view = Utils.findRequiredView(source, R.id.start_radar, "field 'startRadar' and method 'checkButtonClicked'");
    target.startRadar = Utils.castView(view, R.id.start_radar, "field 'startRadar'", Button.class);
    viewStartRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
    target.startRadarDesc = Utils.findRequiredViewAsType(source, R.id.start_radar_desc, "field 'startRadarDesc'", TextView.class);
    target.genderCheckLayout = Utils.findRequiredView(source, R.id.gender_check_layout, "field 'genderCheckLayout'");
    target.chooseGenderTitle = Utils.findRequiredViewAsType(source, R.id.choose_gender_title, "field 'chooseGenderTitle'", TextView.class);
    // The male and female buttons share checkButtonClicked as well. Since both are stored as
    // Button fields, the handler can compare v against imMale or imFemale.
    view = Utils.findRequiredView(source, R.id.im_male, "field 'imMale' and method 'checkButtonClicked'");
    target.imMale = Utils.castView(view, R.id.im_male, "field 'imMale'", Button.class);
    viewImMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_female, "field 'imFemale' and method 'checkButtonClicked'");
    target.imFemale = Utils.castView(view, R.id.im_female, "field 'imFemale'", Button.class);
    viewImFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
    // The layout containing the picture button is only looked up; only the button inside it gets a
    // listener.
    target.setProfilePictureLayout = Utils.findRequiredView(source, R.id.set_profile_picture_layout, "field 'setProfilePictureLayout'");
    view = Utils.findRequiredView(source, R.id.set_profile_picture, "field 'setProfilePicture' and method 'checkButtonClicked'");
    target.setProfilePicture = Utils.castView(view, R.id.set_profile_picture, "field 'setProfilePicture'", Button.class);
    viewSetProfilePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
    target.pulsator = Utils.findRequiredViewAsType(source, R.id.pulsator, "field 'pulsator'", PulsatorLayout.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.pulsatorRoot = Utils.findRequiredView(source, R.id.pulsator_root, "field 'pulsatorRoot'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyViewText = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'emptyViewText'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", MRecyclerView.class);
    target.actionButtons = Utils.findRequiredView(source, R.id.action_buttons, "field 'actionButtons'");
    target.sendMessageIcon = Utils.findRequiredViewAsType(source, R.id.send_message_icon, "field 'sendMessageIcon'", ImageView.class);
    target.progressIcon = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'progressIcon'", ProgressBar.class);
    target.sendMessageText = Utils.findRequiredViewAsType(source, R.id.send_message_text, "field 'sendMessageText'", TextView.class);
    // The id is send_message_view, but the binding field is named viewSendMessage and the handler
    // sendMessage takes no view. The tap only starts the action.
    view = Utils.findRequiredView(source, R.id.send_message_view, "field 'sendMessageView' and method 'sendMessage'");
    target.sendMessageView = view;
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    // The background container behind the send button is kept for the presenter's use and has no
    // listener.
    target.sendMessageBackgroundContainer = Utils.findRequiredView(source, R.id.send_message_background_container, "field 'sendMessageBackgroundContainer'");
    // Like and next both use no-argument handlers and are stored as plain Views, because no cast
    // is needed for a tap.
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'like'");
    target.like = view;
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.like();
      }
    });
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = view;
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // The offer view passes itself to yaldaOfferAction. The click area that follows calls the same
    // handler with its own view, so v may be either view.
    view = Utils.findRequiredView(source, R.id.yalda_offer, "field 'yaldaOffer' and method 'yaldaOfferAction'");
    target.yaldaOffer = view;
    viewYaldaOffer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yaldaOfferAction(v);
      }
    });
    // Bound by method only: the presenter has no field for this click area, so only
    // viewYaldaOfferClickArea keeps it.
    view = Utils.findRequiredView(source, R.id.yalda_offer_click_area, "method 'yaldaOfferAction'");
    viewYaldaOfferClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yaldaOfferAction(v);
      }
    });
    // The birthday terms view has a listener but no presenter field, so the presenter cannot reach
    // this view except through the click.
    view = Utils.findRequiredView(source, R.id.birthday_terms, "method 'showBirthdayTerms'");
    viewBirthdayTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBirthdayTerms();
      }
    });
    // This click area is the sixth caller of checkButtonClicked and passes itself. A branch on v
    // that only knows the five buttons will not match it.
    view = Utils.findRequiredView(source, R.id.check_button_click_area, "method 'checkButtonClicked'");
    viewCheckButtonClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkButtonClicked(v);
      }
    });
  }

  /**
   * First clears the presenter's view fields, then detaches the twelve listeners. After this,
   * neither side keeps the other alive through views bound here.
   */
  @Override
  public void unbind() {
    RadarPresenter target = this.target;
    // A second call fails here with an IllegalStateException, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is nulled first, so the guard catches any later call.
    this.target = null;

    target.root = null;
    target.startLayout = null;
    target.setBirthdayLayout = null;
    target.birthdayPicker = null;
    target.birthdayTitle = null;
    target.setBirthday = null;
    target.startRadar = null;
    target.startRadarDesc = null;
    target.genderCheckLayout = null;
    target.chooseGenderTitle = null;
    target.imMale = null;
    target.imFemale = null;
    target.setProfilePictureLayout = null;
    target.setProfilePicture = null;
    target.pulsator = null;
    target.notice = null;
    target.pulsatorRoot = null;
    target.emptyView = null;
    target.emptyViewText = null;
    target.list = null;
    target.actionButtons = null;
    target.sendMessageIcon = null;
    target.progressIcon = null;
    target.sendMessageText = null;
    target.sendMessageView = null;
    target.sendMessageBackgroundContainer = null;
    target.like = null;
    target.likeIcon = null;
    target.next = null;
    // Only the thirty views the presenter has fields for are nulled here. The three method-only
    // views are released in the block below.
    target.yaldaOffer = null;

    // Listeners are removed through the binding's own references, since the presenter fields are
    // already null. Each of the twelve fields was set in the constructor, so a constructor that
    // threw partway leaves no binding on which to call this.
    viewSetBirthday.setOnClickListener(null);
    viewSetBirthday = null;
    viewStartRadar.setOnClickListener(null);
    viewStartRadar = null;
    viewImMale.setOnClickListener(null);
    viewImMale = null;
    viewImFemale.setOnClickListener(null);
    viewImFemale = null;
    viewSetProfilePicture.setOnClickListener(null);
    viewSetProfilePicture = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewYaldaOffer.setOnClickListener(null);
    viewYaldaOffer = null;
    viewYaldaOfferClickArea.setOnClickListener(null);
    viewYaldaOfferClickArea = null;
    viewBirthdayTerms.setOnClickListener(null);
    viewBirthdayTerms = null;
    viewCheckButtonClickArea.setOnClickListener(null);
    viewCheckButtonClickArea = null;
  }
}
