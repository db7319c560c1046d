/*
 * Shows a settings list whose rows come from a string array resource, and maps each tapped row to
 * an action by its position: a version check through a service, the link, help or about screens,
 * or sharing the app as text. onViewCreated builds the rows and binds them to the list, and
 * onItemClick does the dispatch, so row order in the array must match the case order there.
 */
package com.dordarex.gugong.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dordarex.gugong.AboutActivity;
import com.dordarex.gugong.HelpActivity;
import com.dordarex.gugong.LinkActivity;
import com.dordarex.gugong.NotifyService;
import com.dordarex.gugong.R;
import com.dordarex.gugong.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class SettingFragment extends BaseFragment implements OnItemClickListener {

	/**
	 * Map key that ties each row's text to the title view of the row layout through the adapter.
	 */
	private final String titleKey = "Title";
	private ArrayList<HashMap<String, Object>> items;
	private SimpleAdapter adapter = null;
	private ListView listView;

	public SettingFragment() {
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.setting, null);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// rootView comes from BaseFragment; if the layout has no view with this id, no rows or
		// click handling are set up.
		listView = (ListView) this.rootView.findViewById(R.id.listViewSetting);
		if (listView != null) {
			listView.setOnItemClickListener(this);
			// Each array string becomes a one-entry map, so an array of five strings yields five
			// rows at positions 0 to 4, matching the cases in onItemClick.
			items = new ArrayList<HashMap<String, Object>>();
			final String[] args = getResources().getStringArray(R.array.setting_items);
			for (String arg : args) {
				final HashMap<String, Object> item = new HashMap<String, Object>();
				item.put(titleKey, arg);
				items.add(item);
			}
			adapter = new SimpleAdapter(this.activity, items, R.layout.list_item_setting,
					new String[] { titleKey }, new int[] { R.id.title });
			listView.setAdapter(adapter);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public final void onPause() {
		super.onPause();

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is the row index, so reordering the string array changes which action a row
		// triggers; positions past 4 do nothing.
		switch (position) {
		case 0:
			// The toast shows at once; the outcome of the check is left to the service.
			Toast.makeText(this.activity, R.string.checking_version, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this.activity, NotifyService.class);
			// Operation code 1 selects what the service does; the extra key must match the one the
			// service reads.
			intent.putExtra("NotifyService.Key.Operaion", 1);
			this.activity.startService(intent);
			break;
		case 1:
			startActivity(new Intent(this.activity, LinkActivity.class));
			break;
		case 2:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					this.activity.getString(R.string.share_words) + "http://www.myapp.com/downcenter/a/789619?g_f=990935");
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(
					Intent.createChooser(sendIntent, this.activity.getString(R.string.share)));
			break;
		case 3:
			Intent it = new Intent(this.activity, HelpActivity.class);
			// The help screen takes its title from this extra.
			it.putExtra("DescActivity.Key.Title", this.getString(R.string.help));
			startActivity(it);
			break;
		case 4:
			startActivity(new Intent(this.activity, AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
