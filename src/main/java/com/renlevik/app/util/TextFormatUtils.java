/*
 * Formats text for display. It covers numbers in Persian digits (or ASCII digits in release mode),
 * relative times and dates, counts, file sizes, phone numbers and image URLs, plus right-to-left
 * spannable text for group messages and notifications and cached font typefaces. Many methods
 * write into the static sharedBuilder or tempBuilder and return a String copy, so each result
 * outlives the next call even though the buffers are shared. Typefaces are loaded from assets on
 * first use and then reused. Spannable results put a right-to-left mark before names and attach
 * MentionLinkSpan, ForegroundColorStyle and captionSpan over ranges computed from the appended
 * lengths.
 */
package com.renlevik.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.misc.MentionLinkSpan;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.PvData;
import com.renlevik.app.model.TimeKeeper;
import com.renlevik.app.model.User;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Locale;

public class TextFormatUtils {
    /**
     * Gray text at 12sp, converted to pixels with the cached scaled density read when the class
     * loads; this one shared instance is the time caption span in formatNotification.
     */
    public static final ColorSizeSpan captionSpan =
            new ColorSizeSpan(Color.parseColor("#AAAAAA"), 12 * AppSession.getScaledDensityCached());
    private static Typeface boldTypeface;
    private static Typeface extraBoldTypeface;
    private static Typeface roundedTypeface;
    /**
     * Fixed to English so that String.format in formatWithLocale gives ASCII digits whatever the
     * device locale is.
     */
    private static Locale locale = Locale.ENGLISH;
    /**
     * Reused by formatNumber, toPersianDigits, toEnglishDigits, toEnglishDigitsCached and the two
     * URL builders; each of them resets the length before writing.
     */
    private static StringBuilder sharedBuilder = new StringBuilder();
    /**
     * A second buffer for formatPersianCount, formatCountWithLabel and prependChar; the first two
     * call formatNumber while appending, which clears sharedBuilder, so they cannot build in that
     * one.
     */
    private static StringBuilder tempBuilder = new StringBuilder();

    /**
     * Returns null for null input instead of throwing.
     */
    public static byte[] toUtf8Bytes(String msg) {
        return encodeString(msg,Charset.forName("UTF-8"));
    }

    public static String normalizePhone(String phoneNumber, StringBuilder builder) {
        // Turns Persian digits into ASCII, strips a leading "0", then "98", then "+98", adds "98"
        // and removes whitespace; e.g. "09121234567" gives "989121234567". The order matters:
        // "+98" is only removed when no "0" or "98" prefix was removed first.
        phoneNumber = toEnglishDigitsInto(phoneNumber, builder);

        if (phoneNumber.startsWith("0"))
            phoneNumber = phoneNumber.substring(1);

        if (phoneNumber.startsWith("98"))
            phoneNumber = phoneNumber.substring(2);

        if (phoneNumber.startsWith("+98"))
            phoneNumber = phoneNumber.substring(3);

        // Whitespace is removed only at this last step, so a leading space defeats the prefix
        // checks; for example, " 0912" keeps its 0 and gives "980912".
        return ("98" + phoneNumber).replaceAll("\\s+", "").trim();
    }

    /**
     * Returns the full phone normalization from normalizePhone, with sharedBuilder as its buffer.
     */
    public static String toEnglishDigitsCached(String phoneNumber) {
        return TextFormatUtils.normalizePhone(phoneNumber, sharedBuilder);
    }

    /**
     * sets font rounded
     *
     * @param txt TextViews
     */
    public static void applyRoundedFont(TextView... txt) {
        // When the typeface is not yet cached, at least one view is needed because the asset
        // context comes from txt[0]; an empty call throws ArrayIndexOutOfBoundsException.
        if (roundedTypeface == null) {
            roundedTypeface = Typeface.createFromAsset(txt[0].getContext().getAssets(), "fonts/Arial_Rounded_MT.ttf");
        }
        for (TextView t : txt) {
            t.setTypeface(roundedTypeface);
        }
    }

    public static String toEnglishDigits(String src) {

        StringBuilder localBuilder = sharedBuilder;
        return toEnglishDigitsInto(src, localBuilder);
    }

