package com.renlevik.app.model;

import e.b.k_2;

import g.b0;

import j.b_2;
import j.x.d_2;
import j.x.h_2;
import j.x.j_2;
import j.x.m;
import j.x.o;

import java.util.List;

/**
 * Endpoint declarations; most send form fields, and the multipart ones send each part as a b0
 * body.
 */
public interface Api {
    @d_2
    @m("/v2/user/register")
    b_2<Success> registerUser(@j.x.b_2("phone") String number,
                                  @j.x.b_2("countryCode") String countryCode,
                                  @j.x.b_2("newMethod") boolean newMethod);

    @d_2
    @m("/v2/user/resend-activation-sms")
    b_2<Success> resendActivationSms(@j.x.b_2("phone") String number,
                                         @j.x.b_2("countryCode") String countryCode,
                                         @j.x.b_2("newMethod") boolean newMethod);

    @d_2
    @m("/v2/user/activate-with-sms")
    b_2<Login> activateWithSms(@j.x.b_2("code") String code,
                                   @j.x.b_2("countryCode") String countryCode,
                                   @j.x.b_2("phone") String number);

    @d_2
    @m("/v2/user/set-username-password")
    b_2<User> setUsernameAndPassword(@j.x.b_2("username") String username,
                                       @j.x.b_2("password") String password,
                                       @j.x.b_2("inviterId") String inviterId);

