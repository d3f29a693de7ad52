/*
 * Shows dialog fragments and triggers back navigation, catching IllegalStateException and
 * returning a boolean instead of throwing. The activity and fragment overloads only pick a
 * fragment manager and hand off to the manager-based overload.
 */
package com.renlevik.app.util;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogUtils
{
    public static boolean showDialog(DialogFragment dialog, AppCompatActivity activity)
    {
        return showDialog(dialog, activity.getSupportFragmentManager());
    }

    public static boolean showDialogInFragment(DialogFragment dialog, Fragment fragment)
    {
        return showDialog(dialog, fragment.getFragmentManager());
    }

    public static boolean showDialog(DialogFragment dialog, FragmentManager fragmentManager)
    {
        try
        {
            // Every dialog uses the same tag "DIALOG", so a lookup by tag finds whichever one was
            // shown last.
            dialog.show(fragmentManager, "DIALOG");
            return true;
        }
        catch (IllegalStateException e)
        {
            return false;
        }
    }


    public static boolean tryBackPress(Activity activity)
    {
        // A null activity gives false without trying to go back.
        if (activity == null)
        {
            return false;
        }

        try
        {
            activity.onBackPressed();
            return true;
        }
        catch (IllegalStateException e)
        {
            return false;
        }
    }

}
