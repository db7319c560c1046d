/*
 * Dialog button handler that finishes the splash activity, whatever button was pressed.
 */
package com.dordarex.gugong;

import android.content.DialogInterface;

final class SplashExitListener
    implements android.content.DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashExitListener(SplashActivity actSplash)
    {
        activity = actSplash;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
