package com.dordarex.gugong;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.ui.BaseActivity;

import java.io.IOException;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

	Feature feature = null;

	String mediaPath = null;

	ProgressBar progressBar = null;

	ImageView titleImage = null;

	MediaPlayer player = null;

	private boolean fromMap = false;

	private DetailLoadTask task;

	final void showFeature(Feature feature){
		this.setTitle(feature.name);

		TextView textView = (TextView)this.findViewById(R.id.TextViewDescription);
		textView.setText(feature.description);
	}

	final void playSound(){
		this.player = new MediaPlayer();
		try {
			this.player.setDataSource(this.mediaPath);
			this.player.prepare();
			this.player.start();
		} catch (IOException e) {
			e.printStackTrace();
			this.player.release();
			this.player = null;
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ButtonMap) {
			if (this.fromMap){
				this.finish();
			}
			else if (this.feature != null){
				Intent intent = new Intent(this, MyMapActivity.class);
				intent.putExtra("MapActivity.Key.Feature", this.feature);
				this.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.detail);
		this.enableTitleBar();
		this.setTitle(this.getIntent().getStringExtra("DetailActivity.Key.Name"));

		this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarDetail);
		this.titleImage = (ImageView)this.findViewById(R.id.ImageViewTitle);
		this.findViewById(R.id.ButtonMap).setOnClickListener(this);

		this.fromMap = this.getIntent().getBooleanExtra("DetailActivity.Key.FromMap", false);

		this.task = new DetailLoadTask(this);
		this.task.execute(new String[]{this.getIntent().getStringExtra("DetailActivity.Key.Id")});
	}

	@Override
	protected void onDestroy() {
		this.task.cancel(true);

		if (this.player != null){
			this.player.stop();
			this.player.release();
		}

		super.onDestroy();
	}
}
