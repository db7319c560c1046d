package com.dordarex.gugong;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dordarex.gugong.ui.BaseActivity;
import com.dordarex.gugong.ui.PageChangeListener;
import com.dordarex.gugong.widget.FeatureAdapter;
import com.dordarex.gugong.widget.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ThumbActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, PageChangeListener {

	private final String keyImage = "Key.Image";
	
	private final String keyTitle = "Key.Title";

	private View thumbView;

	private View imageView;

	GridView gridView = null;
	
	ArrayList<HashMap<String, Object>> items;

	FeatureAdapter adapter = null;

	private String featureId = null;
	
	private int index = 0;

	private boolean showingImage = false;

	private ImageSwitcher imageSwitcher;

	private TextView indicatorView;

	ProgressBar progressBar = null;

	private void showImage(int index){
		if (index < 0 || index > this.items.size()-1){
			return;
		}

		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.setDuration(1200);
		this.imageSwitcher.setInAnimation(animation);	
		animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		this.imageSwitcher.setOutAnimation(animation);

		Object objectSource = this.items.get(index).get(this.keyImage);

		String source = objectSource.toString();
		File imageFile = new File(source);
		if (!imageFile.exists()){
			int source1 = Integer.parseInt(source);
			this.imageSwitcher.setImageResource(source1);
		}
		else{
			this.imageSwitcher.setImageURI(Uri.parse(source));
		}

		if (this.indicatorView == null){
			this.indicatorView = (TextView)this.findViewById(R.id.TextViewIndicator);
		}

		if (this.indicatorView != null){
			this.indicatorView.setText(String.format(" %s / %s", this.index+1, this.items.size()));
		}
	}

	private void switchView(boolean showImage){
		if (showImage){
			this.setContentView(this.imageView);

			if (this.imageSwitcher == null){
				this.imageSwitcher = (ImageSwitcher)this.imageView.findViewById(R.id.imageSwitcherPreview);
				this.imageSwitcher.setFactory(this);
			}

			this.showImage(this.index);
		}
		else {
			this.setContentView(this.thumbView);
		}
	}

	@Override
	protected final void enableTitleBar() {
		super.enableTitleBar();
		
		this.setTitle(this.getIntent().getStringExtra("Key.FeatureName"));
		
		View view = this.findViewById(R.id.gridViewImage);
		
		if (view != null){
			this.featureId =  this.getIntent().getStringExtra("Key.FeatureId");
			
			this.gridView = (GridView)view;
			this.gridView.setOnItemClickListener(this);
			
			this.items = new ArrayList<HashMap<String, Object>>();
			
			this.adapter = new FeatureAdapter(this, 
					this.items, R.layout.thumb_item,
					new String[]{this.keyImage}, new int[]{R.id.folder_preview});

			this.gridView.setAdapter(this.adapter);
			
			ThumbLoadTask task = new ThumbLoadTask(this);
			task.execute(new String[]{this.featureId, null}); 
			
			this.setProgressBarIndeterminateVisibility(true);
		}
	}
	
	@Override
	public final boolean nextPage(){
		boolean result = false;
		
		if (this.index < this.items.size()-1){
			this.index++;
			this.showImage(this.index);
			result = true;
		}
		
		return result;
	}

	@Override
	public final boolean previousPage() {
		boolean result = false;
		
		if (this.index > 0){
			this.index--;
			this.showImage(this.index);
			result = true;
		}
		
		return result;
	}

	@Override
	public View makeView() {
		ZoomImageView imageView = new ZoomImageView(this);
		
		imageView.setPageChangeListener(this);

		return imageView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		this.thumbView = this.getLayoutInflater().inflate(R.layout.thumb, null);
		this.setContentView(this.thumbView);

		this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarThumb);
		
		this.enableTitleBar();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 
		if (this.imageView == null){
			this.imageView = this.getLayoutInflater().inflate(R.layout.image, null);
		}

		this.showingImage = true;
		this.index = position;
		this.switchView(this.showingImage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && this.showingImage){
			this.showingImage = false;

			this.switchView(this.showingImage);
			
			result = true;
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}
