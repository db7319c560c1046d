/*
 * Binds a list of row maps to list rows for the feature list. A row whose map has a "more" key
 * gets the list_item_more layout; any other row gets layoutId, and for each index i the value
 * under keys[i] is written into the view viewIds[i]. An ImageView shows a thumbnail of the file if
 * the value is an existing path, otherwise it shows a drawable resource whose id is the value. A
 * TextView shows the value as text.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordarex.gugong.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class FeatureAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * The caller's list is stored as given, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	private List<? extends Map<String, ?>> data = null;
	/**
	 * Parallel to viewIds: keys[i] feeds viewIds[i], and getView loops over viewIds.length, so
	 * keys must be at least that long.
	 */
	private String[] keys;
	private int[] viewIds;
	private int layoutId;

	public FeatureAdapter(Context context,
			List<? extends Map<String, ?>> data, int layoutId, String[] from,
			int[] to) {
		this.context = context;
		this.data = data;
		this.keys = from;
		this.viewIds = to;
		this.layoutId = layoutId;
	}

	@Override
	public final int getCount() {

		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		Object obj = null;
		if (position >= 0 && position < data.size())
			obj = data.get(position);

		return obj;
	}

	@Override
	public final long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		View ret = view;
		if (index < data.size() && index >= 0) {
			Map<String, ?> m = data.get(index);
			// "more" rows are inflated fresh each time, and a passed-in view is never reused for
			// them.
			if (m.containsKey("more")) {
				LayoutInflater inflater = LayoutInflater.class
						.cast(context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

				ret = inflater.inflate(R.layout.list_item_more, null);
			} else {
				// A recycled view is reused only if it is not a "more" row; a view holding
				// textViewMore lacks the icon and title views.
				if (view == null || view.findViewById(R.id.textViewMore) != null) {
					LayoutInflater inflater = LayoutInflater.class
							.cast(context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

					// Inflate the list item layout
					ret = inflater.inflate(layoutId, null);
				}
				// Views missing from the layout and keys with null values are skipped, so those
				// views keep whatever a recycled row last showed.
				for (int i = 0; i < viewIds.length; i++) {
					View view2 = ret.findViewById(viewIds[i]);
					if (view2 == null) {
						continue;
					}

					Object value = m.get(keys[i]);
					if (value == null) {
						continue;
					}
					if (ImageView.class.isInstance(view2)) {
						File file = new File(value.toString());
						ImageView imageView = ImageView.class.cast(view2);
						// The image value is either a file path or a resource id held as text; a
						// value that names no file and is not numeric makes parseInt throw
						// NumberFormatException.
						if (file.exists()) {
							// The bitmap is scaled and cropped to 200 by 150 pixels, and
							// OPTIONS_RECYCLE_INPUT recycles the full-size decoded bitmap.
							Bitmap bitmap = ThumbnailUtils
									.extractThumbnail(
											BitmapFactory.decodeFile(value
													.toString()), 200, 150,
											ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
							imageView.setImageBitmap(bitmap);

						} else
							imageView.setImageResource(Integer.parseInt(value
									.toString()));
					} else if (TextView.class.isInstance(view2)) {
						String text = value.toString();
						// Integer values are shown in brackets with a leading space, so 7 becomes
						// " [7]".
						if (Integer.class.isInstance(value)) {
							text = String.format(" [%s]", value);
						}
						TextView textView = TextView.class.cast(view2);
						textView.setText(text);
					}
				}

			}
		}
		return ret;
	}

}
