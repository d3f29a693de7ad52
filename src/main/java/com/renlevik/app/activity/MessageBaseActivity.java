/*
 * Provides the shared chat screen that private and group chat subclasses extend; the subclasses
 * supply storage, message ids, the adapter and the network actions. onCreate binds the views,
 * restores attached media and the retained sticker-set presenters, and opens a Realm instance. If
 * the chat is available, setupViews then wires the message list, swipe-to-reply, the input
 * watchers and the emoji, sticker and attachment footer. Sending gathers the input text, the
 * attached photo or video, the pending sticker and the reply target, and passes them to the
 * subclass's sendMessage inside an async Realm transaction. Store and sticker-set data arrive
 * through onResult and onError2 while the screen is registered for "PV_MESSAGES" between onStart
 * and onStop. The onEvent methods react to stickers, emoji keys, dialog buttons, option picks and
 * permission requests.
 */
package com.renlevik.app.activity;

import com.renlevik.app.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.ButterKnife;

import com.renlevik.app.IAM.ArrowPopup;
import com.renlevik.app.IAM.IamThrottle;
import com.renlevik.app.SessionManager;
import com.renlevik.app.adapter.ProgressFooterAdapter;
import com.renlevik.app.adapter.RealmAdapter;
import com.renlevik.app.chat.StickerStore;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.EmojiEvent;
import com.renlevik.app.event.OptionsDialogEvent;
import com.renlevik.app.event.PermissionEvent;
import com.renlevik.app.event.PhotoEvent;
import com.renlevik.app.event.StickerEvent;
import com.renlevik.app.holder.MessageHolder;
import com.renlevik.app.intentservice.MediaUploader;
import com.renlevik.app.intentservice.SpecialDeviceService;
import com.renlevik.app.misc.MyGridManager;
import com.renlevik.app.misc.MyLinearManager;
import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.Sticker;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.presenter.BasePresenter;
import com.renlevik.app.presenter.StickerSetPresenter;
import com.renlevik.app.presenter.StorePresenter;
import com.renlevik.app.presenter.UserRealmWriter;
import com.renlevik.app.ui.MyEditText;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.CountdownHelper;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.ErrorHandler;
import com.renlevik.app.util.MediaCleaner;
import com.renlevik.app.util.OptionsDialog;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import okhttp3.ResponseBody;

import io.realm.RealmResults;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.telegram.AndroidUtilities;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.ui.Components.EmojiView;

/**
 * Base screen for private and group chats: message input, attachments,
 * the emoji/sticker footer and the message options menu.
 */
public abstract class MessageBaseActivity extends BaseActivity implements app.net.request.ResponseHandler {


	/**
	 * State of the sticker button. It is 110 after openEmojiPanelOrKeyboard opens the panel, when
	 * the button shows the keyboard icon, and 111 otherwise; openEmojiPanelOrKeyboard branches on
	 * this value.
	 */
	int footerMode = 111;
	/**
	 * Swipe detector on the message list. onSwiped reattaches it after each swipe so every swipe
	 * is handled once.
	 */
	private ItemTouchHelper itemTouchHelper;
	RecyclerView list;
	TextView username;
	ImageButton btnClose;
	TextView name;
	ImageButton btnOptions;
	ImageView scrollDownBtn;
	ImageButton btnBack;
	ImageButton btnSend;
	ImageButton btnStickers;
	MyEditText input;
	View footerRoot;
	RecyclerView footerHorizontalList;
	RecyclerView footerVerticalList;
	EmojiView emojies;
	ImageView attachment;
	ImageView menuGallery;
	ImageView menuCamera;
	ImageView menuCoinSend;
	ImageView menuCoinRequest;
	ImageView menuVideo;
	LinearLayout tapsellAdRoot;
	LinearLayout tapsellAdContainer;
	View sendLayout;
	ImageView mute;
	View attachmentFooter;
	View replyRoot;
	ImageButton btnReplyClose;
	TextView replyTitle;
	ImageView replyIcon;
	TextView replyMessageText;
	Button btnBuySuggestion;
	TextView suggestionTimer;
	View suggestionLayout;
	TextView reportText;
	View reportLayout;
	View stickersFooter;
	TextView tvMenuCoinSend;
	TextView tvMenuCoinRequest;

	/**
	 * Column counts for the sticker grid. setupViews picks them from the shortest screen side in
	 * dp, and each new StickerSetPresenter receives both.
	 */
	int portraitSpan;
	int landscapeSpan;
	LinearLayoutManager layoutManager;
	ViewStub permissionStub;
	Realm realm;
	StorePresenter messagesPresenter;
	/**
	 * Sticker-set presenters keyed by store item id. onRetainCustomNonConfigurationInstance hands
	 * this map over so it survives a configuration change, and onResult and onError2 look
	 * presenters up in it by the request param.
	 */
	androidx.collection.LongSparseArray<StickerSetPresenter> stickerPresenters;
	CountdownHelper suggestionHelper;
	BasePresenter footerPresenter;
	ImageView userPhoto;
	/**
	 * Receives one null item for each text change whose trimmed length is above zero, acting as a
	 * typing signal.
	 */
	rx.subjects.PublishSubject<Object> typingSubject = rx.subjects.PublishSubject.create();
	/**
	 * Media attached to the next NEW message. It is saved and restored under "image" and
	 * "videoInfo", and having either one set enables the send button even when the input is empty.
	 */
	PhotoEvent attachedPhoto = null;
	VideoEditedInfo attachedVideo = null;
	/**
	 * footerOpen holds the last value passed to setFooterVisible. footerWasHidden records that the
	 * footer was GONE when it was asked to show, and back reads and resets it.
	 */
	boolean footerOpen = false;
	boolean footerWasHidden = false;
	/**
	 * Recomputed on every global layout. It is true while the visible window frame is shorter than
	 * the container.
	 */
	boolean keyboardVisible = false;
	ImageView cancelAttachment;
	RelativeLayout container;
	RelativeLayout attachmentContainer;
	/**
	 * Set together with pendingPhotoEvent by setPendingImage. While it is true, send posts the
	 * captioned image instead of a normal message.
	 */
	private boolean attachmentSelected = false;
	private PhotoEvent pendingPhotoEvent;

	ImageView im_image;
	TextView status;

	/**
	 * Message being replied to. It is an unmanaged copy when it comes from a swipe, and it is
	 * cleared after each send.
	 */
	BaseMessage replyTarget;
	Sticker pendingSticker;
	BaseMessage editingMessage;

