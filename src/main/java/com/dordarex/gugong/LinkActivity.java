package com.dordarex.gugong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.AppLink;
import com.dordarex.gugong.ui.BaseActivity;
import com.dordarex.gugong.widget.FeatureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LinkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayList<AppLink> recommends = new ArrayList<AppLink>();

	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

	FeatureAdapter adapter = null;

	ListView listView = null;

	ProgressBar progressBar = null;

	TextView emptyView = null;

	final void fillItems(){
		this.items.clear();

		for (AppLink app : this.recommends){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("title", app.name);
			item.put("url", app.url);

			String iconPath = app.getIconPath();
			if (iconPath != null && new File(iconPath).exists()){
				item.put("icon", iconPath);
			}
			else{
				item.put("icon", Integer.valueOf(R.drawable.list_icon_loading));
			}

			this.items.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.items.get(position).get("url").toString()));
		this.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.link);
		this.enableTitleBar();
		this.setTitle(R.string.recommend);

		this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarLink);
		this.emptyView = (TextView)this.findViewById(R.id.TextViewEmpty);
		this.listView = (ListView)this.findViewById(R.id.listViewLink);
		this.listView.setOnItemClickListener(this);

		new SystemApi(this).getLinkApps(this.recommends, true);
		this.fillItems();

		this.adapter = new FeatureAdapter(this, this.items, R.layout.list_item_feature,
				new String[]{"icon", "title"}, new int[]{R.id.icon, R.id.title});
		this.listView.setAdapter(this.adapter);

		LinkLoadTask task = new LinkLoadTask(this);
		task.showProgress = this.items.size() == 0;
		task.execute();
	}
}