    /**
     * Several endpoints take an unused "empty" or "dummy" field, which gives form-encoded requests
     * a body with at least one field.
     */
    @d_2
    @m("/v2/user/resend-reset-password-code")
    b_2<Success> resendResetPasswordByPhone(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v2/user/request-reset-password-by-phone")
    b_2<Success> requestResetPasswordByPhone(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v2/user/set-password")
    b_2<Success> setPassword(@j.x.b_2("token") String token,
                                 @j.x.b_2("newPassword") String newPassword,
                                 @j.x.b_2("newPasswordConfirm") String newPasswordConfirm);

    @d_2
    @m("/v2/user/login")
    b_2<Login> login(@j.x.b_2("identifier") String username, @j.x.b_2("password") String password);

    @d_2
    @m("/v2/user/login-with-google")
    b_2<Login> loginWithGoogle(@j.x.b_2("email") String email, @j.x.b_2("token") String token);

    @d_2
    @m("/v2/user/logout")
    b_2<Success> logout(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v1/user/request-password-reset-link")
    b_2<Success> requestPasswordRecovery(@j.x.b_2("email") String email);

    @d_2
    @m("/v1/user/verify-email")
    b_2<Success> verifyEmail(@j.x.b_2("email") String email,
                                 @j.x.b_2("token") String token);

    @d_2
    @m("/v1/user/cancel-registration")
    b_2<Success> cancelRegistration(@j.x.b_2("password") String password);

    @d_2
    @m("/v1/user/suggest-username")
    b_2<StringList> suggestUsername(@j.x.b_2("username") String email,
                                      @j.x.b_2("fname") String firstName,
                                      @j.x.b_2("lname") String lastName,
                                      @j.x.b_2("dob") String birthDate);

    @d_2
    @m("/v1/user/change-username")
    b_2<User> changeUsername(@j.x.b_2("username") String username);

    @d_2
    @m("/v1/user/add-username")
    b_2<User> addUsername(@j.x.b_2("username") String username,
                              @j.x.b_2("inviterId") String inviterId);

    /**
     * Multipart upload: each field, including picture, must be wrapped as a b0 part before the
     * call.
     */
    @j_2
    @m("/v2/user/edit-profile")
    b_2<User> editProfile(@o("name") b0 name,
                              @o("gender") b0 gender,
                              @o("description") b0 description,
                              @o("vibrantColor") b0 vibrantColor,
                              @o("picture") b0 picture);

    @d_2
    @m("/v1/user/delete-account")
    b_2<Success> deleteAccount(@j.x.b_2("reason") String reason);

    /**
     * This path lacks the leading slash that every other endpoint has, so it resolves relative to
     * the base URL path rather than its root.
     */
    @d_2
    @m("v1/user/add-birthdate")
    b_2<User> addBirthday(@j.x.b_2("year") int year, @j.x.b_2("month") int month, @j.x.b_2("day") int day);

    @d_2
    @m("/v1/user/add-gcm-id")
    b_2<Success> sendGcmToken(@j.x.b_2("id") String id);

    @j_2
    @m("/v2/user/add-profile-picture")
    b_2<ImageUploadResult> addProfilePicture(@o("picture") b0 picture);

    /**
     * Two methods share this path; the admin variant also sends userId to name whose picture is
     * removed.
     */
    @d_2
    @m("/v2/user/remove-profile-picture")
    b_2<Success> removeProfilePicture(@j.x.b_2("path") String path);

    @d_2
    @m("/v2/user/remove-profile-picture")
    b_2<Success> removeProfilePictureAsAdmin(@j.x.b_2("userId") long userId, @j.x.b_2("path") String path);

    @d_2
    @m("/v1/user/add-email")
    b_2<Success> addEmail(@j.x.b_2("email") String email,
                              @j.x.b_2("password") String password,
                              @j.x.b_2("passwordConfirm") String passwordConfirm);

    @d_2
    @m("/v2/user/change-password")
    b_2<Success> changePassword(@j.x.b_2("oldPassword") String oldPassword,
                                    @j.x.b_2("newPassword") String newPassword,
                                    @j.x.b_2("newPasswordConfirm") String newPasswordConfirm);

    @d_2
    @m("/v1/user/feedback")
    b_2<Success> sendFeedback(@j.x.b_2("message") String feedback,
                                  @j.x.b_2("androidVersion") int sdkVersion,
                                  @j.x.b_2("device") String device,
                                  @j.x.b_2("brand") String brand,
                                  @j.x.b_2("hardware") String hardware,
                                  @j.x.b_2("model") String model,
                                  @j.x.b_2("product") String product,
                                  @j.x.b_2("manufacturer") String manufacturer,
                                  @j.x.b_2("display") String display,
                                  @j.x.b_2("connection") String connection);

    @d_2
    @m("/v2/post/hot")
    b_2<PostList> hotPosts(@j.x.b_2("begin") int begin,
                               @j.x.b_2("total") int total);
    @d_2
    @m("/v2/post/channel-posts")
    b_2<ChannelPostList> listChannelPosts(
        @j.x.b_2("cursor") String cursor,
        @j.x.b_2("begin") int begin,
        @j.x.b_2("total") int total,
        @j.x.b_2("channelId") long channelId);

    /**
     * Nullable Long parameters: a null categoryId or postId is left out of the request instead of
     * being sent as zero.
     */
    @d_2
    @m("/v1/post/editorial-choices")
    b_2<PostList> listEditorialPosts(
        @j.x.b_2("cursor") String cursor,
        @j.x.b_2("begin") int begin,
        @j.x.b_2("total") int total,
        @j.x.b_2("categoryId") Long categoryId,
        @j.x.b_2("postId") Long postId);

    /**
     * This path ends with a trailing slash, unlike the promoted-views path below; keep it as is,
     * since the server may treat the two forms differently.
     */
    @d_2
    @m("/v2/post/report-posts-views/")
    b_2<Success> reportPostViews(@j.x.b_2("postIds") List<Long> posts);

    @d_2
    @m("/v2/post/report-promoted-posts-views")
    b_2<Success> reportPromotedPostViews(@j.x.b_2("postIds") List<Long> posts);

    /**
     * Multipart post with picture. Location goes in the X-ODD-LAT and X-ODD-LNG headers, not the
     * form.
     */
    @j_2
    @m("/v1/post/broadcast")
    b_2<Post> post(@o("text") b0 text,
                       @o("channelId") b0 channelId,
                       @o("venueId") b0 venueId,
                       @o("address") b0 address,
                       @o("commentEnabled") b0 commentEnabled,
                       @o("downloadEnabled") b0 downloadEnabled,
                       @o("uuid") b0 uuid,
                       @o("picture") b0 picture,
                       @h_2("X-ODD-LAT") double latitude,
                       @h_2("X-ODD-LNG") double longitude);

    /**
     * Overload of post for media posts: it sends form fields only and returns a PostToken instead
     * of a Post.
     */
    @d_2
    @m("/v1/post/broadcast-media")
    b_2<PostToken> post(@j.x.b_2("text") String text,
                            @j.x.b_2("channelId") Long channelId,
                            @j.x.b_2("venueId") Long venueId,
                            @j.x.b_2("address") String address,
                            @j.x.b_2("commentEnabled") boolean commentEnabled,
                            @j.x.b_2("downloadEnabled") boolean downloadEnabled,
                            @j.x.b_2("uuid") String uuid,
                            @h_2("X-ODD-LAT") double latitude,
                            @h_2("X-ODD-LNG") double longitude);

    /**
     * Looks up a post by the client-made uuid sent with post, so a retried upload can find an
     * earlier success.
     */
    @d_2
    @m("/v1/post/check-duplicate-uuid")
    b_2<Post> checkDuplicate(@j.x.b_2("uuid") String uuid);

    @d_2
    @m("/v2/post/repost")
    b_2<Post> repost(@j.x.b_2("postId") long postId, @j.x.b_2("text") String text);

    @d_2
    @m("/v1/post/view")
    b_2<Success> reportVideoView(@j.x.b_2("postId") long id);

    @d_2
    @m("/v1/post/like")
    b_2<Success> likePost(@j.x.b_2("postId") long id);

    @d_2
    @m("/v2/user/like")
    b_2<Success> likeUser(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/post/dislike")
    b_2<Success> unlikePost(@j.x.b_2("postId") long id);

    @d_2
    @m("/v1/post/report")
    b_2<Success> reportPost(@j.x.b_2("postId") long id, @j.x.b_2("cause") String cause);

    @d_2
    @m("/v1/post/report-comment")
    b_2<Success> reportComment(@j.x.b_2("commentId") long id, @j.x.b_2("cause") String cause);

    @d_2
    @m("/v1/post/remove-comment")
    b_2<Success> deleteComment(@j.x.b_2("commentId") long id);

    /**
     * Same-named overloads choose the lookup by argument type: a long id or a String username.
     */
    @d_2
    @m("/v1/user/info")
    b_2<User> userInfo(@j.x.b_2("userId") long id,
                           @j.x.b_2("pvTrim") Boolean pvTrim);

    @d_2
    @m("/v1/user/info-username")
    b_2<User> userInfo(@j.x.b_2("username") String name);


    @d_2
    @m("/v1/user/info-public")
    b_2<User> userInfoPublic(@j.x.b_2("userId") long id);


    @d_2
    @m("/v1/user/info-username-public")
    b_2<User> userInfoPublic(@j.x.b_2("username") String name);

    @d_2
    @m("/v1/user/ban")
    b_2<Success> ban(@j.x.b_2("userId") long id);

    /**
     * The time value is sent as given; its unit is fixed by the server.
     */
    @d_2
    @m("/v1/user/suspend")
    b_2<Success> suspend(@j.x.b_2("userId") long id, @j.x.b_2("suspend") boolean suspend,
                             @j.x.b_2("time") int time);

    @d_2
    @m("/v1/user/follow")
    b_2<FollowResult> follow(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/user/unfollow")
    b_2<FollowResult> unfollow(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/user/block")
    b_2<Success> blockUser(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/user/unblock")
    b_2<Success> unblockUser(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/user/report")
    b_2<Success> reportUser(@j.x.b_2("userId") long id, @j.x.b_2("cause") String cause);

    @d_2
    @m("/v1/user/accept-follow")
    b_2<FollowRequestResult> acceptFollow(@j.x.b_2("userId") long id);

    @d_2
    @m("/v1/user/reject-follow")
    b_2<FollowRequestResult> rejectFollow(@j.x.b_2("userId") long id);

    /**
     * Paged by cursor, with a timestamp string sent alongside it.
     */
    @d_2
    @m("/v2/user/report-profile-views")
    b_2<UserViewsListNew> listProfileViewsNew(@j.x.b_2("timestamp") String timestamp, @j.x.b_2("cursor") String cursor, @j.x.b_2("total") int total);

    @d_2
    @m("/v1/user/toggle-account-publicity")
    b_2<PublicityToggle> togglePublicity(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v1/user/set-preference")
    b_2<Preference> changePreference(@j.x.b_2("name") String key, @j.x.b_2("value") String value);

    @d_2
    @m("/v1/user/get-preferences/")
    b_2<Preference[]> getPreferences(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v1/user/get-notification-auth")
    b_2<DataString> getPushToken(@j.x.b_2("sdkVersion") int sdkVersion);

    @d_2
    @m("/v1/notification/list")
    b_2<Notif[]> listNotifications(@j.x.b_2("begin") int begin, @j.x.b_2("total") int total);

    @d_2
    @m("/v1/notification/clear")
    b_2<Success> clearNotifications(@j.x.b_2("dummy") Boolean dummy);

    @d_2
    @m("/v2/user/list-likers")
    b_2<UserList> listUserLikers(@j.x.b_2("begin") int begin, @j.x.b_2("total") int total);

    @d_2
    @m("/v1/config/abuse-report")
    b_2<Cause[]> listReportCauses(@j.x.b_2("type") String type);

    @d_2
    @m("/v1/config/app")
    b_2<AppConfigurations> getConfig(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v1/user/upload-contacts")
    b_2<ContactsResponse> uploadContacts(@j.x.b_2("phones") String phones);

    @d_2
    @m("/v1/explore/tile-face")
    b_2<HomeTileList> listTiles(@j.x.b_2("dummy") Boolean dummy);

    //***************** Messaging *****************

    @j_2
    @m("/v1/pv/send-picture")
    b_2<DataString> sendPicture(
        @o("pcmessage") b0 message,
        @o("userId") b0 id,
        @o("localId") b0 localId,
        @o("picture") b0 bytes,
        @o("replyId") b0 parentId);

    /**
     * localId and localIndex are client-side keys that pair the server result with the pending
     * local message.
     */
    @d_2
    @m("/v1/pv/send")
    b_2<PvSendResult> sendMessage(@j.x.b_2("pcmessage") String pcmessage,
                                      @j.x.b_2("userId") long id,
                                      @j.x.b_2("localId") String localId,
                                      @j.x.b_2("localIndex") long localIndex,
                                      @j.x.b_2("stickerId") Long sticketId,
                                      @j.x.b_2("replyId") String parentId,
                                      @j.x.b_2("media") boolean media);

    /**
     * Unlike sendMessage, this sends no localIndex or media flag.
     */
    @d_2
    @m("/v1/pv/group-send")
    b_2<PvSendResult> sendGroupMessage(@j.x.b_2("pcmessage") String pcmessage,
                                           @j.x.b_2("groupId") long id,
                                           @j.x.b_2("localId") String localId,
                                           @j.x.b_2("stickerId") Long sticketId,
                                           @j.x.b_2("replyId") String parentId);

    @j_2
    @m("/v1/pv/group-send-picture")
    b_2<PvSendResult> sendGroupPicture(
        @o("pcmessage") b0 message,
        @o("groupId") b0 id,
        @o("localId") b0 localId,
        @o("picture") b0 bytes,
        @o("replyId") b0 parentId);

    @d_2
    @m("/v1/pv/group-send-media")
    b_2<PvSendResult> sendGroupMedia(
        @j.x.b_2("pcmessage") String message,
        @j.x.b_2("groupId") long id,
        @j.x.b_2("localId") String localId,
        @j.x.b_2("replyId") String parentId);

    @d_2
    @m("/v1/pv/typing")
    b_2<Success> isTyping(@j.x.b_2("userId") long userId);

    @d_2
    @m("/v1/gamification/list-stickers-in-set")
    b_2<StickerList> listStickersInSet(@j.x.b_2("stickerSet") long stickerSet);

    /**
     * groupId and targetId are nullable, so either can be left out of the request.
     */
    @d_2
    @m("/v1/pv/group-message-info")
    b_2<PvSendResult> getMessageInfo(@j.x.b_2("messageId") String messageId, @j.x.b_2("groupId") Long groupId, @j.x.b_2("targetId") Long targetId);

    //***************** Pay methods *****************

    @d_2
    @m("/v1/order/pay/invoice-proforma")
    b_2<ShaparakResult> getShaparakProforma(@j.x.b_2("packId") long packId,
                                                @j.x.b_2("returnUrl") String returnUrl);

    @d_2
    @m("/v1/gamification/pay/generate-payload")
    b_2<ShaparakResult> getShaparakSaleItemProforma(@j.x.b_2("itemId") long itemId,
                                                        @j.x.b_2("returnUrl") String returnUrl);

    @d_2
    @m("/v1/gamification/myket/generate-payload")
    b_2<DataString> getProformaForDirectBuyMyket(@j.x.b_2("itemId") long itemId);

    @d_2
    @m("/v1/gamification/bazaar/generate-payload")
    b_2<DataString> getProformaForDirectBuyBazaar(@j.x.b_2("itemId") long itemId);

    /**
     * gateway names the store that issued purchaseToken; itemId must match the payload made before
     * the purchase.
     */
    @d_2
    @m("/v1/gamification/buy")
    b_2<ItemResult> submitDirectBuy(@j.x.b_2("gateway") String gateway,
                                        @j.x.b_2("itemId") long itemId,
                                        @j.x.b_2("purchaseToken") String purchaseToken);

    // **************** gamification *****************

    @d_2
    @m("/v2/gamification/list-user-items")
    b_2<UserStoreItemList> listUserItems(@j.x.b_2("categoryType") String category,
                                             @j.x.b_2("used") Boolean used,
                                             @j.x.b_2("begin") int begin,
                                             @j.x.b_2("total") int total);

    @d_2
    @m("/v2/user/nearby-usage")
    b_2<RadarOwnedItems> radarUsage(@j.x.b_2("use") Boolean use);

    @d_2
    @m("/v1/gamification/item-info")
    b_2<StoreItem> loadItemInfo(@j.x.b_2("itemId") long itemId);

    @d_2
    @m("/v2/user/list-nearby-users")
    b_2<NearbyUserList> listNearbyUsers(@j.x.b_2("gender") String gender);

    @d_2
    @m("/v2/user/has-password")
    b_2<Success> hasPassword(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v2/gamification/radar-trial")
    b_2<Success> radarTrial(@j.x.b_2("empty") Boolean dummy);

    @d_2
    @m("/v1/instagram/import-from-instagram")
    b_2<Success> importFromInstagram(@j.x.b_2("mediaId") String mediaId);

    // *************** pv ***************

    @d_2
    @m("/v1/pv/edit-message")
    b_2<Success> editPVMessage(@j.x.b_2("pcmessage")String pcmessage, @j.x.b_2("targetId") Long targetId,@j.x.b_2("messageId")String messageId, @j.x.b_2("delete")boolean delete);

    /**
     * This is the only method that returns k_2 instead of b_2.
     */
    @d_2
    @m("/v1/pv/seen")
    k_2<Success> reportSeen(@j.x.b_2("id")String id, @j.x.b_2("userId")long userId, @j.x.b_2("localId")String localId);

    // *************** pv group ***************

    @j_2
    @m("/v1/pv/group-create")
    b_2<Group> createGroup(@o("name") b0 name,
                               @o("description") b0 description,
                               @o("color") b0 color,
                               @o("picture") b0 picture);

    @j_2
    @m("/v1/pv/group-edit")
    b_2<Group> editGroup(@o("name") b0 name,
                             @o("description") b0 description,
                             @o("color") b0 color,
                             @o("picture") b0 picture,
                             @o("groupId") b0 groupId);

    @d_2
    @m("/v1/pv/group-report")
    b_2<Success> reportGroup(@j.x.b_2("groupId") long id, @j.x.b_2("cause") String message);

    @d_2
    @m("/v1/pv/group-kick-user")
    b_2<Success> kickUser(@j.x.b_2("groupId") long groupId, @j.x.b_2("userId") long userId);

    @d_2
    @m("/v1/pv/group-add-admin")
    b_2<Success> addGroupAdmin(@j.x.b_2("groupId") long groupId, @j.x.b_2("userId") long userId);

    @d_2
    @m("/v1/pv/group-remove-admin")
    b_2<Success> removeGroupAdmin(@j.x.b_2("groupId") long groupId, @j.x.b_2("userId") long userId);

    @d_2
    @m("/v1/pv/group-remove-picture")
    b_2<Success> removeGroupAvatar(@j.x.b_2("groupId") long groupId);

    @d_2
    @m("/v1/pv/group-delete")
    b_2<Success> deleteGroup(@j.x.b_2("groupId") long groupId);

    /**
     * Paged by cursor and lastTimeStamp together.
     */
    @d_2
    @m("/v1/pv/list-user-groups")
    b_2<GroupList> listGroups(@j.x.b_2("cursor") String cursor, @j.x.b_2("lastTimeStamp") long lastTimeStamp);

    @d_2
    @m("/v1/user/remove-profile-picture")
    b_2<Success> removeAvatar(@j.x.b_2("userId") long userId);

    @d_2
    @m("/v2/user/add-meta")
    b_2<User> addUserMeta(@j.x.b_2("key") String key, @j.x.b_2("value") String value);

    @d_2
    @m("/v2/user/remove-meta")
    b_2<User> removeUserMeta(@j.x.b_2("key") String key);
}
