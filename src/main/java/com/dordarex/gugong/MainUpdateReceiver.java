/*
 * Listens for broadcasts carrying AppConstants.latestAction and ignores any other action. If the
 * main activity is marked active, the activity shows the latest-version notice itself; otherwise a
 * short toast is posted through the application context.
 */
package com.dordarex.gugong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dordarex.gugong.download.AppConstants;

final class MainUpdateReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    MainUpdateReceiver(MainActivity actHome)
    {
        super();
        activity = actHome;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if(s == null || s.compareTo(AppConstants.latestAction) != 0)
            return;
        if(activity.active)
            activity.showLatestVersion();
        else
            Toast.makeText(activity.getApplicationContext(), R.string.has_lastest_version, Toast.LENGTH_SHORT).show();
    }
}
