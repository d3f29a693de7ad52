/*
 * Declares every HTTP endpoint the app calls as a Retrofit interface: each method is a POST, and
 * Retrofit builds the implementation that turns annotated parameters into form fields, multipart
 * parts or headers and converts the response body into the declared model. Nothing is sent until a
 * Call is executed or enqueued, and each Call can run only once, so a retry needs a clone. For a
 * boxed or object argument, a null value leaves that field or part out of the request instead of
 * sending it empty.
 */
package com.renlevik.app.model;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

/**
 * Endpoint declarations; most send form fields, and the multipart ones send each part as a
 * RequestBody.
 */
public interface Api {
    /**
     * registerUser and resendActivationSms send the same three fields; newMethod travels as the
     * text true or false.
     */
    @FormUrlEncoded
    @POST("/v2/user/register")
    Call<Success> registerUser(@Field("phone") String number,
                                  @Field("countryCode") String countryCode,
                                  @Field("newMethod") boolean newMethod);

    @FormUrlEncoded
    @POST("/v2/user/resend-activation-sms")
    Call<Success> resendActivationSms(@Field("phone") String number,
                                         @Field("countryCode") String countryCode,
                                         @Field("newMethod") boolean newMethod);

    /**
     * Returns a Login, as login and loginWithGoogle do, while the registration calls above return
     * only a Success.
     */
    @FormUrlEncoded
    @POST("/v2/user/activate-with-sms")
    Call<Login> activateWithSms(@Field("code") String code,
                                   @Field("countryCode") String countryCode,
                                   @Field("phone") String number);