	Interpolator footerInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
	boolean flagK = false;
	/**
	 * Decides whether send creates a new message or edits editingMessage. Only setEditMode changes
	 * it.
	 */
	SendMode sendMode = SendMode.NEW;
	boolean suggestionShown = true;
	/**
	 * Emojis inserted since the last send. send and sendPhotoMessage log the count and reset it to
	 * zero; emojis inserted while an image caption is pending are not counted.
	 */
	long emojiSentCount;

	// tooltip pointing at the sticker button
	private IamThrottle emojiTooltip = new IamThrottle("chat_page_emoji") {
		// Popup anchored to the sticker button. It exists only between onShown and onStopped.
		ArrowPopup popup;

		@Override
		protected void onStopped() {
			// Dismissing and nulling the popup lets a later onShown build a fresh one without
			// leaking the old window.
			if (popup != null) {
				popup.dismiss();
				popup = null;
			}
		}

		@Override
		protected void onShown() {
			// Returns early if the activity is closing, because a popup cannot be attached to a
			// finishing window.
			if(isFinishing()) return;

			popup = new ArrowPopup(MessageBaseActivity.this);
			popup.setBackgroundColor(0xFF444444);
			popup.addText("\u0634\u06a9\u0644\u06a9\u200c\u0647\u0627 \u0648 \u0627\u0633\u062a\u06cc\u06a9\u0631\u0647\u0627").setTextColor(0xFFFFFFFF);
			popup.setYOffset(AndroidUtilities.dp(10));
			popup.setArrowXOffset(-AndroidUtilities.dp(2));
			popup.show(btnStickers);
		}

		@Override
		public boolean canShow() {
			return false;
		}
	};

	/**
	 * Publishes this screen's chat type, supplied by the subclass's getChatType, to SessionManager
	 * on every onStart.
	 */
	private void syncSession() {
		SessionManager.setChatType(getChatType());
	}

