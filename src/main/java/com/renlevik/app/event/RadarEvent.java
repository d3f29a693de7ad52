/*
 * Namespace for radar screen events, one nested static class per action, each a plain holder with
 * public fields and no behavior. Many are field-less markers whose type alone is the message; the
 * rest carry a User, a list position, purchase details, tutorial targets, likers data, owned items
 * or birth date parts. Fields not set by the chosen constructor keep Java defaults: null, 0 or
 * false.
 */
package com.renlevik.app.event;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.renlevik.app.model.Notif;
import com.renlevik.app.model.RadarOwnedItems;
import com.renlevik.app.model.User;

import java.util.List;

public class RadarEvent {

    public static class OpenProfile {

        public User user;
        public int position;
        public int profilePictureIndex;


        /**
         * profilePictureIndex stays 0 with this constructor.
         */
        public OpenProfile(User user, int position) {
            this.user = user;
            this.position = position;
        }

        public OpenProfile(User user, int position, int profilePictureIndex) {
            this.user = user;
            this.position = position;
            this.profilePictureIndex = profilePictureIndex;
        }
    }

    /**
     * Report and UserBan have the same single User field; only the class distinguishes them.
     */
    public static class Report {

        public User user;

        public Report(User user) {
            this.user = user;
        }

    }

    public static class UserBan {

        public User user;

        public UserBan(User user) {
            this.user = user;
        }

    }

    public static class SendMessage {
    }

    public static class ShowBuyRadarActivity {

        public String firstPage;
        public long nextFreeMessageTime;
        public String userProfilePicture;
        public boolean hasRadarAccount;

        /**
         * With only firstPage, nextFreeMessageTime is 0, userProfilePicture null and
         * hasRadarAccount false.
         */
        public ShowBuyRadarActivity(String firstPage) {
            this.firstPage = firstPage;
        }

        public ShowBuyRadarActivity(String firstPage, long nextFreeMessageTime, String userProfilePicture, boolean hasRadarAccount) {
            this.firstPage = firstPage;
            this.nextFreeMessageTime = nextFreeMessageTime;
            this.userProfilePicture = userProfilePicture;
            this.hasRadarAccount = hasRadarAccount;
        }

    }

    public static class ShowYaldaOffer {

        public long expiration;

        public ShowYaldaOffer(long expiration) {
            this.expiration = expiration;
        }
    }

    public static class LocationNotAvailable {
    }

    /**
     * smoothScroll has no default here; the constructor always sets it.
     */
    public static class OpenRadar {

        public boolean smoothScroll;

        public OpenRadar(boolean smoothScroll) {
            this.smoothScroll = smoothScroll;
        }

    }

    public static class ShowHowToOpenRadarDialog {
    }

    /**
     * position is a plain int index; nothing here checks it against any list.
     */
    public static class LikersLike {

        public int position;

        public LikersLike(int position) {
            this.position = position;
        }

    }

    public static class LikeAnimateFinished {
    }

    public static class OpenLikersList {
    }

    /**
     * likersCount is a separate int passed in by the caller and is not derived from the size of
     * mostRecentLikers.
     */
    public static class RadarLikersChanged {

        public List<Notif> mostRecentLikers;
        public int likersCount;

        public RadarLikersChanged(List<Notif> mostRecentLikers, int likersCount) {
            this.mostRecentLikers = mostRecentLikers;
            this.likersCount = likersCount;
        }

    }

    /**
     * Carries a TapTarget from the TapTargetView library together with the TapTargetView.Listener
     * to attach when that target is shown.
     */
    public static class ShowTapTarget {

        public TapTarget tapTarget;
        public TapTargetView.Listener listener;

        public ShowTapTarget(TapTarget tapTarget, TapTargetView.Listener listener) {
            this.tapTarget = tapTarget;
            this.listener = listener;
        }

    }

    public static class LocationPermissionResult {
    }

    public static class ShowNextCardTutorial {
    }



    /**
     * EnableGpsResult and EnableGpsRequest, like LocationPermissionResult and
     * LocationPermissionRequest, are separate field-less types, so a receiver tells them apart
     * only by class.
     */
    public static class EnableGpsResult {
    }

    public static class EnableGpsRequest {
    }

    public static class AddProfilePicture {
    }

    /**
     * ShowPremiumUserHelp and ShowNewUserHelp have the same shape, one User, but are separate
     * types.
     */
    public static class ShowPremiumUserHelp {

        public User user;

        public ShowPremiumUserHelp(User user) {
            this.user = user;
        }
    }

    public static class ShowNewUserHelp {

        public User user;

        public ShowNewUserHelp(User user) {
            this.user = user;
        }
    }

    public static class RefreshRadar {
    }

    public static class UseFreeTrial {

        public RadarOwnedItems ownedItems;

        public UseFreeTrial(RadarOwnedItems ownedItems) {
            this.ownedItems = ownedItems;
        }
    }

    public static class ShowBirthdayTerms {
    }

    /**
     * The two constructors fill disjoint fields: one sets only confirmed, leaving day, month and
     * year at 0; the other sets only the date parts, stored as given with no range check, leaving
     * confirmed false.
     */
    public static class ConfirmBirthday {

        public int dayOfBirth;
        public int monthOfBirth;
        public int yearOfBirth;
        public boolean confirmed;

        public ConfirmBirthday(boolean confirmed) {
            this.confirmed = confirmed;
        }

        public ConfirmBirthday(int dayOfBirth, int monthOfBirth, int yearOfBirth) {
            this.dayOfBirth = dayOfBirth;
            this.monthOfBirth = monthOfBirth;
            this.yearOfBirth = yearOfBirth;
        }
    }

    public static class PremiumAccountRefresh {
    }

    public static class EnableRadarInSettings {
    }

    public static class LocationPermissionRequest {
    }

    /**
     * mode is a plain int with no named values in this class, so any int is accepted.
     */
    public static class StartMessaging {

        public User user;
        public int mode;

        public StartMessaging(User user, int mode) {
            this.user = user;
            this.mode = mode;
        }
    }

    public static class SendCoin {

        public User user;

        public SendCoin(User user) {
            this.user = user;
        }

    }
}
