package com.dordarex.gugong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.download.AppConstants;

import java.io.Serializable;

public class UpgradeActivity extends Activity implements View.OnClickListener {
	private View upgradeView;

	private View downloadView;

	private NotifyMessage message;

	ProgressBar progressBar;

	TextView percentView;
	
	private UpgradeTask task;

	boolean downloaded = false;
	
	final void sendExitAction(){
		Intent intent = new Intent(AppConstants.exitAction);
		this.sendBroadcast(intent);

		this.finish();
	}

	final void showInstall(){
		this.downloaded = true;
	}

	final void onInstallStarted(){
		this.finish();
	}

	public void onClick(View v) {  
		int id = v.getId();

		if (id == R.id.ButtonOK) {
			String url = this.message.update.getDownloadUrl();

			if (this.downloadView == null) {
				this.downloadView = this.getLayoutInflater().inflate(R.layout.download, null);
				
				this.progressBar = (ProgressBar) this.downloadView.findViewById(R.id.progressBarDownloading);
				this.percentView = (TextView) this.downloadView.findViewById(R.id.TextViewPercent);
				
				View view = this.downloadView.findViewById(R.id.ButtonCancelDownload);
				if (view != null) {
					view.setOnClickListener(this);
				}
			}

			this.setContentView(this.downloadView);
			this.setTitle(R.string.downloading_title);

			this.task = new UpgradeTask(this);
			this.task.execute(new String[]{url});
		} 
		else if (id == R.id.ButtonCancel) {
			if (message.update.type == 2){
				this.sendExitAction();
			}
			else{
				this.finish();
			}
		} 
		else if (id == R.id.ButtonCancelDownload) {
			if (this.task != null){
				this.task.cancel(true);
			}
			if (message.update.type == 2){
				this.sendExitAction();
			}
			else{
				this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.upgradeView = this.getLayoutInflater().inflate(R.layout.upgrade,
				null);

		this.setContentView(this.upgradeView);
		this.setTitle(R.string.upgrade_title);

		Serializable data = this.getIntent().getSerializableExtra(
				"NotifyActivity.Key.Data");
		if (data != null && NotifyMessage.class.isInstance(data)) {
			this.message = (NotifyMessage) data;
		} else {
			this.finish();
			return;
		}

		if (!this.message.update.isAvailable()) {
			this.finish();
			return;
		}

		View view;
		TextView textView;

		textView = (TextView) this.findViewById(R.id.TextViewVersion);
		if (textView != null) {
			textView.setText(this.message.update.version);
		}

		textView = (TextView) this.findViewById(R.id.TextViewReleaseDate);
		if (textView != null) {
			textView.setText(this.message.update.releaseDate);
		}

		textView = (TextView) this.findViewById(R.id.TextViewNote);
		if (textView != null) {
			textView.setText(this.message.update.note);
		}

		textView = (TextView) this.findViewById(R.id.TextViewMessage);
		if (textView != null) {
			if (this.message.update.type == 1) {
				textView.setText(R.string.upgrade_option);
			} else if (this.message.update.type == 2) {
				textView.setText(R.string.upgrade_must);
			} else {
				textView.setText("");
			}
		}

		view = this.findViewById(R.id.ButtonOK);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = this.findViewById(R.id.ButtonCancel);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent(this, NotifyService.class);
		intent.putExtra("NotifyService.Key.Operaion", 2);
		this.startService(intent);
		
		if (this.message != null && this.message.update.type == 2){ 
			if (!this.downloaded){
				this.sendExitAction();
			}
		}
		
		super.onDestroy();
	}
}
