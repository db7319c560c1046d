/*
 * Main-thread handler that applies finished thumbnail downloads to GalleryFragment. It holds the
 * fragment weakly, so a queued message does not keep a destroyed fragment alive, and it drops
 * messages that arrive after the fragment or its items are gone.
 */
package com.dordarex.gugong.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class GalleryHandler extends Handler {
	
	private WeakReference<GalleryFragment> galleryRef = null;
	
	GalleryHandler(GalleryFragment g) {
		
		galleryRef = new WeakReference<GalleryFragment>(g);
	}

	@Override
	public void handleMessage(Message msg) {
		if (galleryRef == null || galleryRef.get() == null) {
			return;
		}
		if (galleryRef.get().items == null)
			return;

		// Message 1 carries a downloaded image path and its grid position.
		if (msg.what == 1 && msg.obj != null) {
			String path = msg.obj.toString();
			int pos = msg.arg1;
			// arg1 is the grid position given at enqueue time. Out-of-range positions are ignored,
			// because a refresh may have cleared the items in the meantime.
			if (galleryRef != null && galleryRef.get() != null && galleryRef.get().items != null && 
					pos < galleryRef.get().items.size() && pos >= 0) {
				HashMap<String, Object> item = galleryRef.get().items.get(pos);
				item.put("Key.Image", path);
				galleryRef.get().adapter.getView(pos, null, galleryRef.get().gridView);
				galleryRef.get().adapter.notifyDataSetChanged();
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
