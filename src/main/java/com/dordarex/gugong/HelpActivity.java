package com.dordarex.gugong;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.dordarex.gugong.api.SystemApi;

public class HelpActivity extends DescActivity {

	ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarDesc);

		StringBuilder builder = new StringBuilder();
		new SystemApi(this).getHelpText(builder, true);
		this.showContent(builder.toString());

		HelpLoadTask task = new HelpLoadTask(this);
		task.showProgress = builder.length() == 0;
		task.execute();
	}
}
