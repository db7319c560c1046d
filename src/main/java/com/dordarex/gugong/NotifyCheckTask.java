package com.dordarex.gugong;

import android.content.Intent;
import android.os.AsyncTask;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.api.model.RecordItem;
import com.dordarex.gugong.download.AppConstants;

import java.util.Date;

final class NotifyCheckTask extends AsyncTask
{
    NotifyCheckTask(NotifyService service) { this.service = service; }

    NotifyCheckTask(NotifyService service, byte b) { this(service); }

    final NotifyService service;

    protected final Object doInBackground(Object params[])
    {
        SystemApi systemapi = new SystemApi(service);
        service.message = new NotifyMessage();
        ApiResult result = systemapi.getNotifyMessage(service.message);
        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        service.busy = false;
        if(result != null && result.isSuccess())
        {
            if(service.message.result.isSuccess())
                service.showUpgrade(service.message);
            else
            {
                if(service.message.text != null)
                    service.message.text.trim().length();
                if(!service.inForeground)
                {
                    Intent intent = new Intent(AppConstants.latestAction);
                    service.sendBroadcast(intent);
                }
            }
            if(service.inForeground)
            {
                service.stopSelf();
                RecordItem recorditem = service.message.record;
                if(recorditem != null)
                {
                    Date date = recorditem.date;
                }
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
