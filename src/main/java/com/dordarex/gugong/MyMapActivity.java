package com.dordarex.gugong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.GeoLocation;
import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.ui.BaseActivity;
import com.dordarex.gugong.widget.MarkerItem;
import com.dordarex.gugong.widget.MarkerOverlay;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMapActivity extends BaseActivity implements View.OnClickListener,
		BDLocationListener {
	private final int mode = 1;
	
	private TextView minutesView = null;
	
	private ImageView locationButton = null;
	
	private View routeButton = null;
	
	ProgressBar progressBar = null;
	
	MapView mapView = null;
	
	private View bubbleView = null;
	
	private MarkerOverlay markerOverlay = null;

	private MyLocationOverlay locationOverlay = null;

	private LocationClient locationClient = null;
	
	private LocationNotifyListener notifyListener = null;
	
	int locateState = 0;
	
	ArrayList<Feature> features = new ArrayList<Feature>();

	private boolean myLocationEnabled = false;

	private LocationData locationData = new LocationData();

	private MKMapViewListener mapViewListener = new MapViewListener(this);

	private View.OnTouchListener touchListener = new MapTouchListener(this);

	final void loadPois(int minutes, boolean fit) {
		if (progressBar.getVisibility() != View.VISIBLE) {
			MapPoiTask task = new MapPoiTask(this, AppConstants.appId, minutes);
			task.refresh = fit;
			task.execute();
		}
	}

	final void refreshMarkers(boolean fit) {
		if (features.size() == 0 || this.mapView == null){
			return;
		}
		
		if (fit) {
			this.setLocationEnabled(false);
		}
		if (this.markerOverlay == null) {
			this.markerOverlay = new MarkerOverlay(getResources().getDrawable(
					R.drawable.icon_marker), this, this.mapView, this.bubbleView);
			this.mapView.getOverlays().add(markerOverlay);
		} else {
			this.markerOverlay.removeAll();
		}
		
		GeoPoint first = null;
		
		for (Feature entry : this.features) {
			GeoPoint point = new GeoPoint((int) (entry.latitude * 1E6),
			(int) (entry.longitude * 1E6));
			
			if (first == null){
				first = point;
			}
			
			MarkerItem item = new MarkerItem(point, entry);
			
			item.setMarker(getResources().getDrawable(
					entry.selected ? R.drawable.icon_marker_sel : R.drawable.icon_marker));
			this.markerOverlay.addItem(item);
		}
		this.mapView.refresh();
		if (fit) {
			this.mapView.getController().setCenter(first);
		}
		
		if (features.size() > 1){
			if (this.minutesView != null){
				int minutes = 0;
				for (Feature entry : this.features) {
					if (entry.selected){
						minutes += entry.minutes;
					}
				}
				
				String result;
				if (minutes < 60){
					result = String.format(this.getString(R.string.fmt_minute), minutes);
				}
				else{ 
					int hours = minutes/60;
					minutes = minutes - hours * 60;
					result = String.format(this.getString(R.string.fmt_hour_minute), hours, minutes);
				}
				this.minutesView.setText(result);
			}
		}
	}

	final void setLocationEnabled(boolean enabled) {
		if (this.myLocationEnabled != enabled) {
			this.myLocationEnabled = enabled;
			
			this.locationButton.setImageResource(this.myLocationEnabled ? R.drawable.ic_mylocation_enable : R.drawable.ic_mylocation_disable);
			
			if (this.myLocationEnabled){
				Toast.makeText(this, R.string.locating_me, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonGallery) {
			Feature feature = (Feature)this.bubbleView.getTag();
			if (feature!=null){
				Intent intent = new Intent(this, ThumbActivity.class);
				intent.putExtra("Key.FeatureId", feature.id);
				intent.putExtra("Key.FeatureName", feature.name);
				startActivity(intent);
			}
		} 
		else if (id == R.id.TextViewFeature) {
			if (this.features.size() == 1){
				finish();
			} else{ 
				Feature feature = (Feature)this.bubbleView.getTag();
				
				Intent intent = new Intent(this, DetailActivity.class);
				intent.putExtra("DetailActivity.Key.Id", feature.id);
				intent.putExtra("DetailActivity.Key.FromMap", true);
				startActivity(intent);
			}
		} 
		else if (id == R.id.buttonRoutineSelected) {
			Feature feature = (Feature)this.bubbleView.getTag();
			feature.selected = !feature.selected;
			ImageButton imageButton = (ImageButton)this.bubbleView.findViewById(R.id.buttonRoutineSelected);
			imageButton.setImageResource(feature.selected ? R.drawable.icon_routine_sel : R.drawable.icon_routine_unsel);
			
			this.refreshMarkers(false);
		} 
		else if (id == R.id.ImageViewLocation) {
			this.setLocationEnabled(true);
		} 
		else if (id == R.id.ImageViewRoute) {
			showDialog(1);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymap);
		
		enableTitleBar();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.route_select));
			builder.setItems(R.array.route_choices, new MapChoiceListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (this.locationClient != null) {
			this.locationClient.unRegisterLocationListener(this);
			this.locationClient.stop();
		}
		if (this.mapView != null)
			this.mapView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.bubbleView != null && this.bubbleView.getVisibility() == View.VISIBLE){
				this.bubbleView.setVisibility(View.GONE);
				result = true;
			}
		}
		
		if (!result){
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}

	@Override
	protected void onPause() {
		if (this.mapView != null)
			this.mapView.onPause();
		super.onPause();
	}

	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			this.locationData.latitude = location.getLatitude();
			this.locationData.longitude = location.getLongitude();
			this.locationData.accuracy = location.getRadius();
			this.locationData.direction = location.getDerect();

			this.locationOverlay.setData(this.locationData);
			
			this.mapView.refresh();
			
			if (this.locateState == 0){
				this.locateState = 1;
				
				GeoLocation geoLocation = new GeoLocation();
				geoLocation.longitude = location.getLongitude();
			    geoLocation.latitude = location.getLatitude();
			    
			    MapStateTask task = new MapStateTask(this);
			    task.execute(new GeoLocation[] { geoLocation });
			}
		    
			if (this.myLocationEnabled) {
				this.mapView.getController().animateTo(
						new GeoPoint(
								(int) (this.locationData.latitude * 1e6),
								(int) (this.locationData.longitude * 1e6)));
			}
		}
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (this.mapView != null)
			this.mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (this.mapView != null)
			this.mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.mapView != null)
			this.mapView.onSaveInstanceState(outState);
	}

	@Override
	protected final void enableTitleBar() {
		super.enableTitleBar();
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_map);
		
		this.setTitle(R.string.map);
		
		this.minutesView = (TextView)this.findViewById(R.id.TextViewMinutes);
		
		//----- route ------
		View view;
		view = this.findViewById(R.id.ImageViewRoute);
		if (view != null) {
			this.routeButton = view;
			view.setOnClickListener(this);
		}
		//------------------
		
		//------ location --
		view = this.findViewById(R.id.ImageViewLocation);
		if (view != null) {
			this.locationButton = (ImageView)view;
			view.setOnClickListener(this);
		}
		//------------------

		//------ progress --
		view = this.findViewById(R.id.progressBarTitle);
		if (view != null) {
			this.progressBar = (ProgressBar) view;
		}
		//------------------

		MyApplication app = (MyApplication) this.getApplication();
		if (!app.initMap()) {
			Toast.makeText(this, R.string.msg_map_initialized_error,
					Toast.LENGTH_SHORT).show();
		} else {
			//------ map --
			this.mapView = (MapView) this.findViewById(R.id.map_view);

			this.mapView.setLongClickable(true);
			this.mapView.getController().enableClick(true);
			this.mapView.getController().setZoom(17);
			this.mapView.setDoubleClickZooming(true);

			this.mapView.setOnTouchListener(null);

			this.mapView.regMapViewListener(MyApplication.mapManager,
					this.mapViewListener);

			this.mapView.setOnTouchListener(this.touchListener);
			
			//------ bubble --
			this.bubbleView = this.getLayoutInflater().inflate(R.layout.bubbleview,null);
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			
			this.mapView.addView(this.bubbleView, layoutParam);
			this.bubbleView.setVisibility(View.GONE);
			this.bubbleView.setOnClickListener(this);	// intercept the click event for the bubble view

			view = this.bubbleView.findViewById(R.id.buttonGallery);
			if (view != null) {
				view.setOnClickListener(this);
			}
			view = this.bubbleView.findViewById(R.id.buttonRoutineSelected);
			if (view != null) {
				view.setOnClickListener(this);
			}

			view = this.bubbleView.findViewById(R.id.TextViewFeature);
			if (view != null) {
				view.setOnClickListener(this);
			}
			
			//------ location --
			this.locationClient = new LocationClient(this);
			this.locationClient.registerLocationListener(this);

			this.notifyListener = new LocationNotifyListener(this);
			notifyListener.SetNotifyLocation(42.03249652949337, 113.3129895882556, 3000, "bd09ll");
			this.locationClient.registerNotify(this.notifyListener);
			
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			
			this.locationClient.setLocOption(option);
			this.locationClient.start();
			
			this.locationOverlay = new MyLocationOverlay(mapView);
			LocationData data = new LocationData();
			this.locationOverlay.setData(data);
			this.mapView.getOverlays().add(this.locationOverlay);
			this.locationOverlay.enableCompass();
			this.mapView.refresh();
			
			//------ single feature passed in ------
			Serializable serializable = this.getIntent().getSerializableExtra("MapActivity.Key.Feature");
			if (serializable != null && Feature.class.isInstance(serializable)){
				this.features.clear();
				this.features.add((Feature)serializable);

				if (this.minutesView != null){
					this.minutesView.setVisibility(View.GONE);
				}
				
				if (this.routeButton != null){
					this.routeButton.setVisibility(View.GONE);
				}
				if (this.locationButton != null){
					this.locationButton.setVisibility(View.GONE);
				}
				
				this.refreshMarkers(true);
			}
			else{
				//------ features for the given minutes ------
				this.loadPois(this.getIntent().getIntExtra("MapActivity.Key.Minutes", -1), true);
			}
		}
	}

	
}