	private void showClearRecentsDialog() {
		// Dialog id 107. Its OK click comes back as a DialogButtonClick, and onEvent then calls
		// emojies.a().
		RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(107);
		builder.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.alert_red));
		builder.setTitleRes(R.string.recent_emojis_title);
		builder.setMessageRes(R.string.clear_recent_emojis_message);
		builder.setCancelTextRes(R.string.cancel_button);
		builder.setOkTextRes(R.string.clear_recent_emojis);
		builder.setColored(true);
		builder.build();

		DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
	}

	/**
	 * Wires every bound view, so it must run after ButterKnife.bind. onCreate calls it only when
	 * isChatAvailable is true.
	 */
	protected void setupViews() {
		reportLayout.setVisibility(View.GONE);
		layoutManager = new MyLinearManager(this, RecyclerView.VERTICAL, false);
		// Stacking from the end places the newest message at the bottom when the list first lays
		// out.
		layoutManager.setStackFromEnd(true);
		// load messages from last message; and scroll up to see the earlier ones.

		list.setLayoutManager(layoutManager);
		// With no item animator, inserted and changed rows appear immediately without animation.
		list.setItemAnimator(null);
		list.setAdapter(getMessageAdapter());

		itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// Only MessageHolder rows can be swiped; every other row type returns 0 flags.
				if (viewHolder instanceof MessageHolder) {
					GroupMessage gm = ((MessageHolder) viewHolder).groupMessage;
					if (gm != null) {
						PvMedia media = gm.extractMedia();
						if (media != null && media.mode == 4)
							return 0; // Disable swiping stickers
					}
					// 12 is LEFT (4) plus RIGHT (8) for swipe directions, with 0 drag directions,
					// so rows can be swiped but not reordered.
					return ItemTouchHelper.Callback.makeMovementFlags(0, 12); // swipe left or right
				}
				return 0;
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				return false;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
				itemTouchHelper.attachToRecyclerView(null);
				itemTouchHelper.attachToRecyclerView(list); // we just want to detect single swipe

				// Uses the holder's pvMessage when it has one and its groupMessage otherwise.
				// copyFromRealm yields an unmanaged object, so the reply target no longer depends
				// on the live Realm row.
				if (viewHolder instanceof MessageHolder) {
					MessageHolder holder = (MessageHolder) viewHolder;
					setReplyTarget((BaseMessage) realm.copyFromRealm(holder.pvMessage == null ? holder.groupMessage : holder.pvMessage));
				}
			}
		});

		itemTouchHelper.attachToRecyclerView(list); // attach swipe detector

		// Passing -1 makes updateSendButton measure the current input text.
		updateSendButton(-1);

		initAdapter();

		// Suggestions start after two typed characters. Picking a User saves that entry through
		// UserRealmWriter.
		input.setThreshold(2);
		input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getAdapter().getItem(position);
				if (obj instanceof User) UserRealmWriter.saveUserEntry((User) obj);
			}
		});

		refreshAttachmentPreview();

		input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each finger lift on the input runs the footer open path for action 109 and
				// resets the sticker button to 111. Returning false lets the field still take
				// focus and place the cursor.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					handleFooterAction(109, true);
					updateStickerIcon(111);
				}
				return false;
			}
		});

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String tmp = s.toString();

				// Trimming makes whitespace-only input count as empty. For example, "   " gives
				// size 0, which disables send unless media is attached.
				int size = tmp.trim().length();

				updateSendButton(size);

				if (size > 0)
					typingSubject.onNext((Object) null);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Keyboard height is the container height minus the visible frame height. For
				// example, a container of 1800 px with a frame from 0 to 1100 gives diff 700; the
				// keyboard is then marked visible and 700 is stored as the footer height.
				Rect r = new Rect();
				container.getWindowVisibleDisplayFrame(r);
				int screenHeight = container.getHeight();
				int diff = screenHeight - (r.bottom - r.top);
				keyboardVisible = diff > 0;
				if (keyboardVisible) {
					setFooterHeight(diff, true);
				} else if (input.consumeEscapePressed()) { // keyboard closed by back key
					handleFooterAction(109, false); // close stickers tab
					handleFooterAction(108, false); // close attachment tab
				}
			}
		});

		Configuration conf = getResources().getConfiguration();

		boolean orientation = conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		// The span depends on the shortest side in dp. For example, 1080 px at density 3 is 360
		// dp, above 350, so spans are 4 and 6; 720 px at density 2.25 is 320 dp, so spans are 3
		// and 5.
		int screenWidth = Math.min(w, h);
		float densityDpi = metrics.density;
		if (screenWidth / densityDpi > 350) {
			portraitSpan = 4;
			landscapeSpan = 6;
		} else {
			portraitSpan = 3;
			landscapeSpan = 5;
		}

		// The span is fixed from the orientation at setup time, and the lookup below captures it.
		final int gridSpan = orientation ? landscapeSpan : portraitSpan;

		GridLayoutManager manager = new MyGridManager(this, gridSpan, RecyclerView.VERTICAL, false);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The progress footer row of the current presenter's adapter takes the full row
				// width; every sticker cell takes one column.
				if (footerPresenter != null && ((ProgressFooterAdapter) footerPresenter.getRecyclerView()).isFooterPosition(position))
					return gridSpan;
				return 1;
			}
		});
		footerVerticalList.setLayoutManager(manager);


		LinearLayoutManager linearManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		footerHorizontalList.setLayoutManager(linearManager);


		username.setVisibility(View.GONE);

		// The footer uses the last stored keyboard height, or 261 dp scaled if none was stored, so
		// it matches the keyboard before the keyboard has ever been measured.
		int last = com.orhanobut.hawk.Hawk.get("keyboardSize", AppSession.scaleDp(261));
		setFooterHeight(last, false);
		updateAttachmentVisibility();

	}

	/**
	 * Dialog id 106 cannot be cancelled, so the user must press one of its buttons. onResume
	 * dismisses any earlier 106 dialog before showing a new one.
	 */
	void showPvDisabledDialog() {
		RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(106);
		builder.setTitleRes(R.string.pv_disabled_title);
		builder.setMessageRes(R.string.pv_disabled_message);
		builder.setCancelTextRes(R.string.pv_disabled_back);
		builder.setOkTextRes(R.string.pv_disabled_ok);
		builder.build();

		androidx.fragment.app.DialogFragment dialog = builder.build();
		dialog.setCancelable(false);
		DialogUtils.showDialog(dialog, getSupportFragmentManager());
	}

	/**
	 * The picker result comes back under request code 33, which onActivityResult handles in its
	 * media picker branch.
	 */
	public void attachmentClicked() {
		if (keyboardVisible) {
			AndroidUtilities.hideKeyboard(input);
		}

		AnalyticsUtils.logEvent("PV", "Open_Attachment", this instanceof MessageListActivity ? "PV" : "Group");

		Intent intent = new Intent(this, MediaPickerActivity.class);
		intent.putExtra("IS_FOR_CHAT", true);
		intent.putExtra("PICKER_MODE", 1);
		startActivityForResult(intent, 33);
	}

	/**
	 * Restores the media saved by onSaveInstanceState. onCreate calls it before setupViews so that
	 * refreshAttachmentPreview already sees the restored photo or video.
	 */
	void restoreAttachments(Bundle savedInstanceState) {
		if (savedInstanceState == null) return;

		attachedPhoto = savedInstanceState.getParcelable("image");
		attachedVideo = savedInstanceState.getParcelable("videoInfo");
	}

	/**
	 * Handles back in priority order: hide the keyboard, then close the footer, then drop a
	 * pending image, and only then finish the screen.
	 */
	public void back() {
		if (keyboardVisible) {
			input.markEscapePressed();
			AndroidUtilities.hideKeyboard(input);
		} else if (footerRoot.getVisibility() == View.VISIBLE) {
			// Both branches hide the footer. footerWasHidden is then reset so the next show
			// records its own state.
			if (!footerOpen || footerWasHidden)
				hideFooter(true);
			else
				hideFooter(false);

			footerWasHidden = false;
		} else if (attachmentSelected)
			cancelAttachment();
		else
			finish();
	}

	public void buySuggestionClicked() {
		setStickerPanelVisible(true);
	}

	/**
	 * The button is disabled and half transparent only when the length is 0 and no photo or video
	 * is attached. For example, an empty input with a video attached still enables send.
	 */
	protected void updateSendButton(int messageSize) {
		int mSize = messageSize;

		if (messageSize == -1)
			mSize = input.getText().length();

		if (mSize == 0 && attachedPhoto == null && attachedVideo == null) {
			btnSend.setAlpha(.5f);
			btnSend.setEnabled(false);
		} else {
			btnSend.setAlpha(1f);
			btnSend.setEnabled(true);
		}
	}

	/**
	 * Clears only the pending image preview and the input text. attachedPhoto and attachedVideo
	 * are left as they are.
	 */
	public void cancelAttachment() {
		attachmentSelected = false;
		attachmentContainer.setVisibility(View.GONE);
		attachment.setVisibility(View.VISIBLE);
		input.setText("");
	}

	/**
	 * Closing acts like back only while the footer is showing.
	 */
	public void close() {
		if (footerRoot.getVisibility() == View.VISIBLE)
			back();
	}

	/**
	 * Keeps footerMode and the icon in step: 110 shows the keyboard icon, and any other value
	 * shows the sticker icon.
	 */
	void updateStickerIcon(int expectedLabelRes) {
		footerMode = expectedLabelRes;
		if (expectedLabelRes == 110) {
			btnStickers.setImageResource(R.drawable.keyboard);
		} else
			btnStickers.setImageResource(R.drawable.sticker3);
	}

	public enum SendMode {EDIT, NEW}

	/**
	 * The scrollDownShown guard skips repeated calls. The button becomes VISIBLE as it starts
	 * sliding up and becomes GONE only after sliding 100 dp down.
	 */
	protected void setScrollDownVisible(boolean display) {
		if (display == scrollDownShown) return;

		scrollDownShown = display;

		if (display) {
			scrollDownBtn.animate()
					.translationY(0)
					.setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							scrollDownBtn.setVisibility(View.VISIBLE);
						}
					})
					.start();
		} else {
			scrollDownBtn.animate()
					.translationY(AndroidUtilities.dp(100))
					.setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							scrollDownBtn.setVisibility(View.GONE);
						}
					})
					.start();
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return stickerPresenters;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 44 sends the returned PhotoEvent at once and assumes data is present on
		// RESULT_OK.
		if (requestCode == 44) {
			if (resultCode == RESULT_OK) {
				final PhotoEvent pe = data.getParcelableExtra("photoEvent");
				sendPhotoMessage(pe);
			}
		} else if (requestCode == 45) {
			if (resultCode == RESULT_OK) {
				// Action 0 reopens the chooser. Any other action removes the photo but keeps an
				// attached video.
				int action = data.getIntExtra("action", 0);
				if (action == 0)
					showAttachmentChooser();
				else {
					clearAttachments(false);
				}
			}
		} else if (requestCode == 47) {
			if (resultCode == RESULT_OK) {
				// Request 47 replaces the attached video with the edited one and refreshes the
				// thumbnail.
				attachedVideo = data.getParcelableExtra("videoEditedInfo");
				refreshAttachmentPreview();
			}
		} else if (requestCode == 48) {
			// Request 48 runs for any result code. It drops the store cache and rebuilds the store
			// presenter and the emoji tab, which is how buying through setStickerPanelVisible
			// refreshes the footer.
			StorePresenter.resetCache();
			suggestionLayout.setVisibility(View.GONE); // hide it always
			messagesPresenter = new StorePresenter("PV_MESSAGES", 4, null);
			footerHorizontalList.setAdapter(messagesPresenter.getRecyclerView());
			footerVerticalList.setAdapter(null);
			emojies.setVisibility(View.VISIBLE);
			footerPresenter = messagesPresenter;
		} else if (requestCode == 33) {
			// from media picker
			if (resultCode == RESULT_OK) {
				if(data!=null&&data.getBooleanExtra("isVideo", false)) {
					// cancelAttachment runs first so that a pending image cannot be sent in place
					// of the video. The video then travels through attachedVideo on send's NEW
					// path.
					cancelAttachment();
					attachedVideo = data.getParcelableExtra("videoEditedInfo");
					Log.i("MessageBaseLog",data+" "+attachedVideo);
					attachmentContainer.setVisibility(View.GONE);
					attachment.setVisibility(View.VISIBLE);
					// Passing 1 forces the send button on regardless of the input text.
					updateSendButton(1);
					refreshAttachmentPreview();
				}
				else {
					attachmentContainer.setVisibility(View.VISIBLE);
					attachment.setVisibility(View.GONE);
					updateSendButton(1);

					// The picked bitmap is read from the static BitmapHolder and saved at quality
					// 90. onNext calls setPendingImage before nulling the holder, because
					// setPendingImage reads the bitmap's width and height.
					BitmapUtils.saveBitmapToFile(BitmapUtils.BitmapHolder.bitmap, 90)
							.subscribe(new rx.Subscriber<Uri>() {
								@Override
								public void onNext(Uri uri) {
									setPendingImage(uri);
									BitmapUtils.BitmapHolder.bitmap = null; // let gc do its magic
								}

								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {

								}
							});
				}
			}
		}
	}

	public void onAttachmentMenuClick(View view) {
		// Only the document entries fall through to open the media picker. The camera entries call
		// handleFooterAction with open false, which just hides the footer, and the coin entries
		// pass 113 or 112 with remoteId -1 to the subclass.
		switch (view.getId()) {
			case R.id.menu_attachment:
				return;
			case R.id.menu_camera:
			case R.id.tv_menu_camera:
				handleFooterAction(108, false);
				return;
			case R.id.menu_coins_request:
			case R.id.tv_menu_coins_request:
				handleMenuAction(113, -1);
				return;
			case R.id.menu_coins_send:
			case R.id.tv_menu_coins_send:
				handleMenuAction(112, -1);
				return;
			case R.id.menu_document:
			case R.id.tv_menu_document:
				break;
			default:
				return;
		}
		// A subclass that hides attachments blocks the picker here as well.
		if(shouldHideAttachment())
			return;
		Intent intent = new Intent(this, MediaPickerActivity.class);
		intent.putExtra("IS_FOR_CHAT", true);
		intent.putExtra("PICKER_MODE", 1);
		startActivityForResult(intent, 33);
	}


	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set and bound before anything reads the views.
		setContentView(R.layout.activity_message_list);
		ButterKnife.bind(this);

		TextFormatUtils.applyBoldFont(name, btnBuySuggestion, reportText);

		suggestionHelper = new CountdownHelper();

		restoreAttachments(savedInstanceState);
		// This is null on a first launch, in which case a new empty map is created below.
		stickerPresenters = (androidx.collection.LongSparseArray<StickerSetPresenter>) getLastCustomNonConfigurationInstance();

		if (stickerPresenters == null)
			stickerPresenters = new androidx.collection.LongSparseArray<>();

		// Realm is opened before the availability check, so onDestroy can always close it, even
		// when the screen finishes early.
		realm = Realm.getDefaultInstance();

		// Returning right after finish skips setupViews and applyForwardText for an unavailable
		// chat.
		if (!isChatAvailable()) {
			finish();
			return;
		}

		setupViews();
		applyForwardText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	public void onEvent(StickerEvent event) {
		// An owned sticker is sent immediately through send as pendingSticker. An unowned one goes
		// to setStickerPanelVisible(false), which starts no activity.
		if (event.owned) {
			pendingSticker = event.sticker;
			send();
		} else {
			setStickerPanelVisible(false);
		}
	}

	public void onEventMainThread(Success event) {
		// Successful results and StoreItem events are ignored; any other failure is shown as a
		// toast.
		if (event.success || event instanceof StoreItem)
			return;

		// some other error occurred
		ToastHelper.showToast(event, getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request 52, a denial with no rationale to show posts a PermissionRequest with force
		// true. onEvent then turns that into the dialog that leads to app settings.
		if (requestCode == 52 && grantResults.length > 0) { // storage permission
			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				boolean checkedNeverShown = !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
				if (checkedNeverShown) {
					de.greenrobot.event.EventBus.getDefault().post(new PermissionEvent.PermissionRequest(permissions[0], requestCode, true));
				}
			} else {
				// permission granted
				SpecialDeviceService.setStoragePermissionGranted(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the subclass mark its chat as active each time the screen returns to the
		// foreground.
		setChatActive(true);

		// The dialog appears only when "PV_DISABLED" is stored as false; it defaults to true.
		if (!CacheManager.getBooleanPreference("PV_DISABLED", true)) {
			ViewUtils.postDialogDismiss(106);
			showPvDisabledDialog();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the attached media so that restoreAttachments can bring it back after recreation.
		outState.putParcelable("image", attachedPhoto);
		outState.putParcelable("videoInfo", attachedVideo);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits result delivery to the time the
		// screen is started.
		app.net.request.RequestManager.registerHandler("PV_MESSAGES", this);
		emojiTooltip.tryStart(3500, 500);
		syncSession();
	}

	@Override
	protected void onStop() {
		super.onStop();
		app.net.request.RequestManager.unregisterHandler("PV_MESSAGES", this);
		if (messagesPresenter != null)
			messagesPresenter.cancel();
		emojiTooltip.stop();
	}

	public void openEmojiPanelOrKeyboard() {
		// In mode 111 the keyboard is hidden, the attachment panel is closed and the sticker panel
		// is opened, and the icon switches to 110. Otherwise the keyboard is shown again and the
		// icon goes back to 111.
		if (footerMode == 111) {
			AndroidUtilities.hideKeyboard(input);
			attachmentFooter.setVisibility(View.GONE);
			emojiTooltip.recordAction();
			handleFooterAction(109, true);
			updateStickerIcon(110);
		} else {
			AndroidUtilities.showKeyboard(input);
			updateStickerIcon(111);
		}
	}

	void applyForwardText() {
		Intent intent = getIntent();
		if (intent.hasExtra("forwardText")) {
			String text = intent.getStringExtra("forwardText");
			// Removing the extra and storing the intent consumes the forwarded text once, so a
			// later call does not insert it again.
			intent.removeExtra("forwardText");
			setIntent(intent);
			input.setText(text);
		}
	}

	public void openProfile() {

	}

	public void options() {

	}

	public void removeReply() {
		setReplyTarget(null);
	}

	public void scrollDownClicked() {
		// Scrolls to the last adapter item with no offset, which is the newest message.
		layoutManager.scrollToPositionWithOffset(getMessageAdapter().getItemCount() - 1, 0);
		setScrollDownVisible(false);
	}

	public void send() {
		if (attachmentSelected) {
			AndroidUtilities.hideKeyboard(input);
			// Relies on pendingPhotoEvent being set whenever attachmentSelected is true, as
			// setPendingImage sets both together. The caption is the trimmed input text.
			pendingPhotoEvent.message = input.getText().toString().trim();
			sendPhotoMessage(pendingPhotoEvent);
			attachmentContainer.setVisibility(View.GONE);
			attachment.setVisibility(View.VISIBLE);
			input.setText("");
			attachmentSelected = false;
		} else if (sendMode == SendMode.NEW) {
			// A pending sticker replaces the typed text with a fixed localized string.
			final String text = pendingSticker != null ? getString(R.string.chat_sticker_text) : input.getText().toString().trim();

			input.setText("");

			if (emojiSentCount > 0) {
				AnalyticsUtils.logEventWithFlags("PV", "Emoji_In_Message", null, emojiSentCount, false, true, true);
				emojiSentCount = 0;
			}

			// Copies the fields into finals because the transaction runs later, on Realm's
			// background thread, after the code below has already cleared these fields.
			final PhotoEvent photo = attachedPhoto;
			final VideoEditedInfo video = attachedVideo;
			final Sticker sticker = pendingSticker;
			final long messageId = getNextMessageId();
			final BaseMessage reply = replyTarget;

			realm.executeTransactionAsync(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					MessageBaseActivity.this.sendMessage(realm, text, photo, video, sticker, messageId, reply);
				}
			}, new Realm.Transaction.OnSuccess() {
				@Override
				public void onSuccess() {
					// After the commit, a message with a video starts the upload thread, and any
					// other message triggers a StickerStore sync.
					if (video == null) StickerStore.getInstance().sync();
					else MediaUploader.getInstance().startUploadThread();
				}
			});

			setReplyTarget(null);
			clearAttachments(true);
			pendingSticker = null;

		} else if (sendMode == SendMode.EDIT) {
			final String text = pendingSticker != null ? getString(R.string.chat_sticker_text) : input.getText().toString().trim();
			// Edits the held message and passes its id and new text to the subclass. Edit mode and
			// the input are not reset here.
			editingMessage.setMessage(text);

			editMessage(editingMessage.messageId(), editingMessage.message());
		}
	}

	/**
	 * Runs inside executeTransactionAsync, so implementations must use the realm passed in rather
	 * than the activity's realm field.
	 */
	abstract void sendMessage(Realm realm, String text, PhotoEvent photo, VideoEditedInfo video, Sticker sticker, long messageId, BaseMessage replyTarget);

	protected void showAttachmentChooser() {
		// Labels and keys are parallel lists: index i of each names the same entry.
		Intent intent = new Intent(this, MediaPickerActivity.class);
		ArrayList<String> labels = new ArrayList<>();
		ArrayList<String> keys = new ArrayList<>();

		labels.add(getString(R.string.chat_photo_gallery));
		keys.add("photoGallery");
		labels.add(getString(R.string.chat_video_gallery));
		keys.add("videoGallery");
		labels.add(getString(R.string.chat_camera));
		keys.add("camera");

		intent.putExtra("list", labels.toArray(new String[labels.size()]));
		intent.putExtra("keys", keys.toArray(new String[keys.size()]));
		startActivityForResult(intent, 33);
	}

	protected void refreshAttachmentPreview() {
		int padding;
		// Padding is 8 dp around the plain attach icon and 4 dp around a 50 dp thumbnail.
		padding = AppSession.scaleDp(8);

		if (attachedPhoto == null && attachedVideo == null) {
			attachment.setImageResource(R.drawable.attachment);
			attachment.setBackgroundResource(R.drawable.btn_renlevik_background_rect);
		} else {
			int mediaSize = AppSession.scaleDp(50);

			attachment.setBackgroundResource(0);
			padding /= 2;

			com.squareup.picasso.RequestCreator creator;
			if (attachedPhoto != null) {
				creator = Picasso.with(this).load(new File(attachedPhoto.imageUrl));
			} else {
				creator = Picasso.with(this).load("video://" + attachedVideo.m);
			}

			// Skipping Picasso's memory cache keeps a newly chosen attachment from showing a stale
			// thumbnail.
			creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
			creator.resize(mediaSize, mediaSize);
			creator.onlyScaleDown();
			creator.centerCrop();
			creator.into(attachment);
		}

		attachment.setPadding(padding, padding, padding, padding);
		updateSendButton(-1);
	}

	/**
	 * Guard for setScrollDownVisible, so the slide animation runs only when the state actually
	 * changes.
	 */
	boolean scrollDownShown;

	protected void updateAttachmentVisibility() {
		// Delegates to shouldHideAttachment, which a subclass can override.
		int toSet = shouldHideAttachment() ? View.GONE : View.VISIBLE;
		attachment.setVisibility(toSet);
	}

	private void setFooterHeight(int diff, boolean store) {
		ViewGroup.LayoutParams footerParams = footerRoot.getLayoutParams();
		// Writes only on change, which avoids a relayout on every global layout pass. Only
		// measured keyboard heights (store true) are saved under "keyboardSize".
		if (footerParams.height != diff) {
			footerParams.height = diff;
			footerRoot.invalidate();
			footerRoot.requestLayout();
			if (store) com.orhanobut.hawk.Hawk.put("keyboardSize", diff);
		}
	}

	protected void handleFooterAction(int action, boolean open) {
		// Action 108 selects the attachment panel and 109 the sticker panel; open false just hides
		// the whole footer.
		if (open) {
			int footerHeight = footerRoot.getVisibility();
			int stickersHeight = stickersFooter.getVisibility();
			if (footerHeight != View.GONE && stickersHeight != View.GONE) {
				setFooterVisible(false, true);
			} else {
				if (action == 109) {
					// The store presenter is rebuilt only when it is missing or its cache has
					// expired. Rebuilding also clears the vertical list and brings back the emoji
					// tab.
					if (messagesPresenter == null || messagesPresenter.isCacheExpired()) {
						messagesPresenter = new StorePresenter("PV_MESSAGES", 4, null);
						footerHorizontalList.setAdapter(messagesPresenter.getRecyclerView());
						footerVerticalList.setAdapter(null);
						emojies.setVisibility(View.VISIBLE);

						footerPresenter = messagesPresenter;
					}
				}
				setFooterVisible(false, true);
			}

			if (action == 108) {
				attachmentFooter.setVisibility(View.VISIBLE);
				stickersFooter.setVisibility(View.GONE);
			} else if (action == 109) {
				attachmentFooter.setVisibility(View.GONE);
				stickersFooter.setVisibility(View.VISIBLE);
			}

		} else {
			hideFooter(true);
		}
	}

	/**
	 * Passing null hides the reply bar. A non-null target is handed to the subclass's
	 * showReplyPreview before the bar is shown.
	 */
	protected void setReplyTarget(BaseMessage replyTarget) {
		this.replyTarget = replyTarget;
		if (replyTarget == null) {
			replyRoot.setVisibility(View.GONE);
		} else {
			showReplyPreview(replyTarget);
			replyRoot.setVisibility(View.VISIBLE);
		}
	}

	abstract void initAdapter();

	public void onEvent(StoreItem storeItem) {
		final long id = storeItem.id;
		// Id -1 opens the store and id -2 returns to the emoji tab. Both hide the purchase
		// suggestion and leave the current presenter unchanged.
		if (id == -1) {
			onStoreOpened();
			suggestionLayout.setVisibility(View.GONE);
			return;
		} else if (id == -2) {
			emojies.setVisibility(View.VISIBLE);
			suggestionLayout.setVisibility(View.GONE);
			return;
		}

		// Presenters are created once per id and reused. Their data arrives in onResult for
		// request type 3, keyed by this same id.
		StickerSetPresenter presenter = stickerPresenters.get(id);

		if (presenter == null) {
			presenter = new StickerSetPresenter(storeItem.id, "PV_MESSAGES", 3, null, portraitSpan, landscapeSpan);
			stickerPresenters.put(storeItem.id, presenter);
		}

		if (storeItem.owned) {
			suggestionLayout.setVisibility(View.GONE);
			com.orhanobut.hawk.Hawk.put("NOT_OWNED_STICKER_STORE_ITEM_ID", null); // clear
		} else {
			suggestionHelper.cancelCountdown();

			// The countdown key joins the item id and the user id. For example, id 15 and user 42
			// give "1542", so each user gets a separate timer for each set.
			String key = String.valueOf(storeItem.id) + AppSession.getUserId();
			suggestionShown = suggestionHelper.startCountdown(suggestionTimer, key, false);

			if (suggestionShown) {
				// The stored id is what setStickerPanelVisible later opens for purchase.
				com.orhanobut.hawk.Hawk.put("NOT_OWNED_STICKER_STORE_ITEM_ID", storeItem.id);
				suggestionLayout.setVisibility(View.VISIBLE);
			}
		}

		footerPresenter = presenter;
		footerVerticalList.setAdapter(footerPresenter.getRecyclerView());

		emojies.setVisibility(View.GONE);
	}

	protected void hideFooter(boolean hide) {
		// Always sets the footer to GONE and resets the sticker button to 111.
		footerRoot.setVisibility(View.GONE);
		updateStickerIcon(111);
	}

	/**
	 * Switches the send button icon. Leaving edit mode also empties the input.
	 */
	protected void setEditMode(boolean editing) {
		if (editing) {
			sendMode = SendMode.EDIT;
			btnSend.setImageResource(R.drawable.img_edit_comment);
		} else {
			sendMode = SendMode.NEW;
			btnSend.setImageDrawable(getResources().getDrawable(R.drawable.img_send_comment));
			input.setText("");
		}
	}

	/**
	 * Passing false keeps an attached video while dropping the photo, which request 45 relies on.
	 */
	protected void clearAttachments(boolean clearVideo) {
		attachedPhoto = null;
		if (clearVideo) attachedVideo = null;
		refreshAttachmentPreview();
	}

	void startEditing(BaseMessage message) {
		// A null message leaves edit mode. Otherwise the message text is loaded into the input and
		// the keyboard is forced visible once the input gains focus.
		if (message == null) {
			editingMessage = null;
			setEditMode(false);
		} else {
			setEditMode(true);
			editingMessage = message;
			input.setText(message.message());

			if (input.requestFocus()) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

	protected void beginEditing(BaseMessage message) {
		startEditing(message);
	}

	public void onEvent(DialogButtonClick event) {
		// Dispatches OK clicks by dialog id: 102 deletes a message, 107 clears recent emojis, 48
		// opens a purchase, 50 requests storage permission, and 51 opens this app's settings page.
		if (event.identifier == 102 && event.button == RenlevikAlertDialog.ButtonType.OK) {
			deleteMessage((String) event.extra, event.isChecked);
		} else if (event.identifier == 107 && event.button == RenlevikAlertDialog.ButtonType.OK) {
			emojies.a();
		} else if (event.identifier == 48 && event.button == RenlevikAlertDialog.ButtonType.OK) {
			setStickerPanelVisible(true);
		} else if (event.identifier == 50 && event.button == RenlevikAlertDialog.ButtonType.OK) {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
		} else if (event.identifier == 51 && event.button == RenlevikAlertDialog.ButtonType.OK) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivityForResult(intent, 52);
		}
	}

	public void setStickerPanelVisible(boolean display) {
		// the page of the sticker set last suggested as not owned; its result (48) rebuilds the panel
		if (display)
			startActivityForResult(new Intent(this, BottomSheetActivity.class).putExtra("mode", 6).putExtra("autoPerformBuy", true)
					.putExtra("itemId", com.orhanobut.hawk.Hawk.get("NOT_OWNED_STICKER_STORE_ITEM_ID", 0L)), 48);
	}

	public void onStoreOpened() {

	}

	private void deleteCharacter(View v) {
		// Sends a delete key press so the editor removes one character at the cursor. The haptic
		// tap happens only when there was text to delete.
		if (input.length() > 0) {
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
		}
	}

	private void insertEmoji(String code) {
		// Inserts at the selection end, treating a negative end as 0. For example, a cursor at 3
		// and a replacement of length 2 leave the caret at 5; any exception ends the insert
		// silently.
		int i = input.getSelectionEnd();
		if (i < 0) {
			i = 0;
		}
		try {
			CharSequence localCharSequence = org.telegram.messenger.Emoji.replaceEmoji(code, input.getPaint().getFontMetricsInt(), 0, false);
			input.setText(input.getText().insert(i, localCharSequence));
			int j = i + localCharSequence.length();
			input.setSelection(j, j);
		} catch (Exception e) {
			// emojis cause chaos
		}
	}

	abstract void showReplyPreview(BaseMessage message);

	void buildMessageOptions(BaseMessage message, ArrayList<String> keys, ArrayList<String> labels) {
		// Builds parallel key and label lists. reply appears for other people's messages or own
		// messages in state 1, copy for non-empty text, delete always, resend in state 2, download
		// for media mode 2 or mode 5 with a video URL, and edit only for own messages without
		// media.
		if (!message.self() || message.state() == 1) {
			labels.add(getString(R.string.chat_reply));
			keys.add("reply");
		}

		if (!TextUtils.isEmpty(message.message())) {
			labels.add(getString(R.string.chat_copy));
			keys.add("copy");
		}

		labels.add(getString(R.string.delete));
		keys.add("delete");

		if (message.state() == 2) {
			labels.add(getString(R.string.chat_resend));
			keys.add("resend");
		}

		PvMedia media = message.extractMedia();

		if (media != null && (media.mode == 2 || (media.mode == 5 && media.videoUrl != null))) {
			labels.add(getString(R.string.chat_download));
			keys.add("download");
		}

		PvMedia media2 = message.extractMedia();

		// Edit also requires a messageId longer than 6 characters; for example, an id of "abc123"
		// gets no edit entry.
		if (message.self() && media2 == null && message.messageId().length() > 6) {
			labels.add(getString(R.string.chat_edit));
			keys.add("edit");
		}
	}

	public void showPermissionRationale(String permission, boolean goSettings) {
		RenlevikAlertDialog.Builder builder;
		// Dialog 50 asks for the permission directly. Dialog 51 replaces the message and button
		// text to point the user at app settings instead.
		if (goSettings) builder = new RenlevikAlertDialog.Builder(51);
		else builder = new RenlevikAlertDialog.Builder(50);
		builder.setMessageRes(R.string.chat_storage_permission_rationale);
		builder.setCancelTextRes(R.string.cancel_button);
		builder.setExtra(permission);
		if (!goSettings) builder.setOkTextRes(R.string.chat_allow_permission);
		else {
			builder.setOkTextRes(R.string.chat_go_to_settings);
			builder.setMessageRes(R.string.chat_storage_permission_denied);
		}
		DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
	}

	public void onEvent(PermissionEvent.PermissionRequest permissionNeed) {
		switch (permissionNeed.requestCode) {
			// Only request 52 is handled. force picks the settings dialog over the plain
			// permission request.
			case 52: {
				showPermissionRationale(permissionNeed.permission, permissionNeed.force);
			}
			break;
		}
	}

	public boolean shouldHideAttachment() {
		// Subclasses return true to hide the attach button and block the document picker.
		return false;
	}

	public void showMessageOptions(PvMessage message, Bundle bundle) {
		// The options dialog gets mode 1 plus parallel "list" and "keys" arrays. The chosen key
		// comes back as an OptionsDialogEvent whose bundle carries "key".
		bundle.putInt("mode", 1);
		bundle.putBoolean("purgeOnStop", true);

		ArrayList<String> labels = new ArrayList<>();
		ArrayList<String> keys = new ArrayList<>();

		buildMessageOptions(message, keys, labels);
		bundle.putStringArray("list", labels.toArray(new String[labels.size()]));
		bundle.putStringArray("keys", keys.toArray(new String[keys.size()]));

		OptionsDialog.showOptionsDialog(this, bundle);
	}

	/**
	 * Rebuilds the chosen message from the options bundle so onEvent can act on it.
	 */
	abstract BaseMessage messageFromBundle(Bundle bundle);

	public void onEvent(EmojiEvent event) {
		// While an image caption is pending, clear-recents is ignored and emojis are not counted
		// for analytics.
		if (attachmentSelected) {
			if (event.type == EmojiEvent.EMOJI_SELECTED) {
				insertEmoji(event.data.toString());
			} else if (event.type == EmojiEvent.BACK_SPACE_PRESSED) {
				deleteCharacter((View) event.data);
			}
		} else {
			if (event.type == EmojiEvent.EMOJI_SELECTED) {
				emojiSentCount++;
				insertEmoji(event.data.toString());
			} else if (event.type == EmojiEvent.CLEAR_RECENTS) {
				showClearRecentsDialog();
			} else if (event.type == EmojiEvent.BACK_SPACE_PRESSED) {
				deleteCharacter((View) event.data);
			}
		}
	}

	private void setPendingImage(Uri uri) {
		// Reads BitmapHolder's bitmap for the size, so it must run before that field is cleared.
		attachmentSelected = true;
		pendingPhotoEvent = new PhotoEvent(uri.getPath(),null, uri, null, false);
		pendingPhotoEvent.width = BitmapUtils.BitmapHolder.bitmap.getWidth();
		pendingPhotoEvent.height = BitmapUtils.BitmapHolder.bitmap.getHeight();
		Picasso.with(this).load(uri).into(im_image);
	}

	public void onEvent(OptionsDialogEvent event) {
		// A missing bundle or a missing key ends handling without any action.
		if (event == null || event.bundle == null) return;

		BaseMessage message = messageFromBundle(event.bundle);

		String key = event.bundle.getString("key");

		if (key == null) return;

		switch (key) {
			case "copy":
				TextFormatUtils.copyToClipboard(this, message.message(), R.string.chat_text_copied);

				if (message instanceof GroupMessage) AnalyticsUtils.logEvent("PV", "Group_Message_Copy", null);
				break;
			case "resend":
				loadUserMessage(message.id());
				break;
			case "reply":
				setReplyTarget(message);
				break;
			case "download":
				downloadMedia(message.extractMedia());
				break;
			case "edit":
				if (message instanceof PvMessage) {
					beginEditing(message);
				} else if (message instanceof GroupMessage) {
					beginEditing(message);
				}
				break;
		}
	}

	///////////////////////
	//// Send message /////

	private void sendPhotoMessage(PhotoEvent photo) {
		// A photo without an image path is dropped before any state changes.
		if (photo.imageUrl == null) return;

		final String text = photo.message;

		if (emojiSentCount > 0) {
			AnalyticsUtils.logEventWithFlags("PV", "Emoji_In_Message", null, emojiSentCount, false, true, true);
			emojiSentCount = 0;
		}

		// The id and reply target are captured before the async transaction, because the fields
		// are reset right after it is queued.
		final long messageId = getNextMessageId();
		final BaseMessage reply = replyTarget;

		realm.executeTransactionAsync(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				MessageBaseActivity.this.sendMessage(realm, text, photo, null, null, messageId, reply);
			}
		}, new Realm.Transaction.OnSuccess() {
			@Override
			public void onSuccess() {
				// Sync runs only after the transaction commits, so the new message is stored
				// before it is synced.
				StickerStore.getInstance().sync();
			}
		});

		setReplyTarget(null);
		clearAttachments(true);
		pendingSticker = null;
	}

	abstract long getNextMessageId();

	abstract void loadUserMessage(String messageId);

	abstract void editMessage(String messageId, String message);

	abstract void deleteMessage(String messageId, boolean checked);

	abstract void handleMenuAction(int actionRes, long remoteId);

	protected void downloadMedia(PvMedia media) {
		if (media == null) return;

		// Without storage permission, the rationale dialog 50 is shown and nothing is downloaded.
		// The user must pick download again after granting.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			showPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		} else if (media.mode == 2) {
			// Images (mode 2) download their url with type 1, and videos (mode 5) download their
			// videoUrl with type 2.
			MediaCleaner.download(media.url, 1, this);

			AnalyticsUtils.logEvent("PV", "Download", "Image");
		} else if (media.mode == 5) {
			MediaCleaner.download(media.videoUrl, 2, this);
			AnalyticsUtils.logEvent("PV", "Download", "Video");
		}
	}

	//////////////////////

	@Override
	public void onResult(String sender, int reqType, Object data, Object param) {
		// Request type 4 matches the StorePresenter built with 4. Type 3 matches a
		// StickerSetPresenter built with 3, whose id comes back in param.
		if (reqType == 4 && messagesPresenter == null) return;

		if (reqType == 4) {
			messagesPresenter.onDataLoaded(data);
			footerHorizontalList.setAdapter(messagesPresenter.getRecyclerView());
		} else if (reqType == 3) {
			// Results for a set whose presenter is no longer in the map are dropped.
			long id = (long) param;
			StickerSetPresenter presenter = stickerPresenters.get(id);

			if (presenter != null)
				presenter.onDataLoaded(data);
		}
	}

	@Override
	public void onError2(String sender, int reqType, int err, ResponseBody errData, Object param) {
		// Session-lock errors go to ErrorHandler and bypass the presenters entirely.
		boolean didHandle = app.net.request.RequestManager.isSessionLockCode(err);

		if (didHandle) {
			ErrorHandler.handle(this);
			return;
		}

		if (reqType == 4 && messagesPresenter == null) return;

		if (reqType == 4 && messagesPresenter != null) {
			messagesPresenter.onLoadFailed();
		} else if (reqType == 3) {
			long id = (long) param;
			StickerSetPresenter presenter = stickerPresenters.get(id);

			if (presenter != null)
				presenter.onLoadFailed();
		}
	}

	abstract protected int getChatType();

	abstract void setChatActive(boolean active);

	abstract boolean isChatAvailable();

	protected void setFooterVisible(boolean visible, boolean anim) {
		// With visible true, the current Y is captured and the slide waits for the next draw. With
		// false, the footer is shown at once and slides up from the stored keyboard height; for
		// example, a stored 700 starts it 700 px down.
		footerOpen = visible;
		if (visible) {
			if (footerRoot.getVisibility() == View.GONE)
				footerWasHidden = true;

			final float startY = footerRoot.getY();

			btnBack.setImageResource(R.drawable.ic_clear_white);
			btnSend.setVisibility(View.GONE);

			if (anim) {
				footerRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener removes itself so the animation starts only once, on the
						// first frame after the layout change.
						footerRoot.getViewTreeObserver().removeOnPreDrawListener(this);
						animateFooterIn(startY);
						return true;
					}
				});
			} else {
				footerRoot.setVisibility(View.VISIBLE);
			}
		} else {
			int targetHeight = com.orhanobut.hawk.Hawk.get("keyboardSize", AppSession.scaleDp(261));
			footerRoot.setVisibility(View.VISIBLE);
			if (anim) animateFooterIn(targetHeight);
		}
	}

	protected void animateFooterIn(float startY) {
		// Moves the footer to the start offset, then animates it to 0 over 250 ms with the
		// fast-out-slow-in curve.
		footerRoot.setTranslationY(startY);
		footerRoot.animate()
				.translationY(0)
				.setDuration(250)
				.setInterpolator(footerInterpolator)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						footerRoot.setVisibility(View.VISIBLE);
					}
				});
	}

	abstract RealmAdapter getMessageAdapter();

	protected int findMessageIndex(RealmResults<? extends BaseMessage> messages, final BaseMessage message) {
		// Binary search by timestamp, so the results must be sorted by ascending timestamp. Equal
		// timestamps may match any of those rows. A miss returns -(insertion point) - 1; for
		// example, -3 means the message would sit at index 2.
		return Collections.binarySearch(messages, message, new Comparator<BaseMessage>() {
			@Override
			public int compare(BaseMessage lhs, BaseMessage rhs) {
				long lt = lhs.timestamp();
				long rt = rhs.timestamp();
				return lt < rt ? -1 : lt == rt ? 0 : 1;
			}
		});
	}
}
