/*
 * Connects a profile header layout to a ProfileHeaderHolder: it fills the holder's view fields and
 * sends taps on fifteen views to the holder's handler methods. Several views share one handler.
 * Follower count, unfollowers count and a followers click area all call followersCountclicked;
 * following count and its label call followingCountclicked; accept and reject both call
 * pendingFollowAction. The viewers root and a viewers click area both call viewersAction. The
 * binding also keeps its own reference to each clickable view, so unbind can detach every listener
 * even for views the holder has no field for. unbind may run only once, after the constructor has
 * finished.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.ui.RecyclerViewSlidingTabStrip;
import com.renlevik.app.view.TabView;

/**
 * Fills a ProfileHeaderHolder's fields and wires its click handlers. The holder's fields must be
 * visible to this class, because they are assigned directly here.
 */
public class ProfileHeaderHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives views and clicks. It is set to null by unbind, and that null is also
   * the marker that unbind has already run.
   */
  private ProfileHeaderHolder target;

  /**
   * Each of these view fields points to a view that has a click listener. They are kept apart from
   * the holder's fields because three of the views have no holder field at all. unbind still needs
   * every one of them to remove its listener.
   */
  private View viewDefaultImage;

  private View viewFollow;

  private View viewBio;

  private View viewFollowerCount;

  private View viewFollowingCount;

  private View viewUnfollowersCount;

  private View viewFollowingCountLabel;

  private View viewPendingFollowAccept;

  private View viewPendingFollowReject;

  private View viewViewersRoot;

  private View viewSendMessage;

  private View viewReportUser;

  private View viewFollowersClickArea;

  private View viewViewersClickArea;

  private View viewBtnBack;

  /**
   * The order of the lookups follows the holder's fields and does not affect behaviour, since each
   * one searches source by id on its own. Each required lookup throws an IllegalStateException if
   * the id is missing from the inflated header; the quoted text is used only in that error
   * message. The target is declared final so the anonymous listeners below can capture it. Each
   * listener therefore holds the holder until unbind clears the listeners.
   */
  public ProfileHeaderHolder_ViewBinding(final ProfileHeaderHolder target, View source) {
    this.target = target;

    target.imagesList = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'imagesList'", RecyclerView.class);
    target.textTab = Utils.findRequiredViewAsType(source, R.id.text_tab, "field 'textTab'", TabView.class);
    target.mediaTab = Utils.findRequiredViewAsType(source, R.id.media_tab, "field 'mediaTab'", TabView.class);
    target.allTab = Utils.findRequiredViewAsType(source, R.id.all_tab, "field 'allTab'", TabView.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_strip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.counts = Utils.findRequiredView(source, R.id.counts, "field 'counts'");
    target.pagerStripContainer = Utils.findRequiredView(source, R.id.pager_strip_container, "field 'pagerStripContainer'");
    target.headerRoot = Utils.findRequiredView(source, R.id.header_root, "field 'headerRoot'");
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    target.actionbarBackground = Utils.findRequiredView(source, R.id.actionbar_background, "field 'actionbarBackground'");
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    // One local is reused for each clickable view. It is first fetched as a plain View so the same
    // reference can go to both the binding field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.default_image, "field 'defaultImage' and method 'imageClicked'");
    // castView throws an IllegalStateException if the view with this id is not an ImageView. The
    // message names the field, so a layout change that swaps the widget type fails at bind time
    // rather than at first use.
    target.defaultImage = Utils.castView(view, R.id.default_image, "field 'defaultImage'", ImageView.class);
    viewDefaultImage = view;
    // Butter Knife's debouncing is shared by every DebouncingOnClickListener. After one handled
    // tap, further taps on any bound view are dropped until the main thread has run a posted
    // re-enable step. A quick double tap therefore calls imageClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageClicked();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.shortAddressContainer = Utils.findRequiredView(source, R.id.short_address_container, "field 'shortAddressContainer'");
    target.shortAddress = Utils.findRequiredViewAsType(source, R.id.short_address, "field 'shortAddress'", TextView.class);
    target.eduContainer = Utils.findRequiredView(source, R.id.edu_container, "field 'eduContainer'");
    target.edu = Utils.findRequiredViewAsType(source, R.id.edu, "field 'edu'", TextView.class);
    target.jobContainer = Utils.findRequiredView(source, R.id.job_container, "field 'jobContainer'");
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'follow'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
    target.settings = Utils.findRequiredView(source, R.id.settings, "field 'settings'");
    target.options = Utils.findRequiredView(source, R.id.options, "field 'options'");
    target.userApproved = Utils.findRequiredView(source, R.id.user_approved, "field 'userApproved'");
    // Tapping the bio passes the tapped view to editProfile, unlike the follow handler, which
    // takes no argument.
    view = Utils.findRequiredView(source, R.id.bio, "field 'bio' and method 'editProfile'");
    target.bio = Utils.castView(view, R.id.bio, "field 'bio'", TextView.class);
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editProfile(v);
      }
    });
    target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
    // This is the first of three views wired to followersCountclicked; unfollowersCount and the
    // followers click area below use it too. The handler takes no view, so it cannot tell which of
    // the three was tapped.
    view = Utils.findRequiredView(source, R.id.follower_count, "field 'followerCount' and method 'followersCountclicked'");
    target.followerCount = Utils.castView(view, R.id.follower_count, "field 'followerCount'", TextView.class);
    viewFollowerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followersCountclicked();
      }
    });
    // Both the following count and its label call followingCountclicked, which gives a larger tap
    // target for the same action.
    view = Utils.findRequiredView(source, R.id.following_count, "field 'followingCount' and method 'followingCountclicked'");
    target.followingCount = Utils.castView(view, R.id.following_count, "field 'followingCount'", TextView.class);
    viewFollowingCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followingCountclicked();
      }
    });
    // The unfollowers count is routed to the followers handler, not to a handler of its own, so
    // any change to followersCountclicked also changes what this tap does.
    view = Utils.findRequiredView(source, R.id.unfollowers_count, "field 'unfollowersCount' and method 'followersCountclicked'");
    target.unfollowersCount = Utils.castView(view, R.id.unfollowers_count, "field 'unfollowersCount'", TextView.class);
    viewUnfollowersCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followersCountclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_count_label, "field 'followingCountLabel' and method 'followingCountclicked'");
    target.followingCountLabel = Utils.castView(view, R.id.following_count_label, "field 'followingCountLabel'", TextView.class);
    viewFollowingCountLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followingCountclicked();
      }
    });
    // Accept and reject share pendingFollowAction and pass the tapped view. The handler has to
    // inspect v, for example its id, to choose between the two, so both views need distinct ids.
    view = Utils.findRequiredView(source, R.id.pending_follow_accept, "field 'pendingFollowAccept' and method 'pendingFollowAction'");
    target.pendingFollowAccept = view;
    viewPendingFollowAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pendingFollowAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pending_follow_reject, "field 'pendingFollowReject' and method 'pendingFollowAction'");
    target.pendingFollowReject = view;
    viewPendingFollowReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pendingFollowAction(v);
      }
    });
    // The pending-follow container is only looked up; it has no listener, so a tap on it reaches
    // pendingFollowAction only through the accept or reject children.
    target.pendingFollowRoot = Utils.findRequiredView(source, R.id.pending_follow_root, "field 'pendingFollowRoot'");
    // viewersAction gets the tapped view. It is also called from the viewers click area further
    // down, so v may be either view.
    view = Utils.findRequiredView(source, R.id.viewers_root, "field 'viewersRoot' and method 'viewersAction'");
    target.viewersRoot = view;
    viewViewersRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewersAction(v);
      }
    });
    target.viewersText = Utils.findRequiredViewAsType(source, R.id.viewers_text, "field 'viewersText'", TextView.class);
    // The send-message view is stored as a plain View, with no cast, because the holder only needs
    // it for the click and for whatever plain View handling it does.
    view = Utils.findRequiredView(source, R.id.send_message, "field 'sendMessage' and method 'sendMessage'");
    target.sendMessage = view;
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    target.dotsStrip = Utils.findRequiredViewAsType(source, R.id.dots_strip, "field 'dotsStrip'", RecyclerViewSlidingTabStrip.class);
    target.stickyActionBarContainer = Utils.findRequiredView(source, R.id.sticky_action_bar_container, "field 'stickyActionBarContainer'");
    target.stickyActionBar = Utils.findRequiredView(source, R.id.sticky_action_bar, "field 'stickyActionBar'");
    target.stickyName = Utils.findRequiredViewAsType(source, R.id.sticky_name, "field 'stickyName'", TextView.class);
    target.stickyUsername = Utils.findRequiredViewAsType(source, R.id.sticky_username, "field 'stickyUsername'", TextView.class);
    target.stickyActionBarBottomShadow = Utils.findRequiredView(source, R.id.sticky_action_bar_bottom_shadow, "field 'stickyActionBarBottomShadow'");
    target.stickyBtnOptions = Utils.findRequiredView(source, R.id.sticky_btn_options, "field 'stickyBtnOptions'");
    target.stickySettings = Utils.findRequiredView(source, R.id.sticky_settings, "field 'stickySettings'");
    target.bottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'bottomGradient'");
    target.newPost = Utils.findRequiredView(source, R.id.new_post, "field 'newPost'");
    target.newPostLayout = Utils.findRequiredView(source, R.id.new_post_layout, "field 'newPostLayout'");
    // Reporting uses a no-argument handler, so report cannot see which view fired it.
    view = Utils.findRequiredView(source, R.id.report_user, "field 'reportUser' and method 'report'");
    target.reportUser = view;
    viewReportUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.report();
      }
    });
    target.extraSpace = Utils.findRequiredView(source, R.id.extra_space, "field 'extraSpace'");
    target.reportUserTitle = Utils.findRequiredViewAsType(source, R.id.report_user_title, "field 'reportUserTitle'", TextView.class);
    // The three click-area lookups below set no holder field: their descriptions name only a
    // method. The binding field is the sole reference kept, and it exists so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.followers_click_area, "method 'followersCountclicked'");
    viewFollowersClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followersCountclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewers_click_area, "method 'viewersAction'");
    viewViewersClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewersAction(v);
      }
    });
    // The back button is bound only for its click. The holder never receives the view, so it
    // cannot change the button's visibility through this binding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBackClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBackClicked();
      }
    });
  }

  /**
   * Nulls every holder view field and then removes each stored listener. After this the holder
   * keeps no view of the header, and no header view keeps the holder through a listener.
   */
  @Override
  public void unbind() {
    ProfileHeaderHolder target = this.target;
    // Calling unbind twice throws here. The binding fields are cleared further down, so going on
    // would cause a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared before any other step, so later calls reach the guard above.
    this.target = null;

    target.imagesList = null;
    target.textTab = null;
    target.mediaTab = null;
    target.allTab = null;
    target.pagerStrip = null;
    target.counts = null;
    target.pagerStripContainer = null;
    target.headerRoot = null;
    target.imageContainer = null;
    target.actionbarBackground = null;
    target.actionbar = null;
    target.defaultImage = null;
    target.name = null;
    target.username = null;
    target.shortAddressContainer = null;
    target.shortAddress = null;
    target.eduContainer = null;
    target.edu = null;
    target.jobContainer = null;
    target.job = null;
    target.follow = null;
    target.settings = null;
    target.options = null;
    target.userApproved = null;
    target.bio = null;
    target.postCount = null;
    target.followerCount = null;
    target.followingCount = null;
    target.unfollowersCount = null;
    target.followingCountLabel = null;
    target.pendingFollowAccept = null;
    target.pendingFollowReject = null;
    target.pendingFollowRoot = null;
    target.viewersRoot = null;
    target.viewersText = null;
    target.sendMessage = null;
    target.dotsStrip = null;
    target.stickyActionBarContainer = null;
    target.stickyActionBar = null;
    target.stickyName = null;
    target.stickyUsername = null;
    target.stickyActionBarBottomShadow = null;
    target.stickyBtnOptions = null;
    target.stickySettings = null;
    target.bottomGradient = null;
    target.newPost = null;
    target.newPostLayout = null;
    target.reportUser = null;
    target.extraSpace = null;
    target.reportUserTitle = null;

    // The listeners are removed through the binding's own fields, not the holder's, because the
    // holder fields were just nulled and three click areas never had one. Each field is nulled
    // after its listener is removed, so this block assumes the constructor completed and set all
    // fifteen.
    viewDefaultImage.setOnClickListener(null);
    viewDefaultImage = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewBio.setOnClickListener(null);
    viewBio = null;
    viewFollowerCount.setOnClickListener(null);
    viewFollowerCount = null;
    viewFollowingCount.setOnClickListener(null);
    viewFollowingCount = null;
    viewUnfollowersCount.setOnClickListener(null);
    viewUnfollowersCount = null;
    viewFollowingCountLabel.setOnClickListener(null);
    viewFollowingCountLabel = null;
    viewPendingFollowAccept.setOnClickListener(null);
    viewPendingFollowAccept = null;
    viewPendingFollowReject.setOnClickListener(null);
    viewPendingFollowReject = null;
    viewViewersRoot.setOnClickListener(null);
    viewViewersRoot = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewReportUser.setOnClickListener(null);
    viewReportUser = null;
    viewFollowersClickArea.setOnClickListener(null);
    viewFollowersClickArea = null;
    viewViewersClickArea.setOnClickListener(null);
    viewViewersClickArea = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
