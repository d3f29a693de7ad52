/*
 * Wires the views of an inflated message screen into a MessageBaseActivity. The constructor looks
 * up each view by resource id under the given source view and stores it in the activity's fields.
 * Clickable views also get a debouncing listener that forwards to an activity method. Each
 * clickable view is kept in a private field of this binding so that unbind can later detach its
 * listener. Every lookup is required, so the layout must already exist under source when this
 * object is built. unbind reverses both steps exactly once, and a second call throws.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.MyEditText;

import org.telegram.ui.Components.EmojiView;

/**
 * Implementing Unbinder lets the activity keep this one object and release every binding through a
 * single unbind call. MessageListActivity_ViewBinding extends this class and runs this constructor
 * before adding its own listeners.
 */
public class MessageBaseActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, and a null value here is how a
   * repeated unbind is detected.
   */
  private MessageBaseActivity target;

  /**
   * Each private View field in this group holds a view that got a click listener in the
   * constructor. The fields are written only there and read only in unbind, where they are used to
   * clear the listener.
   */
  private View attachmentView;

  private View backView;

  private View buySuggestionView;

  private View closeView;

  private View optionsView;

  private View replyCloseView;

  private View sendView;

  private View stickersView;

  private View cancelAttachmentView;

  private View menuCameraView;

  private View menuDocumentView;

  private View menuCoinRequestView;

  private View menuCoinSendView;

  private View menuGalleryView;

  private View menuVideoView;

  private View scrollDownView;

  private View tvMenuDocumentView;

  private View tvMenuVideoView;

  private View tvMenuCoinRequestView;

  private View tvMenuCoinSendView;

  private View tvMenuCameraView;

  private View tvMenuGalleryView;

  private View userPhotoView;

  private View profileRowView;

  /**
   * Each required lookup throws when source has no view with that id. A layout that lacks any of
   * these views therefore fails here rather than later through a null field. target is final
   * because the anonymous listeners capture it.
   */
  public MessageBaseActivity_ViewBinding(final MessageBaseActivity target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a field and a listener, reassigned before every
    // such binding.
    View view;
    // The quoted description is used only in the error message raised when the id is missing or
    // the view is not a RelativeLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tapsellAdContainer = Utils.findRequiredViewAsType(source, R.id.tapsell_ad_container, "field 'tapsellAdContainer'", LinearLayout.class);
    target.tapsellAdRoot = Utils.findRequiredViewAsType(source, R.id.tapsell_ad_root, "field 'tapsellAdRoot'", LinearLayout.class);
    // findRequiredViewAsType fails when the found view cannot be cast to RecyclerView, so a layout
    // change to another widget type surfaces at bind time.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same instance thus gets the typed field, the private reference and the listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'send'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageButton.class);
    sendView = view;
    // ButterKnife's debouncing listener ignores clicks that come in before it re-enables itself on
    // a later main-thread pass, and that state is shared by all such listeners. A quick double tap
    // on send therefore reaches send only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", MyEditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // userPhoto and profile_row, bound further down, both call openProfile, so tapping either one
    // leads to the same method.
    view = Utils.findRequiredView(source, R.id.userPhoto, "field 'userPhoto' and method 'openProfile'");
    target.userPhoto = Utils.castView(view, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    userPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_options, "field 'btnOptions' and method 'options'");
    target.btnOptions = Utils.castView(view, R.id.btn_options, "field 'btnOptions'", ImageButton.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.options();
      }
    });
    target.permissionStub = Utils.findRequiredViewAsType(source, R.id.permissionStub, "field 'permissionStub'", ViewStub.class);
    // No type is requested here, so the activity field receives an untyped View and no cast check
    // happens.
    target.sendLayout = Utils.findRequiredView(source, R.id.sendLayout, "field 'sendLayout'");
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attachment, "field 'attachment' and method 'attachmentClicked'");
    target.attachment = Utils.castView(view, R.id.attachment, "field 'attachment'", ImageView.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachmentClicked();
      }
    });
    target.footerRoot = Utils.findRequiredView(source, R.id.footer_root, "field 'footerRoot'");
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.footerVerticalList = Utils.findRequiredViewAsType(source, R.id.footer_vertical_list, "field 'footerVerticalList'", RecyclerView.class);
    target.footerHorizontalList = Utils.findRequiredViewAsType(source, R.id.footer_horizontal_list, "field 'footerHorizontalList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // Like the other clickable views, scrollDownBtn is cast to the type its field expects, here
    // ImageView, and castView throws if the layout holds a different widget under that id.
    view = Utils.findRequiredView(source, R.id.scrollDownBtn, "field 'scrollDownBtn' and method 'scrollDownClicked'");
    target.scrollDownBtn = Utils.castView(view, R.id.scrollDownBtn, "field 'scrollDownBtn'", ImageView.class);
    scrollDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollDownClicked();
      }
    });
    target.replyRoot = Utils.findRequiredView(source, R.id.replyRoot, "field 'replyRoot'");
    target.replyTitle = Utils.findRequiredViewAsType(source, R.id.replyTitle, "field 'replyTitle'", TextView.class);
    target.replyMessageText = Utils.findRequiredViewAsType(source, R.id.replyMessageText, "field 'replyMessageText'", TextView.class);
    // The reply close button's listener only calls removeReply. Any hiding of replyRoot or the
    // reply texts is left to that method.
    view = Utils.findRequiredView(source, R.id.btn_reply_close, "field 'btnReplyClose' and method 'removeReply'");
    target.btnReplyClose = Utils.castView(view, R.id.btn_reply_close, "field 'btnReplyClose'", ImageButton.class);
    replyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeReply();
      }
    });
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.replyIcon, "field 'replyIcon'", ImageView.class);
    // The found view must be an EmojiView or a subclass of it, otherwise the typed lookup throws.
    target.emojies = Utils.findRequiredViewAsType(source, R.id.emojies, "field 'emojies'", EmojiView.class);
    view = Utils.findRequiredView(source, R.id.btn_stickers, "field 'btnStickers' and method 'openEmojiPanelOrKeyboard'");
    target.btnStickers = Utils.castView(view, R.id.btn_stickers, "field 'btnStickers'", ImageButton.class);
    stickersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEmojiPanelOrKeyboard();
      }
    });
    target.mute = Utils.findRequiredViewAsType(source, R.id.mute, "field 'mute'", ImageView.class);
    target.suggestionLayout = Utils.findRequiredView(source, R.id.suggestion_layout, "field 'suggestionLayout'");
    view = Utils.findRequiredView(source, R.id.btn_buy_suggestion, "field 'btnBuySuggestion' and method 'buySuggestionClicked'");
    target.btnBuySuggestion = Utils.castView(view, R.id.btn_buy_suggestion, "field 'btnBuySuggestion'", Button.class);
    buySuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buySuggestionClicked();
      }
    });
    target.suggestionTimer = Utils.findRequiredViewAsType(source, R.id.suggestion_time, "field 'suggestionTimer'", TextView.class);
    target.attachmentFooter = Utils.findRequiredView(source, R.id.attachment_footer, "field 'attachmentFooter'");
    target.stickersFooter = Utils.findRequiredView(source, R.id.stickers_footer, "field 'stickersFooter'");
    // The coin, camera, gallery, video and document items all share onAttachmentMenuClick and pass
    // the clicked view v. That argument is the only way the activity can tell the items apart.
    view = Utils.findRequiredView(source, R.id.menu_coins_request, "field 'menuCoinRequest' and method 'onAttachmentMenuClick'");
    target.menuCoinRequest = Utils.castView(view, R.id.menu_coins_request, "field 'menuCoinRequest'", ImageView.class);
    menuCoinRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_coins_send, "field 'menuCoinSend' and method 'onAttachmentMenuClick'");
    target.menuCoinSend = Utils.castView(view, R.id.menu_coins_send, "field 'menuCoinSend'", ImageView.class);
    menuCoinSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_camera, "field 'menuCamera' and method 'onAttachmentMenuClick'");
    target.menuCamera = Utils.castView(view, R.id.menu_camera, "field 'menuCamera'", ImageView.class);
    menuCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_gallery, "field 'menuGallery' and method 'onAttachmentMenuClick'");
    target.menuGallery = Utils.castView(view, R.id.menu_gallery, "field 'menuGallery'", ImageView.class);
    menuGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_video, "field 'menuVideo' and method 'onAttachmentMenuClick'");
    target.menuVideo = Utils.castView(view, R.id.menu_video, "field 'menuVideo'", ImageView.class);
    menuVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    // The tv_ views are click targets of their own with the same handler. An icon and its tv_
    // counterpart therefore lead to the same call, each with a different view argument.
    view = Utils.findRequiredView(source, R.id.tv_menu_coins_send, "field 'tvMenuCoinSend' and method 'onAttachmentMenuClick'");
    target.tvMenuCoinSend = Utils.castView(view, R.id.tv_menu_coins_send, "field 'tvMenuCoinSend'", TextView.class);
    tvMenuCoinSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_coins_request, "field 'tvMenuCoinRequest' and method 'onAttachmentMenuClick'");
    target.tvMenuCoinRequest = Utils.castView(view, R.id.tv_menu_coins_request, "field 'tvMenuCoinRequest'", TextView.class);
    tvMenuCoinRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    // reportLayout is only stored in the base binding. MessageListActivity_ViewBinding adds a
    // click listener to this same view.
    target.reportLayout = Utils.findRequiredView(source, R.id.reportLayout, "field 'reportLayout'");
    target.reportText = Utils.findRequiredViewAsType(source, R.id.reportText, "field 'reportText'", TextView.class);
    target.im_image = Utils.findRequiredViewAsType(source, R.id.im_image, "field 'im_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_attachment, "field 'cancelAttachment' and method 'cancelAttachment'");
    target.cancelAttachment = Utils.castView(view, R.id.cancel_attachment, "field 'cancelAttachment'", ImageView.class);
    cancelAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAttachment();
      }
    });
    target.attachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'attachmentContainer'", RelativeLayout.class);

    // From here on, views are bound for clicks only. No activity field receives them, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.profile_row, "method 'openProfile'");
    profileRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_document, "method 'onAttachmentMenuClick'");
    menuDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_document, "method 'onAttachmentMenuClick'");
    tvMenuDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_camera, "method 'onAttachmentMenuClick'");
    tvMenuCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_gallery, "method 'onAttachmentMenuClick'");
    tvMenuGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_video, "method 'onAttachmentMenuClick'");
    tvMenuVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachmentMenuClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields means the activity no longer refers to the view tree.
    // After this, any activity code that reads these fields sees null.
    target.container = null;
    target.tapsellAdContainer = null;
    target.tapsellAdRoot = null;
    target.list = null;
    target.btnSend = null;
    target.input = null;
    target.name = null;
    target.username = null;
    target.userPhoto = null;
    target.btnOptions = null;
    target.permissionStub = null;
    target.sendLayout = null;
    target.status = null;
    target.attachment = null;
    target.footerRoot = null;
    target.btnBack = null;
    target.footerVerticalList = null;
    target.footerHorizontalList = null;
    target.btnClose = null;
    target.scrollDownBtn = null;
    target.replyRoot = null;
    target.replyTitle = null;
    target.replyMessageText = null;
    target.btnReplyClose = null;
    target.replyIcon = null;
    target.emojies = null;
    target.btnStickers = null;
    target.mute = null;
    target.suggestionLayout = null;
    target.btnBuySuggestion = null;
    target.suggestionTimer = null;
    target.attachmentFooter = null;
    target.stickersFooter = null;
    target.menuCoinRequest = null;
    target.menuCoinSend = null;
    target.menuCamera = null;
    target.menuGallery = null;
    target.menuVideo = null;
    target.tvMenuCoinSend = null;
    target.tvMenuCoinRequest = null;
    target.reportLayout = null;
    target.reportText = null;
    target.im_image = null;
    target.cancelAttachment = null;
    target.attachmentContainer = null;

    // Detaching each listener drops the anonymous class, which captures the activity, from its
    // view. Each reference field is then nulled so this binding holds no views either.
    sendView.setOnClickListener(null);
    sendView = null;
    userPhotoView.setOnClickListener(null);
    userPhotoView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    scrollDownView.setOnClickListener(null);
    scrollDownView = null;
    replyCloseView.setOnClickListener(null);
    replyCloseView = null;
    stickersView.setOnClickListener(null);
    stickersView = null;
    buySuggestionView.setOnClickListener(null);
    buySuggestionView = null;
    menuCoinRequestView.setOnClickListener(null);
    menuCoinRequestView = null;
    menuCoinSendView.setOnClickListener(null);
    menuCoinSendView = null;
    menuCameraView.setOnClickListener(null);
    menuCameraView = null;
    menuGalleryView.setOnClickListener(null);
    menuGalleryView = null;
    menuVideoView.setOnClickListener(null);
    menuVideoView = null;
    tvMenuCoinSendView.setOnClickListener(null);
    tvMenuCoinSendView = null;
    tvMenuCoinRequestView.setOnClickListener(null);
    tvMenuCoinRequestView = null;
    cancelAttachmentView.setOnClickListener(null);
    cancelAttachmentView = null;
    profileRowView.setOnClickListener(null);
    profileRowView = null;
    menuDocumentView.setOnClickListener(null);
    menuDocumentView = null;
    tvMenuDocumentView.setOnClickListener(null);
    tvMenuDocumentView = null;
    tvMenuCameraView.setOnClickListener(null);
    tvMenuCameraView = null;
    tvMenuGalleryView.setOnClickListener(null);
    tvMenuGalleryView = null;
    tvMenuVideoView.setOnClickListener(null);
    tvMenuVideoView = null;
  }
}
