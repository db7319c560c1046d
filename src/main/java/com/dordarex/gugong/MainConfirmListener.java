/*
 * Dialog button handler that calls the main activity's exit method, whatever button index it
 * receives.
 */
package com.dordarex.gugong;

import android.content.DialogInterface;

final class MainConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainConfirmListener(MainActivity actHome)
    {
        activity = actHome;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.exit();
    }
}
