/*
 * Holds one queued download's url, local path, type and owning queue.
 */
package com.dordarex.gugong.download;

final class DownloadTask {
	public int type;		// default 0
	public String url;
	public String path;		// local file path
	final DownloadQueue owner;
	
	DownloadTask(DownloadQueue dq) {
		owner = dq;
	}
}
