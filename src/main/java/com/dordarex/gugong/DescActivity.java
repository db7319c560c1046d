package com.dordarex.gugong;

import android.os.Bundle;
import android.widget.TextView;

import com.dordarex.gugong.ui.BaseActivity;

public class DescActivity extends BaseActivity {

	final void showContent(String text){
		TextView textView = (TextView)this.findViewById(R.id.TextViewDesc);
		textView.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.desc);
		this.enableTitleBar();
		this.setTitle(this.getIntent().getStringExtra("DescActivity.Key.Title"));

		this.showContent(this.getIntent().getStringExtra("DescActivity.Key.Data"));
	}
}