    /**
     * If inviterId is null, Retrofit omits that field rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("/v2/user/set-username-password")
    Call<User> setUsernameAndPassword(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("inviterId") String inviterId);

    @FormUrlEncoded
    @POST("/v2/user/resend-reset-password-code")
    Call<Success> resendResetPasswordByPhone(@Field("empty") Boolean dummy);

    @FormUrlEncoded
    @POST("/v2/user/request-reset-password-by-phone")
    Call<Success> requestResetPasswordByPhone(@Field("empty") Boolean dummy);

    @FormUrlEncoded
    @POST("/v2/user/set-password")
    Call<Success> setPassword(@Field("token") String token,
                                 @Field("newPassword") String newPassword,
                                 @Field("newPasswordConfirm") String newPasswordConfirm);

    /**
     * The form key is identifier even though the parameter is named username.
     */
    @FormUrlEncoded
    @POST("/v2/user/login")
    Call<Login> login(@Field("identifier") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/v2/user/login-with-google")
    Call<Login> loginWithGoogle(@Field("email") String email, @Field("token") String token);

    @FormUrlEncoded
    @POST("/v2/user/logout")
    Call<Success> logout(@Field("empty") Boolean dummy);

    @FormUrlEncoded
    @POST("/v1/user/request-password-reset-link")
    Call<Success> requestPasswordRecovery(@Field("email") String email);

    @FormUrlEncoded
    @POST("/v1/user/verify-email")
    Call<Success> verifyEmail(@Field("email") String email,
                                 @Field("token") String token);

    @FormUrlEncoded
    @POST("/v1/user/cancel-registration")
    Call<Success> cancelRegistration(@Field("password") String password);

    /**
     * The email argument goes out under the key username; dob carries whatever date string the
     * caller formats.
     */
    @FormUrlEncoded
    @POST("/v1/user/suggest-username")
    Call<StringList> suggestUsername(@Field("username") String email,
                                      @Field("fname") String firstName,
                                      @Field("lname") String lastName,
                                      @Field("dob") String birthDate);

    @FormUrlEncoded
    @POST("/v1/user/change-username")
    Call<User> changeUsername(@Field("username") String username);

    @FormUrlEncoded
    @POST("/v1/user/add-username")
    Call<User> addUsername(@Field("username") String username,
                              @Field("inviterId") String inviterId);

    /**
     * Multipart upload: each field, including picture, must be wrapped as a RequestBody part before the
     * call.
     */
    @Multipart
    @POST("/v2/user/edit-profile")
    Call<User> editProfile(@Part("name") RequestBody name,
                              @Part("gender") RequestBody gender,
                              @Part("description") RequestBody description,
                              @Part("vibrantColor") RequestBody vibrantColor,
                              @Part("picture") RequestBody picture);

    @FormUrlEncoded
    @POST("/v1/user/delete-account")
    Call<Success> deleteAccount(@Field("reason") String reason);

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * resolving it from the host root like the other paths; year, month and day are separate
     * integer fields.
     */
    @FormUrlEncoded
    @POST("v1/user/add-birthdate")
    Call<User> addBirthday(@Field("year") int year, @Field("month") int month, @Field("day") int day);

    @FormUrlEncoded
    @POST("/v1/user/add-gcm-id")
    Call<Success> sendGcmToken(@Field("id") String id);

    /**
     * The picture part is sent with a form-data name but no filename; its content type comes from
     * the RequestBody the caller builds.
     */
    @Multipart
    @POST("/v2/user/add-profile-picture")
    Call<ImageUploadResult> addProfilePicture(@Part("picture") RequestBody picture);

    /**
     * Shares its path with removeProfilePictureAsAdmin below, which adds a userId field to the
     * same form.
     */
    @FormUrlEncoded
    @POST("/v2/user/remove-profile-picture")
    Call<Success> removeProfilePicture(@Field("path") String path);

    @FormUrlEncoded
    @POST("/v2/user/remove-profile-picture")
    Call<Success> removeProfilePictureAsAdmin(@Field("userId") long userId, @Field("path") String path);

    @FormUrlEncoded
    @POST("/v1/user/add-email")
    Call<Success> addEmail(@Field("email") String email,
                              @Field("password") String password,
                              @Field("passwordConfirm") String passwordConfirm);

    @FormUrlEncoded
    @POST("/v2/user/change-password")
    Call<Success> changePassword(@Field("oldPassword") String oldPassword,
                                    @Field("newPassword") String newPassword,
                                    @Field("newPasswordConfirm") String newPasswordConfirm);

    /**
     * Every device detail is a separate string field; androidVersion is the int the caller passes,
     * and connection is free text.
     */
    @FormUrlEncoded
    @POST("/v1/user/feedback")
    Call<Success> sendFeedback(@Field("message") String feedback,
                                  @Field("androidVersion") int sdkVersion,
                                  @Field("device") String device,
                                  @Field("brand") String brand,
                                  @Field("hardware") String hardware,
                                  @Field("model") String model,
                                  @Field("product") String product,
                                  @Field("manufacturer") String manufacturer,
                                  @Field("display") String display,
                                  @Field("connection") String connection);

    /**
     * begin and total are primitive ints, so they are always sent, even when zero.
     */
    @FormUrlEncoded
    @POST("/v2/post/hot")
    Call<PostList> hotPosts(@Field("begin") int begin,
                               @Field("total") int total);
    /**
     * cursor may be null, in which case only begin, total and channelId are sent.
     */
    @FormUrlEncoded
    @POST("/v2/post/channel-posts")
    Call<ChannelPostList> listChannelPosts(
        @Field("cursor") String cursor,
        @Field("begin") int begin,
        @Field("total") int total,
        @Field("channelId") long channelId);

    /**
     * categoryId and postId are boxed Longs, so either can be left out by passing null.
     */
    @FormUrlEncoded
    @POST("/v1/post/editorial-choices")
    Call<PostList> listEditorialPosts(
        @Field("cursor") String cursor,
        @Field("begin") int begin,
        @Field("total") int total,
        @Field("categoryId") Long categoryId,
        @Field("postId") Long postId);

    @FormUrlEncoded
    @POST("/v2/post/report-posts-views/")
    Call<Success> reportPostViews(@Field("postIds") List<Long> posts);

    @FormUrlEncoded
    @POST("/v2/post/report-promoted-posts-views")
    Call<Success> reportPromotedPostViews(@Field("postIds") List<Long> posts);

    /**
     * Multipart variant of post: each part is a RequestBody the caller builds, and the coordinates
     * go as the X-ODD-LAT and X-ODD-LNG headers in the doubles' string form.
     */
    @Multipart
    @POST("/v1/post/broadcast")
    Call<Post> post(@Part("text") RequestBody text,
                       @Part("channelId") RequestBody channelId,
                       @Part("venueId") RequestBody venueId,
                       @Part("address") RequestBody address,
                       @Part("commentEnabled") RequestBody commentEnabled,
                       @Part("downloadEnabled") RequestBody downloadEnabled,
                       @Part("uuid") RequestBody uuid,
                       @Part("picture") RequestBody picture,
                       @Header("X-ODD-LAT") double latitude,
                       @Header("X-ODD-LNG") double longitude);

    /**
     * Overload with the same Java name that targets broadcast-media, sends plain form fields
     * instead of parts and returns a PostToken rather than a Post; channelId and venueId are
     * boxed, so null leaves them out.
     */
    @FormUrlEncoded
    @POST("/v1/post/broadcast-media")
    Call<PostToken> post(@Field("text") String text,
                            @Field("channelId") Long channelId,
                            @Field("venueId") Long venueId,
                            @Field("address") String address,
                            @Field("commentEnabled") boolean commentEnabled,
                            @Field("downloadEnabled") boolean downloadEnabled,
                            @Field("uuid") String uuid,
                            @Header("X-ODD-LAT") double latitude,
                            @Header("X-ODD-LNG") double longitude);

    /**
     * Sends a uuid under the same field name both post overloads use, and returns a Post.
     */
    @FormUrlEncoded
    @POST("/v1/post/check-duplicate-uuid")
    Call<Post> checkDuplicate(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("/v2/post/repost")
    Call<Post> repost(@Field("postId") long postId, @Field("text") String text);

    /**
     * This and the single-id calls below take the id as a primitive long, so it is always present
     * in the form.
     */
    @FormUrlEncoded
    @POST("/v1/post/view")
    Call<Success> reportVideoView(@Field("postId") long id);

    @FormUrlEncoded
    @POST("/v1/post/like")
    Call<Success> likePost(@Field("postId") long id);

    @FormUrlEncoded
    @POST("/v2/user/like")
    Call<Success> likeUser(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/post/dislike")
    Call<Success> unlikePost(@Field("postId") long id);

    /**
     * cause is sent as given; reportComment uses the same cause key with a comment id.
     */
    @FormUrlEncoded
    @POST("/v1/post/report")
    Call<Success> reportPost(@Field("postId") long id, @Field("cause") String cause);

    @FormUrlEncoded
    @POST("/v1/post/report-comment")
    Call<Success> reportComment(@Field("commentId") long id, @Field("cause") String cause);

    @FormUrlEncoded
    @POST("/v1/post/remove-comment")
    Call<Success> deleteComment(@Field("commentId") long id);

    /**
     * userInfo is overloaded: this one keys by numeric userId and adds an optional pvTrim flag
     * that is dropped when null, while the next one keys by username on its own path.
     */
    @FormUrlEncoded
    @POST("/v1/user/info")
    Call<User> userInfo(@Field("userId") long id,
                           @Field("pvTrim") Boolean pvTrim);

    @FormUrlEncoded
    @POST("/v1/user/info-username")
    Call<User> userInfo(@Field("username") String name);


    /**
     * userInfoPublic mirrors the userInfo pair on the public paths, without pvTrim.
     */
    @FormUrlEncoded
    @POST("/v1/user/info-public")
    Call<User> userInfoPublic(@Field("userId") long id);


    @FormUrlEncoded
    @POST("/v1/user/info-username-public")
    Call<User> userInfoPublic(@Field("username") String name);

    @FormUrlEncoded
    @POST("/v1/user/ban")
    Call<Success> ban(@Field("userId") long id);

    /**
     * The suspend flag and time are always sent; time is passed through as the caller's int with
     * no conversion here.
     */
    @FormUrlEncoded
    @POST("/v1/user/suspend")
    Call<Success> suspend(@Field("userId") long id, @Field("suspend") boolean suspend,
                             @Field("time") int time);

    /**
     * follow and unfollow return a FollowResult, whereas acceptFollow and rejectFollow further
     * down return a FollowRequestResult.
     */
    @FormUrlEncoded
    @POST("/v1/user/follow")
    Call<FollowResult> follow(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/user/unfollow")
    Call<FollowResult> unfollow(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/user/block")
    Call<Success> blockUser(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/user/unblock")
    Call<Success> unblockUser(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/user/report")
    Call<Success> reportUser(@Field("userId") long id, @Field("cause") String cause);

    @FormUrlEncoded
    @POST("/v1/user/accept-follow")
    Call<FollowRequestResult> acceptFollow(@Field("userId") long id);

    @FormUrlEncoded
    @POST("/v1/user/reject-follow")
    Call<FollowRequestResult> rejectFollow(@Field("userId") long id);

    /**
     * timestamp and cursor are Strings and are omitted when null; total is always sent.
     */
    @FormUrlEncoded
    @POST("/v2/user/report-profile-views")
    Call<UserViewsListNew> listProfileViewsNew(@Field("timestamp") String timestamp, @Field("cursor") String cursor, @Field("total") int total);

    @FormUrlEncoded
    @POST("/v1/user/toggle-account-publicity")
    Call<PublicityToggle> togglePublicity(@Field("empty") Boolean dummy);

    /**
     * Key and value both go as strings, so callers convert other types before the call.
     */
    @FormUrlEncoded
    @POST("/v1/user/set-preference")
    Call<Preference> changePreference(@Field("name") String key, @Field("value") String value);

    /**
     * The body is parsed as a top-level JSON array of Preference; listNotifications and
     * listReportCauses below are read the same way.
     */
    @FormUrlEncoded
    @POST("/v1/user/get-preferences/")
    Call<Preference[]> getPreferences(@Field("empty") Boolean dummy);

    @FormUrlEncoded
    @POST("/v1/user/get-notification-auth")
    Call<DataString> getPushToken(@Field("sdkVersion") int sdkVersion);

    @FormUrlEncoded
    @POST("/v1/notification/list")
    Call<Notif[]> listNotifications(@Field("begin") int begin, @Field("total") int total);

    @FormUrlEncoded
    @POST("/v1/notification/clear")
    Call<Success> clearNotifications(@Field("dummy") Boolean dummy);

    @FormUrlEncoded
    @POST("/v2/user/list-likers")
    Call<UserList> listUserLikers(@Field("begin") int begin, @Field("total") int total);

    @FormUrlEncoded
    @POST("/v1/config/abuse-report")
    Call<Cause[]> listReportCauses(@Field("type") String type);

    /**
     * The configurations arrive inside an AppConfigurations whose object array stays as raw JSON.
     */
    @FormUrlEncoded
    @POST("/v1/config/app")
    Call<AppConfigurations> getConfig(@Field("empty") Boolean dummy);

    /**
     * All phone numbers travel in this one field; their joining format is set by the caller.
     */
    @FormUrlEncoded
    @POST("/v1/user/upload-contacts")
    Call<ContactsResponse> uploadContacts(@Field("phones") String phones);

    @FormUrlEncoded
    @POST("/v1/explore/tile-face")
    Call<HomeTileList> listTiles(@Field("dummy") Boolean dummy);

    //***************** Messaging *****************

    @Multipart
    @POST("/v1/pv/send-picture")
    Call<DataString> sendPicture(
        @Part("pcmessage") RequestBody message,
        @Part("userId") RequestBody id,
        @Part("localId") RequestBody localId,
        @Part("picture") RequestBody bytes,
        @Part("replyId") RequestBody parentId);

    /**
     * sticketId is a boxed Long, so a message without a sticker can pass null and stickerId is
     * dropped; localIndex and media are always sent.
     */
    @FormUrlEncoded
    @POST("/v1/pv/send")
    Call<PvSendResult> sendMessage(@Field("pcmessage") String pcmessage,
                                      @Field("userId") long id,
                                      @Field("localId") String localId,
                                      @Field("localIndex") long localIndex,
                                      @Field("stickerId") Long sticketId,
                                      @Field("replyId") String parentId,
                                      @Field("media") boolean media);

    /**
     * Group counterpart of sendMessage: groupId replaces userId, and there is no localIndex or
     * media field.
     */
    @FormUrlEncoded
    @POST("/v1/pv/group-send")
    Call<PvSendResult> sendGroupMessage(@Field("pcmessage") String pcmessage,
                                           @Field("groupId") long id,
                                           @Field("localId") String localId,
                                           @Field("stickerId") Long sticketId,
                                           @Field("replyId") String parentId);

    /**
     * Returns a PvSendResult, whereas the one-to-one sendPicture above returns a DataString, so
     * the two responses are read differently.
     */
    @Multipart
    @POST("/v1/pv/group-send-picture")
    Call<PvSendResult> sendGroupPicture(
        @Part("pcmessage") RequestBody message,
        @Part("groupId") RequestBody id,
        @Part("localId") RequestBody localId,
        @Part("picture") RequestBody bytes,
        @Part("replyId") RequestBody parentId);

    /**
     * Same identifiers as sendGroupPicture but as form fields with no picture; a null parentId
     * leaves replyId out.
     */
    @FormUrlEncoded
    @POST("/v1/pv/group-send-media")
    Call<PvSendResult> sendGroupMedia(
        @Field("pcmessage") String message,
        @Field("groupId") long id,
        @Field("localId") String localId,
        @Field("replyId") String parentId);

    @FormUrlEncoded
    @POST("/v1/pv/typing")
    Call<Success> isTyping(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("/v1/gamification/list-stickers-in-set")
    Call<StickerList> listStickersInSet(@Field("stickerSet") long stickerSet);

    /**
     * groupId and targetId are both nullable, so a caller can send one and omit the other.
     */
    @FormUrlEncoded
    @POST("/v1/pv/group-message-info")
    Call<PvSendResult> getMessageInfo(@Field("messageId") String messageId, @Field("groupId") Long groupId, @Field("targetId") Long targetId);

    //***************** Pay methods *****************

    @FormUrlEncoded
    @POST("/v1/order/pay/invoice-proforma")
    Call<ShaparakResult> getShaparakProforma(@Field("packId") long packId,
                                                @Field("returnUrl") String returnUrl);

    /**
     * Item-based counterpart of the proforma call above: itemId replaces packId and returnUrl is
     * kept.
     */
    @FormUrlEncoded
    @POST("/v1/gamification/pay/generate-payload")
    Call<ShaparakResult> getShaparakSaleItemProforma(@Field("itemId") long itemId,
                                                        @Field("returnUrl") String returnUrl);

    /**
     * This and the next call send only itemId and return the payload as a DataString.
     */
    @FormUrlEncoded
    @POST("/v1/gamification/myket/generate-payload")
    Call<DataString> getProformaForDirectBuyMyket(@Field("itemId") long itemId);

    @FormUrlEncoded
    @POST("/v1/gamification/bazaar/generate-payload")
    Call<DataString> getProformaForDirectBuyBazaar(@Field("itemId") long itemId);

    /**
     * gateway is a caller-chosen string and purchaseToken is forwarded unchanged; either is
     * omitted if null.
     */
    @FormUrlEncoded
    @POST("/v1/gamification/buy")
    Call<ItemResult> submitDirectBuy(@Field("gateway") String gateway,
                                        @Field("itemId") long itemId,
                                        @Field("purchaseToken") String purchaseToken);

    // **************** gamification *****************

    @FormUrlEncoded
    @POST("/v2/gamification/list-user-items")
    Call<UserStoreItemList> listUserItems(@Field("categoryType") String category,
                                             @Field("used") Boolean used,
                                             @Field("begin") int begin,
                                             @Field("total") int total);

    /**
     * use is a boxed Boolean: null omits the field, while false sends the text false.
     */
    @FormUrlEncoded
    @POST("/v2/user/nearby-usage")
    Call<RadarOwnedItems> radarUsage(@Field("use") Boolean use);

    @FormUrlEncoded
    @POST("/v1/gamification/item-info")
    Call<StoreItem> loadItemInfo(@Field("itemId") long itemId);

    /**
     * gender can be null, which sends an empty form.
     */
    @FormUrlEncoded
    @POST("/v2/user/list-nearby-users")
    Call<NearbyUserList> listNearbyUsers(@Field("gender") String gender);

    @FormUrlEncoded
    @POST("/v2/user/has-password")
    Call<Success> hasPassword(@Field("empty") Boolean dummy);

    @FormUrlEncoded
    @POST("/v2/gamification/radar-trial")
    Call<Success> radarTrial(@Field("empty") Boolean dummy);

    /**
     * mediaId is forwarded as a plain string.
     */
    @FormUrlEncoded
    @POST("/v1/instagram/import-from-instagram")
    Call<Success> importFromInstagram(@Field("mediaId") String mediaId);

    // *************** pv ***************

    @FormUrlEncoded
    @POST("/v1/pv/edit-message")
    Call<Success> editPVMessage(@Field("pcmessage")String pcmessage, @Field("targetId") Long targetId,@Field("messageId")String messageId, @Field("delete")boolean delete);

    /**
     * This is the only method that returns Observable instead of Call.
     */
    @FormUrlEncoded
    @POST("/v1/pv/seen")
    Observable<Success> reportSeen(@Field("id")String id, @Field("userId")long userId, @Field("localId")String localId);

    // *************** pv group ***************

    @Multipart
    @POST("/v1/pv/group-create")
    Call<Group> createGroup(@Part("name") RequestBody name,
                               @Part("description") RequestBody description,
                               @Part("color") RequestBody color,
                               @Part("picture") RequestBody picture);

    /**
     * Same parts as createGroup plus groupId, which must also be wrapped as a RequestBody; a null
     * picture part is skipped rather than sent empty.
     */
    @Multipart
    @POST("/v1/pv/group-edit")
    Call<Group> editGroup(@Part("name") RequestBody name,
                             @Part("description") RequestBody description,
                             @Part("color") RequestBody color,
                             @Part("picture") RequestBody picture,
                             @Part("groupId") RequestBody groupId);

    /**
     * The parameter named message is sent under the key cause.
     */
    @FormUrlEncoded
    @POST("/v1/pv/group-report")
    Call<Success> reportGroup(@Field("groupId") long id, @Field("cause") String message);

    /**
     * kickUser and the admin add and remove calls each take the group first and the user second,
     * both as primitive longs.
     */
    @FormUrlEncoded
    @POST("/v1/pv/group-kick-user")
    Call<Success> kickUser(@Field("groupId") long groupId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("/v1/pv/group-add-admin")
    Call<Success> addGroupAdmin(@Field("groupId") long groupId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("/v1/pv/group-remove-admin")
    Call<Success> removeGroupAdmin(@Field("groupId") long groupId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("/v1/pv/group-remove-picture")
    Call<Success> removeGroupAvatar(@Field("groupId") long groupId);

    @FormUrlEncoded
    @POST("/v1/pv/group-delete")
    Call<Success> deleteGroup(@Field("groupId") long groupId);

    /**
     * lastTimeStamp is a primitive long and always sent; cursor may be null.
     */
    @FormUrlEncoded
    @POST("/v1/pv/list-user-groups")
    Call<GroupList> listGroups(@Field("cursor") String cursor, @Field("lastTimeStamp") long lastTimeStamp);

    /**
     * Posts to the v1 remove-profile-picture path with only a userId, unlike removeProfilePicture,
     * which uses the v2 path with a path field.
     */
    @FormUrlEncoded
    @POST("/v1/user/remove-profile-picture")
    Call<Success> removeAvatar(@Field("userId") long userId);

    /**
     * addUserMeta and removeUserMeta both return a User rather than a Success.
     */
    @FormUrlEncoded
    @POST("/v2/user/add-meta")
    Call<User> addUserMeta(@Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST("/v2/user/remove-meta")
    Call<User> removeUserMeta(@Field("key") String key);
}
