package com.dordarex.gugong;

import android.os.Bundle;
import android.widget.TextView;

import com.dordarex.gugong.api.model.AboutInfo;
import com.dordarex.gugong.ui.BaseActivity;

public class AboutActivity extends BaseActivity {

	AboutInfo info = null;

	final void showInfo(AboutInfo info){
		StringBuilder builder = new StringBuilder();
		for (String line : info.lines){
			builder.append(line).append('\n');
		}

		TextView textView = (TextView)this.findViewById(R.id.TextViewAbout);
		textView.setText(builder.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.about);
		this.enableTitleBar();
		this.setTitle(R.string.about);

		new AboutLoadTask(this).execute();
	}
}
