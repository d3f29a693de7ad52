/*
 * Single-method callback that receives a Preference through fillInData.
 */
package com.renlevik.app.model;

public interface PrefsViewFiller {
   public void fillInData(final Preference pref);
}
