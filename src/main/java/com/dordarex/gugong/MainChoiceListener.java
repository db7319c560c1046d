/*
 * Handles a pick in the main screen's list dialog. It closes the dialog, converts the chosen index
 * to minutes through AppConstants.minutesForRoute, and opens the map with that value.
 */
package com.dordarex.gugong;

import android.content.DialogInterface;

import com.dordarex.gugong.download.AppConstants;

final class MainChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainChoiceListener(MainActivity actHome)
    {
        activity = actHome;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        int minutes = AppConstants.minutesForRoute(i);
        activity.showMap(minutes);
    }
}
