/*
 * Builds a display string of a user's name followed by an age computed from the stored birth date.
 * It uses a different separator and converts the digits when TextFormatUtils does not accept the
 * name.
 */
package com.renlevik.app.util;

import com.renlevik.app.model.User;

import java.util.Calendar;

/**
 * Shared user display logic
 */
public class UserDisplayHelper {
    public static String formatNameWithAge(User user) {
        // Writes the empty name back into the user object, so this method changes its argument.
        if (user.name == null) {
            user.name = "";
        }
        // A year of zero or less gives the bare name with no age.
        if (user.year <= 0) {
            return user.name;
        }
        if (TextFormatUtils.isSupportedText(user.name)) {
            return user.name + ", " + calculateAge(user.year, user.month, user.day);
        } else {
            return user.name + "\u060c " + TextFormatUtils.toPersianDigits(calculateAge(user.year, user.month, user.day));
        }
    }

    /**
     * month is 1-based here and is shifted to Calendar's 0-based month. For example, a birth date
     * of 10 March 2000 checked on 1 March 2024 gives a year difference of 24, and the earlier
     * day-of-year lowers it to 23.
     */
    static String calculateAge(int year, int month, int day) {
        Calendar birthDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        birthDay.set(year, month - 1, day);
        int diff = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birthDay.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }
        return Integer.toString(diff);
    }
}
