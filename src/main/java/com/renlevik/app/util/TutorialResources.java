/*
 * Supplies icon and text resource arrays for tutorial types 4 and 7. It also deletes the Hawk keys
 * stored for a fixed set of tutorial types.
 */
package com.renlevik.app.util;

import com.renlevik.app.R;

/**
 * Helper for handling tutorial resources
 */
public class TutorialResources {
    /**
     * Type 4 gives three entries and type 7 gives one entry of 0, which is not a valid resource
     * id. Other types return null, so callers must check for it. The lengths match
     * getTutorialTexts for the same type.
     */
    public static int[] getTutorialIcons(int tutorialType) {
        if (tutorialType == 4) {
            return new int[] {R.drawable.ic_get_in_touch, R.drawable.ic_get_in_touch, R.drawable.ic_get_in_touch};
        } else if (tutorialType == 7) {
            return new int[] {0};
        }
        return null;
    }

    public static int[] getTutorialTexts(int tutorialType) {
        if (tutorialType == 4) {
            return new int[] {R.string.GetInTouchIntro1, R.string.GetInTouchIntro2, R.string.GetInTouchIntro3};
        } else if (tutorialType == 7) {
            return new int[] {R.string.FeatureDisableText};
        }
        return null;
    }

    public static void resetTutorials() {
        final int[] tutorials = {5, 2, 8, 4, 7};

        // Two keys per tutorial, so type 5 yields "tut-5" and "taptarget-5", with ten keys in all.
        final String[] tags = new String[tutorials.length * 2];
        for (int i = 0; i < tutorials.length; i++) {
            tags[i * 2] = "tut-" + tutorials[i];
            tags[i * 2 + 1] = "taptarget-" + tutorials[i];
        }
        for (String tag : tags) {
            com.orhanobut.hawk.Hawk.delete(tag);
        }
    }
}
