/*
 * Base activity that requests a custom title bar and sends setTitle to a text view inside it when
 * one exists. Subclasses call super.onCreate before setting content, and enableTitleBar after
 * setContentView.
 */
package com.dordarex.gugong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dordarex.gugong.R;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
	}  

	@Override  
	public void setTitle(CharSequence title) {  
		View titleTextView = findViewById(R.id.TextViewTitle);  
		// Falls back to the window title when the layout has no such view or it is not a TextView.
		if (titleTextView != null && TextView.class.isInstance(titleTextView)) {  
			((TextView)titleTextView).setText(title);  
		}  
		else {  
			super.setTitle(title);  
		}  
	}  

	public void setTitle(int titleId) {  
		setTitle(getString(titleId));  
	}  

	protected void enableTitleBar() {  
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	}
}
