/*
 * Runs on the Timer's background thread when the splash delay ends. It starts MainActivity and
 * then finishes the splash, so the splash is not left on the back stack.
 */
package com.dordarex.gugong;

import android.content.Intent;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask
{
    final SplashActivity activity;

    SplashTimerTask(SplashActivity actSplash)
    {
        activity = actSplash;
    }

    public final void run()
    {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
