package com.dordarex.gugong;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordarex.gugong.api.model.NotifyMessage;

import java.util.Date;

public class NotifyService extends Service {
	boolean busy = false;
	
	boolean inForeground = false;
	
	final long interval = 30*60;
	
	NotifyMessage message;
	
	private static Date lastCheck;
	
	boolean enabled = true;
	
	@Override
	public IBinder onBind(Intent intent) { 
		return null;
	}

	@Override
	public void onCreate() { 
		this.enabled = true;
		super.onCreate();
	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) { 
		super.onStart(intent, startId);
		
		int operation = intent.getIntExtra("NotifyService.Key.Operaion", 1);

		if (operation == 2){
			this.busy = false;
		}
		else{
			if (!this.busy){
				if (operation == 1){
					this.checkUpgrade();
				}
				else if (operation == 3){
					Date now = new Date();
					long elapsedSeconds = lastCheck == null ? Long.MAX_VALUE : (now.getTime() - lastCheck.getTime())/1000;
					if (elapsedSeconds > this.interval){
						this.checkUpgrade();
					}
				}
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) { 
		return super.onUnbind(intent);
	}

	private void checkUpgrade(){
		NotifyService.lastCheck = new Date();
		
		NotifyCheckTask task = new NotifyCheckTask(this);
		task.execute();
	}

	void showUpgrade(NotifyMessage data){
		Intent intent = new Intent(this.getApplicationContext(), UpgradeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("NotifyActivity.Key.Data", data);
		this.getApplicationContext().startActivity(intent);
	}
}