    public static String toPersianDigits(String english) {
        // In release mode the text is returned unchanged, matching formatNumber, which also keeps
        // ASCII digits in that mode.
        if (AppSession.isReleaseMode())
            return english;
        StringBuilder localBuilder = sharedBuilder;
        localBuilder.setLength(0);
        int i = 0;
        char c;

        while (i < english.length()) {
            c = english.charAt(i);
            // For example, '7' (55) becomes 1783, which is U+06F7; every other character is copied
            // as is.
            if (c >= '0' && c <= '9')
                c = (char) (c + 1728); // \u06F0 plus difference

            localBuilder.append(c);
            ++i;

        }
        return localBuilder.toString();
    }

    /**
     * check a string that contains supported characters!
     *
     * @param caption caption
     * @return is true
     */
    public static boolean isSupportedText(String caption) {
        if (TextUtils.isEmpty(caption))
            return true;

        for (int i = 0; i < caption.length(); ++i) {
            char c = caption.charAt(i);

            // Only characters from 32 to 1524 are accepted, which covers printable Latin up to
            // U+05F4, before the Arabic block; control characters and emoji are rejected. Empty or
            // null text counts as supported.
            if (c < 32 || c > 1524) return false;
        }

        return true;
    }

    /**
     * sets font bold
     *
     * @param txt TextViews
     */
    public static void applyBoldFont(TextView... txt) {
        if (boldTypeface == null) {
            // Shares the cached boldTypeface with applyBoldPaint, so whichever of the two runs
            // first loads it.
            boldTypeface = Typeface.createFromAsset(txt[0].getContext().getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
        }
        for (TextView t : txt) {
            t.setTypeface(boldTypeface);
        }
    }

    /**
     * sets font extra bold
     *
     * @param txt TextViews
     */
    public static void applyExtraBoldFont(TextView... txt) {
        if (extraBoldTypeface == null) {
            // Has its own cache, separate from the bold typeface.
            extraBoldTypeface = Typeface.createFromAsset(txt[0].getContext().getAssets(), "fonts/Arial_Rounded_MT_ExtraBold.ttf");
        }
        for (TextView t : txt) {
            t.setTypeface(extraBoldTypeface);
        }
    }

    /**
     * sets bold font on paints
     *
     * @param paints Paints
     */
    public static void applyBoldPaint(Paint... paints) {
        if (boldTypeface == null) {
            // Loads through the application context, so it works for paints that have no view.
            // ForegroundColorStyle calls this on every draw; after the first load only the
            // assignment loop runs.
            boldTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
        }
        for (Paint p : paints) {
            p.setTypeface(boldTypeface);
        }
    }

    /**
     * formats span text
     *
     * @param count count
     * @return formated string
     */
    public static String formatPersianCount(int count) {
        Context appContext = MyApplication.getInstance();
        tempBuilder.setLength(0);
        // Below 10, including zero and negative counts, the text is a fixed resource with no
        // number. From 10 to 999 it is the number plus R.string.Nafar. From 10000 up only whole
        // thousands are shown; for example, 12800 gives 12 with R.string.hezar_Nafar.
        if (count < 10)
            tempBuilder.append(getLocalizedString(R.string.nag_chand_neefar));
        else if (count < 1000)
            tempBuilder.append(formatNumber(count)).append(' ')
                    .append(appContext.getString(R.string.Nafar));

        else if (count < 10000) {
            // From 1000 to 9999 the thousands and one hundreds digit are shown. For example, 2345
            // gives 2.3 with R.string.hezar_o_sad_Nafar, while 1050 gives 1 with
            // R.string.hezar_Nafar because its hundreds digit is 0 and it is under 1100.
            tempBuilder.append(formatNumber(count / 1000));
            int hundreds = count % 1000 / 100;
            if (hundreds != 0)
                tempBuilder.append('.').append(formatNumber(hundreds));
            tempBuilder.append(' ')
                    .append(appContext.getString(count >= 1100 ? R.string.hezar_o_sad_Nafar : R.string.hezar_Nafar));
        }

        else
            tempBuilder.append(formatNumber(count / 1000)).append(' ').append(appContext.getString(R.string.hezar_Nafar));


        return tempBuilder.toString();
    }

    /**
     * Returns null for null input instead of throwing.
     */
    public static String decodeUtf8(byte value[]) {

        return decodeBytes(value, Charset.forName("UTF-8"));
    }



    /**
     * formats like 99+
     *
     * @param count number
     * @return formatted string
     */
    public static String formatBadgeCount(int count) {
        // Caps the display at 999+; any smaller count, negative ones included, goes straight
        // through formatNumber.
        if (count > 999)
            return formatNumber(999) + '+';

        return formatNumber(count);
    }

    /**
     * format date
     *
     * @param time message time
     * @return formatted date
     */
    public static String formatRelativeDate(long time) {
        // Both arrays are rebuilt on each call. WEEKDAYS is indexed by DAY_OF_WEEK - 1 because
        // Calendar numbers Sunday as 1, and MONTHS is indexed by MONTH, which starts at 0.
        String[] WEEKDAYS =
                new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        String[] MONTHS =
                new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        try {
            Calendar calendar = Calendar.getInstance();

            // Read before setTimeInMillis, so requestDay is today's day of the year and postDay is
            // the message's.
            int requestDay = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(time);
            int postDay = calendar.get(Calendar.DAY_OF_YEAR);
            long delta = Math.abs(System.currentTimeMillis() - time);

            // Times a year or more away, in either direction since delta is absolute, show as
            // yy/m/d. The year is taken modulo 100 and MONTH + 1 is used, so MONTH 0 prints as 1.
            if (delta >= 365L * 24 * 3600 * 1000) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                StringBuilder b = new StringBuilder();
                return b.append(formatNumber(year % 100)).append('/').append(formatNumber(month + 1)).append('/').append(formatNumber(calendar.get(Calendar.DAY_OF_MONTH))).toString();
            } else if (postDay != requestDay && (postDay != requestDay - 1 || System.currentTimeMillis() - time >= 8 * 3600 * 1000)) {
                // Days are compared within the year: 1 to 6 days back gives the weekday name,
                // while a message from the last day of the previous year, seen on the first day,
                // gives a large positive difference and falls to day plus month name.
                int day = postDay - requestDay;
                if (day > -7 && day <= -1) {

                    return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];

                } else {
                    int month = calendar.get(Calendar.MONTH);
                    StringBuilder b = new StringBuilder();
                    return b.append(formatNumber(calendar.get(Calendar.DAY_OF_MONTH))).append(' ').append(MONTHS[month]).toString();
                }
            } else {

                // The same day, or yesterday under 8 hours ago, shows hours and minutes.
                return formatClockTime(calendar);
            }
        } catch (Exception e) {
            // Any exception in the calendar work returns the fixed marker LOC_ERR instead of
            // propagating.
            return "LOC_ERR";
        }
    }

    /**
     * formated append
     *
     * @param id     id of resource
     * @param append append
     * @param args
     * @return string
     */
    public static String getFormattedString(@StringRes int id, boolean append, Object... args) {

        // Resolves the resource through the application context and formats it with the fixed
        // English locale.
        return formatWithLocale(MyApplication.getInstance().getResources().getString(id), append, args);
    }
    public static String getLocalizedString(@StringRes int id) {

        // No arguments are passed, so String.format still parses the resource text, and a literal
        // percent sign in it must be written as %%.
        return getFormattedString(id,false);
    }

    /**
     * formats a string with locale
     *
     * @param format
     * @param append
     * @param args
     * @return result
     */
    public static String formatWithLocale(String format, boolean append, Object... args) {
        String localized = String.format(locale, format, args);

        return localized;
    }

    /**
     * format a group message
     *
     * @param message message
     * @param out     output
     */
    public static void formatGroupMessage(GroupMessage message, SpannableStringBuilder out) {
        // The builder is cleared first, so earlier text and spans in it are dropped.
        out.clear();
        String msg = message.realmGet$message();
        if (TextUtils.isEmpty(msg))
            msg = MyApplication.getInstance().getString(R.string.forwarded_messages);

        // Without a user, only the right-to-left mark and the message are written, with no name
        // span.
        if (message.realmGet$user() == null) {
            out.append('\u200f').append(msg);
            return;
        }
        String name;
        // The current user's own messages show R.string.You in place of their name.
        if (message.realmGet$user().realmGet$id() == AppSession.getUserId())
            name = MyApplication.getInstance().getString(R.string.You);
        else
            name = message.realmGet$user().realmGet$name();

        out.append('\u200f').append(name).append(": ").append('\u200f').append(msg);
        // The span covers the leading mark, the name and the colon; with a four-letter name,
        // indices 0 to 5 hold the mark, the four letters and ':', and the exclusive end is 6.
        out.setSpan(ForegroundColorStyle.getSharedInstance(), 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * formats notification
     *
     * @param notification notification
     * @param sb           SpannableStringBuilder
     * @param context      Context
     * @param showTime     show time ?
     */
    public static void formatNotification(Notif notification, SpannableStringBuilder sb, Context context, boolean showTime) {

        context = context.getApplicationContext();
        // The user-name cases rely on this clear, because appendUserNames places its link spans at
        // offsets counted from index 0.
        sb.clear();
        switch (notification.type) {
            case LIKE: {
                appendUserNames(notification.likes.users, notification.count, sb, context);
                // Singular or plural text is chosen by the length of the user list, not by count.
                sb.append(' ').append(notification.likes.users.length == 1 ? context.getString(R.string.like_a_post) : context.getString(R.string.like_your_post));
                break;
            }
            case COMMENT: {
                appendUserNames(notification.comments.users, notification.count, sb, context);
                sb.append(' ').append(notification.comments.users.length == 1 ? context.getString(R.string.has_Ordered_your_post) : context.getString(R.string.have_Ordered_your_post));
                break;
            }
            case FOLLOW: {
                appendUserNames(notification.follows.users, notification.count, sb, context);
                sb.append(' ').append(context.getString(R.string.started_following_you));
                break;
            }
            case FOLLOW_REQUEST: {
                appendUserNames(notification.followRequests.users, notification.count, sb, context);
                sb.append(' ').append(context.getString(R.string.requested_following_you));
                break;
            }
            case MENTION: {
                // Single-user cases wrap mainUser in a one-element array, so a count of 2 still
                // takes the final branch of appendUserNames because the array length is 1.
                appendUserNames(new User[]{notification.mainUser}, notification.count, sb, context);
                sb.append(' ');
                if (notification.comment != null)
                    sb.append(context.getString(R.string.mentioned_you_in_a_comment));
                else
                    sb.append(context.getString(R.string.mentioned_you_in_a_post));
                break;
            }
            case FIRST_POST: {
                appendUserNames(new User[]{notification.mainUser}, notification.count, sb, context);
                sb.append(' ').append(context.getString(R.string.have_first_pos));
                break;
            }
            case FOLLOW_REQUEST_ACCEPT: {
                appendUserNames(new User[]{notification.mainUser}, notification.count, sb, context);
                sb.append(' ').append(context.getString(R.string.accepted_your_request));
                break;
            }
            case NEW_FRIEND_JOINED: {
                appendUserNames(new User[]{notification.mainUser}, notification.count, sb, context);
                sb.append(' ').append(context.getString(R.string.new_friend_joined));
                break;

            }

            case PV_MESSAGE:
                // Only the message text is used; no name or link span is added.
                sb.append(notification.pvdata.message);
                break;

            case GM_COIN_RECEIVED:
                // The sender's name is added only when pvdata and its user are present; otherwise
                // the text starts with the space and the coin count.
                if (notification.pvdata != null) {
                    if (notification.pvdata.user != null)
                        sb.append(notification.pvdata.user.name);
                }
                sb.append(" ");
                sb.append(formatNumber(notification.coins));
                sb.append(" تا سکه فرستاد");
                // The built text is copied to a plain String and written back, and then a
                // right-to-left mark is appended at the end.
                String message = sb.toString();
                sb.clear();
                sb.append(message);
                sb.append('\u200f');
                break;

            case GM_COIN_REQUESTED:
                if (notification.pvdata != null) {
                    if (notification.pvdata.user != null)
                        sb.append(notification.pvdata.user.name);
                }
                sb.append(" ");
                sb.append(formatNumber(notification.coins));
                sb.append(" تا سکه درخواست کرد");
                message = sb.toString();
                sb.clear();
                sb.append(message);
                sb.append('\u200f');
                break;

            case UPDATE:
            case INFO:
            case VINFO:
            case TREND:
                // These types show the server message as is, or nothing when it is empty.
                if (!TextUtils.isEmpty(notification.message))
                    sb.append(notification.message);
                break;
        }
        // The time follows a space and gets the shared gray caption span over exactly its own
        // characters.
        if (showTime && !TextUtils.isEmpty(notification.time)) {
            sb.append(' ');
            int length = sb.length();

            sb.append(notification.time);
            sb.setSpan(TextFormatUtils.captionSpan, length, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * appends user
     *
     * @param users   users
     * @param count   count
     * @param stringBuilder  String Builder
     * @param context  context
     */
    public static void appendUserNames(User[] users, int count, SpannableStringBuilder stringBuilder, Context context) {
        // Needs a non-empty array, because users[0] is read on every path.
        User user = users[0];
        stringBuilder.append('\u200f');
        // count, not the array length, picks the form: 1 gives the first name only, and 2 with two
        // users gives both names joined by R.string.and. Anything else gives the first name, the
        // and text, count - 1 and R.string.other; for example, count 5 gives the first name and 4
        // others, with only the first name linked.
        if (count == 1) {

            stringBuilder.append(user.name);
            appendUserLink(stringBuilder, user, 0);
        } else if (count == 2 && users.length == 2) {
            stringBuilder.append(user.name).append(' ').append(context.getString(R.string.and)).append(' ').append(users[1].name);
            // The mark, the first name, a space, the and text and a space come before the second
            // name, so when the and text is one character, name length + 3 is the space just
            // before the second name, matching how the first span starts on the mark.
            int link = user.name.length() + 3;
            appendUserLink(stringBuilder, user, 0);
            appendUserLink(stringBuilder, users[1], link);
        } else {
            stringBuilder.append(user.name).append(' ').append(context.getString(R.string.and)).append(' ').append(formatNumber(count - 1)).append(' ').append(context.getString(R.string.other));
            appendUserLink(stringBuilder, user, 0);
        }
    }

    /**
     * appends user link
     *
     * @param stringBuilder  String Builder
     * @param user user
     * @param offset offset
     */
    public static void appendUserLink(SpannableStringBuilder stringBuilder, User user, int offset) {


        // Each span runs from offset over name length + 1 characters, so it covers the one
        // character before the name as well as the name.
        stringBuilder.setSpan(new MentionLinkSpan(user), offset, user.name.length() + offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * formats resize url
     *
     * @param imageUrl prefix
     * @param width    width
     * @param height   height
     * @return formatted url
     */
    public static String buildResizeUrl(String imageUrl, int width, int height) {
        // For example, a base URL with 200 and 300 gives base/r/200x300; buildCropUrl differs only
        // in using /c/.
        StringBuilder localBuilder = sharedBuilder;
        localBuilder.setLength(0);
        localBuilder.append(imageUrl).append("/r/").append(width).append('x').append(height);
        return localBuilder.toString();
    }

    /**
     * formats crop url
     *
     * @param imageUrl prefix
     * @param width    width
     * @param height   height
     * @return formatted url
     */
    public static String buildCropUrl(String imageUrl, int width, int height) {
        StringBuilder localBuilder = sharedBuilder;
        localBuilder.setLength(0);
        localBuilder.append(imageUrl).append("/c/").append(width).append('x').append(height);
        return localBuilder.toString();
    }

    /**
     * formats span with title
     *
     * @param count number
     * @param title title
     * @return formated string
     */
    public static String formatCountWithLabel(int count, String title) {

        tempBuilder.setLength(0);
        tempBuilder.append(formatNumber(count)).append(' ').append(title);

        return tempBuilder.toString();
    }

    /**
     * prepends a char
     *
     * @param c   char
     * @param str string
     * @return formatted
     */
    public static String prependChar(char c, String str) {
        if (TextUtils.isEmpty(str))
            return "";

        tempBuilder.setLength(0);

        tempBuilder.append(c).append(str);

        return tempBuilder.toString();
    }

    /**
     * format a number to string
     *
     * @param number number
     * @return formated string
     */
    public static String formatNumber(long number) {

        // Release mode keeps ASCII digits; otherwise each digit is offset from U+06F0.
        if (AppSession.isReleaseMode()) return String.valueOf(number);
        StringBuilder stringBuilder = sharedBuilder;
        stringBuilder.setLength(0);

        // Zero is handled here because the loop below appends nothing for 0.
        if (number == 0)
            stringBuilder.append('\u06F0');
        else {
            // Digits are appended lowest first and the sign last, then the builder is reversed;
            // for example, -120 appends 0, 2, 1 and '-' and reverses to -120 in Persian digits.
            boolean neg = number < 0;

            if (neg)
                number = -number;

            while (number > 0) {
                char result = (char) ((char) (number % 10) + '\u06F0');
                stringBuilder.append(result);
                number /= 10;

            }
            if (neg)
                stringBuilder.append('-');

        }
        stringBuilder.reverse();

        return stringBuilder.toString();
    }

    /**
     * capitalize a string.
     */
    public static String capitalize(String s) {
        // Needs a non-empty string, because an empty one throws from substring. Only the first
        // character is upper-cased, using the default locale, and the rest is kept as is.
        String upperCase = s.substring(0, 1).toUpperCase();
        String restOfTheStr = s.substring(1);
        return upperCase + restOfTheStr;
    }

    /**
     * updates time
     *
     * @param timeKeeper instance
     */
    public static void updateTimeString(TimeKeeper timeKeeper, Context context) {
        updateTimeStringRes(timeKeeper, R.string.recently, context);
    }

    /**
     * updates time
     *
     * @param timeKeeper instance
     */
    public static void updateTimeStringRes(TimeKeeper timeKeeper, int recentlyRes, Context context) {
        // A null keeper is ignored.
        if (timeKeeper == null)
            return;

        // getTimeSeconds is taken as elapsed seconds, rendered by formatTimeAgo and stored back on
        // the keeper.
        String time = formatTimeAgo(timeKeeper.getTimeSeconds(), recentlyRes, context);

        timeKeeper.setTimeString(time);
    }



    /**
     * formats duration to string
     *
     * @param seconds    seconds
     * @param strRes     recently res
     * @return string
     */
    public static String formatTimeAgo(int seconds, int strRes, Context context) {
        // Under a minute, the given resource is shown instead of a number.
        if (seconds < 60)
            return context.getString(strRes);

        // Each stage integer-divides down one unit; for example, 7500 seconds gives 125 minutes,
        // then 2 hours, shown as 2 with R.string.hours.
        int time = seconds / 60;

        if (time < 60) {
            int res;
            if (time == 1)
                res = R.string.minute;
            else
                res = R.string.minutes;

            return formatCountWithLabel(time, context.getString(res));
        }

        time /= 60;

        if (time < 24) {
            int res;
            if (time == 1)

                res = R.string.hour;
            else
                res = R.string.hours;

            return formatCountWithLabel(time, context.getString(res));
        }

        time /= 24;

        if (time < 7) {
            int res;
            if (time == 1)

                res = R.string.day;
            else
                res = R.string.days;

            return formatCountWithLabel(time, context.getString(res));
        }

        // From 7 to 29 days the result is shown in weeks, from 1 to 4.
        if (time < 30) {
            time /= 7;
            int res;
            if (time == 1)

                res = R.string.week;
            else
                res = R.string.weeks;

            return formatCountWithLabel(time, context.getString(res));
        }

        if (time < 365) {
            time /= 30;
            // 360 to 364 days divide to 12, which is shown as 11 months, so the year unit starts
            // only at 365 days.
            if (time == 12)
                time = 11;

            int res;
            if (time == 1)

                res = R.string.month;
            else
                res = R.string.months;

            return formatCountWithLabel(time, context.getString(res));
        }

        // For example, 800 days gives 2 years.
        time /= 365;

        int res;
        if (time == 1)
            res = R.string.year;
        else
            res = R.string.years;

        return formatCountWithLabel(time, context.getString(res));
    }

    /**
     * copies text to clipboard
     *
     * @param context context
     * @param text    text
     * @param toast   message
     */
    public static void copyToClipboard(Context context, String text, int toast) {
        try {
            // If getSystemService returns null, the NullPointerException is caught and nothing is
            // copied or shown.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText(context.getString(R.string.text), text);
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {

        }
    }

    private static String decodeBytes(byte[] value, Charset charsetName) {
        if (value == null)
            return null;

        return new String(value, charsetName);
    }

    private static byte[] encodeString(String value, Charset charset) {
        if (value == null)
            return null;

        return value.getBytes(charset);
    }

    /**
     * convert to english digits
     *
     * @param src     src
     * @param builder localBuilder
     * @return result
     */
    public static String toEnglishDigitsInto(String src, StringBuilder builder) {
        builder.setLength(0);
        int i = 0;
        char c;
        while (i < src.length()) {
            c = src.charAt(i);
            // Only U+06F0 to U+06F9 shift down by 1728 to '0' through '9'; other characters,
            // including the U+0660 Arabic-Indic digits, are kept.
            if (c >= '۰' && c <= '۹')
                c = (char) (c - 1728);

            builder.append(c);
            ++i;

        }
        return builder.toString();
    }

    public static String formatClockTime(Calendar calendar) {
        StringBuilder builder = new StringBuilder();
        // Hours and minutes under 10 get a leading formatNumber(0); for example, 9:05 becomes
        // 09:05 in the active digits.
        builder.append(calendar.get(Calendar.HOUR_OF_DAY) < 10 ? formatNumber(0) : "")
                .append(formatNumber(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(":")
                .append(calendar.get(Calendar.MINUTE) < 10
                        ? formatNumber(0)
                        : "")
                .append(formatNumber(calendar.get(Calendar.MINUTE)));
        return builder.toString();
    }

    /**
     * format bytes
     *
     * @param sizeInBytes size
     * @param locale      locale ref
     * @return string
     */
    public static String formatFileSize(long sizeInBytes, Locale locale) {

        if (locale == null)
            locale = Locale.getDefault();

        // Thresholds are powers of 1024: 1536 bytes gives 1.5KB and 5 * 1024 * 1024 gives 5.0MB.
        // The decimal separator follows the given locale, which is the device default when null.
        if (sizeInBytes < 1024)
            return String.format(locale, "%dB", sizeInBytes);

        else if (sizeInBytes < 1024 * 1024)
            return String.format(locale, "%.1fKB", (float) sizeInBytes / 1024);

        else if (sizeInBytes < 1024 * 1024 * 1024)
            return String.format(locale, "%.1fMB", (float) sizeInBytes / 1024 / 1024);


        return String.format(locale, "%.1fGB", (float) sizeInBytes / 1024 / 1024 / 1024);
    }

    /**
     * formats short format
     *
     * @param count count
     * @return number
     */
    public static String formatShortCount(int count) {
        StringBuilder builder = new StringBuilder();
        int rem = 0;
        // Each division by 1000 adds a K and keeps the hundreds digit of that step's remainder;
        // for example, 1500000 goes to 1500 with rem 0, then to 1 with rem 5, leaving KK.
        while (true) {
            int tmp = count / 1000;
            if (tmp > 0) {
                builder.append("K");
                rem = (count % 1000) / 100;
                count = tmp;
            } else break;
        }

        // A zero remainder or a count under 1000 gives a whole number, and two Ks are written as
        // M, so 2000000 gives 2M, 2000 gives 2K and 999 gives 999.
        if (rem == 0 || builder.length() == 0) {
            if (builder.length() == 2)
                return toPersianDigits(String.format(Locale.US, "%dM", count));
            else

                return toPersianDigits(String.format(Locale.US, "%d%s", count, builder.toString()));

        }

        // Otherwise one decimal digit is added; 1500000 gives 1.5M and 2345 gives 2.3K, both
        // passed through toPersianDigits.
        if (builder.length() == 2)
            return toPersianDigits(String.format(Locale.US, "%d.%dM", count, rem));
        else

            return toPersianDigits(String.format(Locale.US, "%d.%d%s", count, rem, builder.toString()));

    }

    /**
     * checks to strings are different (null proof)
     *
     * @param s1 string
     * @param s2 string
     * @return diff
     */
    public static boolean stringsDiffer(String s1, String s2) {
        // Two nulls count as equal and a single null counts as a difference; otherwise equals
        // decides.
        if (s1 == null && s2 != null || s1 != null && s2 == null)
            return true;

        return s1 != null && !s1.equals(s2);
    }

    /**
     * Sets colour and size only when drawing, because updateMeasureState leaves the paint alone
     * and measurement uses the surrounding text size.
     */
    private static class ColorSizeSpan extends MetricAffectingSpan {

        final int color;
        final float textSize;

        public ColorSizeSpan(int color, float textSize) {
            this.color = color;
            this.textSize = textSize;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setTextSize(textSize);
        }

        @Override
        public void updateMeasureState(TextPaint p) {

        }
    }

    /**
     * A character span that draws in bold with a fixed colour; formatGroupMessage uses the shared
     * black instance.
     */
    public static class ForegroundColorStyle extends CharacterStyle {

        private static ForegroundColorStyle blackStyle;
        int color;

        public ForegroundColorStyle(int black) {
            this.color = black;
        }

        public static ForegroundColorStyle getSharedInstance() {
            return blackStyle;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Loads the bold typeface from assets on the first draw, if no earlier call has cached
            // it.
            TextFormatUtils.applyBoldPaint(tp);
            tp.setColor(color);

        }

        static {
            // Created in the static initializer, before getSharedInstance can be called, so it
            // never returns null.
            blackStyle = new ForegroundColorStyle(Color.BLACK);
        }
    }
}
