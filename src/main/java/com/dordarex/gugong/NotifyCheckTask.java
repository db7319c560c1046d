/*
 * Asks the server for a notification message in the background, storing it in a fresh object on
 * the service, and marks the service busy while the task runs. On success, a message whose own
 * result succeeded triggers showUpgrade. Otherwise, if the service is not in the foreground, it
 * sends a latestAction broadcast, which MainUpdateReceiver handles. A service in the foreground
 * then stops itself.
 */
package com.dordarex.gugong;

import android.content.Intent;
import android.os.AsyncTask;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.download.AppConstants;

final class NotifyCheckTask extends AsyncTask
{
    NotifyCheckTask(NotifyService service) { this.service = service; }

    final NotifyService service;

    protected final Object doInBackground(Object params[])
    {
        SystemApi systemapi = new SystemApi(service);
        service.message = new NotifyMessage();
        return systemapi.getNotifyMessage(service.message);
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        // Cleared before the result checks, so the flag drops even when the request failed.
        service.busy = false;
        if(result != null && result.isSuccess())
        {
            if(service.message.result.isSuccess())
                service.showUpgrade(service.message);
            else
            {
                if(!service.inForeground)
                {
                    Intent intent = new Intent(AppConstants.latestAction);
                    service.sendBroadcast(intent);
                }
            }
            if(service.inForeground)
            {
                service.stopSelf();
            }
            super.onPostExecute(result);
        }
    }

    protected final void onPreExecute()
    {
        service.busy = true;
        super.onPreExecute();
    }
}
