package com.dordarex.gugong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.dordarex.gugong.api.ApiClient;
import com.dordarex.gugong.download.AppConstants;

import java.util.Timer;

public class SplashActivity extends Activity {
	private final int mode = 1;
	
	private Timer timer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
	    
		this.setContentView(R.layout.splash);
		
		ApiClient.deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		
		String subscriberId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		if (subscriberId != null && subscriberId.trim().length() > 0){
			ApiClient.subscriberId = subscriberId; 
		}
		
		if (!AppConstants.ensureDataDir()){
			showDialog(1);
		}
		else {
		    this.timer = new Timer();
		    SplashTimerTask task = new SplashTimerTask(this);
		    this.timer.schedule(task, 1000);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case 1:{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.msg_init_error);
			builder.setPositiveButton(android.R.string.ok, new SplashExitListener(this));
			dialog = builder.create();
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}

	@Override
	protected void onDestroy() { 
		if (this.timer != null){
			this.timer.cancel();
			this.timer = null;
		}
		
		super.onDestroy();
	}
}
