/*
 * Downloads a package file in the background for an upgrade screen, reports progress to that
 * screen, then launches the system installer on the file. doInBackground hands the URL arguments
 * to downloadFile, which streams the response into the app data directory and records the target
 * path in savedPath. onProgressUpdate turns the published byte counts into text and a bar value.
 * onPostExecute reads savedPath after the worker finishes, so it depends on downloadFile having
 * set it. On failure it shows a short toast and finishes the activity.
 */
package com.dordarex.gugong;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dordarex.gugong.download.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UpgradeTask extends AsyncTask
{
	/**
	 * The screen whose views, install callbacks and finish() the task drives, all from the
	 * UI-thread callbacks.
	 */
	final UpgradeActivity activity;
	/**
	 * Taken from the Content-Length header; it stays 0 when the header is absent, and the final
	 * check then reports failure.
	 */
	private long totalBytes;
	/**
	 * Written by downloadFile on the worker thread and read later by onPostExecute; empty until a
	 * file name is derived from the URL.
	 */
	private String savedPath;
	
	UpgradeTask(UpgradeActivity upgradeActivity)
	{
		super();
		totalBytes = 0;
		savedPath = "";
		activity = upgradeActivity;
	}
	
	/**
	 * The Boolean returned by downloadFile is what onPostExecute receives.
	 */
	protected final Object doInBackground(Object params[])
	{
		return downloadFile((String[])params);
	}
	
	protected final void onCancelled()
	{
		super.onCancelled();
	}
	
	protected final void onPostExecute(Object obj)
	{
		Boolean flag = (Boolean)obj;
		if(flag.booleanValue())
		{
			String s = savedPath;
			if(s != null && s.trim().length() != 0)
			{
				// Replaces the text after the last dot in the path with apk, e.g. data/app.bin
				// becomes data/app.apk; a path with no dot keeps its name.
				int i = s.lastIndexOf(".");
				if(i >= 0)
					s = String.format("%s.apk", new Object[] {
						s.substring(0, i)
					});
			} else
			{
				s = null;
			}
			File file;
			// When the name changed, the download is renamed so the installer gets an .apk path;
			// file points at the new path whatever renameTo returns.
			if(s.compareToIgnoreCase(savedPath) != 0)
			{
				file = new File(s);
				(new File(savedPath)).renameTo(file);
			} else
			{
				file = new File(savedPath);
			}
			activity.showInstall();
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The package-archive MIME type routes the file to the system installer; the activity
			// is told just before and just after the launch.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			activity.onInstallStarted();
		} else
		{
			Toast.makeText(activity, "Failed...", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		super.onPostExecute(obj);
	}
	
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
	
	protected final void onProgressUpdate(Object params[])
	{
		Long values[] = (Long[])params;
		if(values != null && values.length >= 2)
		{
			long downloaded = values[0].longValue();
			long total = values[1].longValue();
			// Percent of bytes received, e.g. 512000 of 1024000 gives 50.0; the clamps below keep
			// the bar value within 0 to 100.
			double d = (100D * downloaded) / total;
			if(activity.percentView != null)
			{
				// Integer division rounds down to whole kilobytes, e.g. 1536 bytes shows as 1KB.
				long downloadedKb = downloaded / 1024L;
				long totalKb = total / 1024L;
				String s = String.format("%sKB/%sKB", new Object[] {
					Long.valueOf(downloadedKb), Long.valueOf(totalKb)
				});
				activity.percentView.setText(s);
			}
			int i = (int)Math.round(d);
			if(i > 100)
				i = 100;
			if(i < 0)
				i = 0;
			activity.progressBar.setProgress(i);
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Returns null when no URL is given, false when the URL yields no file name, and otherwise
	 * true only if the announced length equals the bytes read.
	 */
	private Boolean downloadFile(String urls[])
	{
		Boolean result;
		if(urls != null && urls.length != 0)
		{
			String url = urls[0];
			String fileName;
			if(url != null && url.trim().length() != 0)
			{
				// The file name is the text after the last slash, e.g. a/b/app.bin gives app.bin;
				// a URL ending in a slash gives an empty name and a false result.
				int j = url.lastIndexOf("/");
				if(j < 0)
					fileName = url;
				else
					fileName = url.substring(j + 1);
			} else
			{
				fileName = null;
			}
			if(fileName != null && fileName.trim().length() != 0)
			{
				savedPath = String.format("%s/%s", new Object[] {
					AppConstants.getDataDir(), fileName
				});
				long downloaded = 0L;
				HttpGet request = new HttpGet(url);
				HttpClient client = new DefaultHttpClient();
				try
				{
					HttpResponse response = client.execute(request);
					if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
					{
						// Opened with append false, so an earlier file of the same name is
						// overwritten.
						FileOutputStream output = new FileOutputStream(savedPath, false);
						Header headers[] = response.getHeaders("Content-Length");
						if(headers != null && headers.length > 0)
							totalBytes = Long.parseLong(headers[0].getValue());
						InputStream input = response.getEntity().getContent();
						byte buffer[] = new byte[4096];
						do
						{
							int count = input.read(buffer);
							// Cancelling stops the loop early and closes the streams; the partial
							// file then fails the length check.
							if(count == -1 || isCancelled())
							{
								output.flush();
								output.close();
								input.close();
								break;
							}
							downloaded += count;
							// Published before the chunk is written, with the running count of
							// bytes read so far.
							publishProgress(new Long[] {
								Long.valueOf(downloaded), Long.valueOf(totalBytes)
							});
							output.write(buffer, 0, count);
						} while(true);
					}
				}
				catch(ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.getCause();
				}
				// the download only counts as complete when the announced length was fully received
				result = Boolean.valueOf(totalBytes > 0L && totalBytes == downloaded);
			} else
			{
				result = Boolean.valueOf(false);
			}
		} else
		{
			result = null;
		}
		return result;
	}
}
