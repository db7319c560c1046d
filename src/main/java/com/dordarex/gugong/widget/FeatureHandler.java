/*
 * Receives messages from the icon loader on its looper and updates the fragment's rows. The
 * fragment is held weakly, so a pending message does not keep it alive. A message with what 1, a
 * path in obj and a position in arg1 sets that row's icon to the path and redraws the list.
 */
package com.dordarex.gugong.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class FeatureHandler extends Handler {

	WeakReference<FeatureFragment> owner;

	public FeatureHandler(FeatureFragment fragment) {
		owner = new WeakReference<FeatureFragment>(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		int id = msg.what;

		// icon downloaded: obj holds the local path, arg1 the list position
		if (id == 1 && msg.obj != null) {
			int pos = msg.arg1;
			String path = msg.obj.toString();
			// The position is checked against the current size because a refresh may have cleared
			// items since the download was queued.
			if (owner.get() != null && pos < owner.get().items.size() && pos >= 0) {
				HashMap<String, Object> map = owner.get().items.get(pos);
				map.put(owner.get().keyIcon, path);
				owner.get().adapter.getView(pos, null, owner.get().listView);
				owner.get().adapter.notifyDataSetChanged();
			}
		} else
			super.handleMessage(msg);
	}

}
