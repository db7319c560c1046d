/*
 * Data for one home pager page: a file path, a fallback drawable id (-1 for none) and its titles,
 * tied to a GalleryPagerAdapter.
 */
package com.dordarex.gugong.widget;

final class PageItem {
	public String path = null;
	public int resId = -1;
	public String title = "";
	public String subtitle = "";
	
	final GalleryPagerAdapter owner;

	public PageItem(GalleryPagerAdapter owner, int res) {
		this.owner = owner;
		this.path = null;
		this.resId = res;
	}

	public PageItem(GalleryPagerAdapter owner, String path) {
		this.owner = owner;
		this.path = path;
	}
}
