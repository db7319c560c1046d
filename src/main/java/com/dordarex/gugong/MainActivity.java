package com.dordarex.gugong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.ui.BaseFragment;
import com.dordarex.gugong.ui.IndexListener;
import com.dordarex.gugong.widget.HomePagerAdapter;
import com.dordarex.gugong.widget.TabSwitcher;

public class MainActivity extends FragmentActivity implements IndexListener {
	boolean active = false;

	private ViewPager viewPager;

	private TabSwitcher tabSwitcher;

	private BroadcastReceiver updateReceiver = new MainUpdateReceiver(this);

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.exit();
		}
	};

	final void showMap(int minutes) {
		Intent intent = new Intent(this, MyMapActivity.class);
		intent.putExtra("MapActivity.Key.Minutes", minutes);
		this.startActivity(intent);
	}

	final void showLatestVersion() {
		this.showDialog(3);
	}

	final void exit() {
		this.finish();
	}

	public void onIndexChanged(int i) {
		this.setTitle(this.tabSwitcher.getTabTitle(i));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.main);

		this.viewPager = (ViewPager) this.findViewById(R.id.mainViewPager);
		this.viewPager.setAdapter(new HomePagerAdapter(this.getSupportFragmentManager()));

		this.tabSwitcher = (TabSwitcher) this.findViewById(R.id.MainTabSwitcher);
		this.tabSwitcher.setViewPager(this.viewPager);
		this.tabSwitcher.setPageChangeListener(this);
		this.onIndexChanged(this.viewPager.getCurrentItem());

		this.registerReceiver(this.updateReceiver, new IntentFilter(AppConstants.latestAction));
		this.registerReceiver(this.exitReceiver, new IntentFilter(AppConstants.exitAction));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case 1:
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.exit_confirm);
			builder.setPositiveButton(R.string.ok, new MainConfirmListener(this));
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		case 2:
			builder.setTitle(this.getString(R.string.route_select));
			builder.setItems(R.array.route_choices, new MainChoiceListener(this));
			dialog = builder.create();
			break;
		case 3:
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.has_lastest_version);
			builder.setPositiveButton(R.string.ok, null);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuRefresh) {
			Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.mainViewPager + ":" + this.viewPager.getCurrentItem());
			((BaseFragment) fragment).refresh();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		this.showDialog(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.active = true;
	}

	@Override
	protected void onPause() {
		this.active = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this.updateReceiver);
		this.unregisterReceiver(this.exitReceiver);
		super.onDestroy();
	}
}
