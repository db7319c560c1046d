package com.dordarex.gugong.download;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Tasks are collected while accepting is true. They run only after stopAccepting and a wake-up on
 * lock. Each finished batch is cleared and the queue reopens.
 */
public final class DownloadQueue extends Thread {
	private final static int WHAT = 4096;
	
	private ArrayList<DownloadTask> tasks = null;		// task queue
	private boolean quit = false;		// if the thread is to quit
	private boolean accepting = true;		// if the queue can be added tasks
	private Handler handler = null;
	private Object lock = null;
	
	private int messageWhat = WHAT;		// message type to callback
	
	public final synchronized void reset() {
		accepting = true;
		tasks.clear();
	}
	
	public final boolean enqueue(String sUrl, String sPath, int iType) {
		boolean isSuccess = false;
		
		if (!accepting)
			return isSuccess;
		
		// enqueue a new task
		DownloadTask newTask = new DownloadTask(this);
			newTask.type = iType;
			newTask.url = sUrl;
			newTask.path = sPath;
		
		if (tasks == null)
			tasks = new ArrayList<DownloadTask>();
		tasks.add(newTask);
		isSuccess = true;
		return isSuccess;
	}
	
	public DownloadQueue(Handler oHandler, Object oLocker) {
		super();
		
		if (oLocker == null) {
			lock = new Object();
		}
		else
			lock = oLocker;
		handler = oHandler;
		// This overrides the WHAT default, so success messages carry what = 1.
		messageWhat = 1;
		tasks = new ArrayList<DownloadTask>();
	}
	
	public final boolean isAccepting() {
		return accepting;
	}
	
	public final synchronized void stopAccepting() {
		accepting = false;
	}
	
	public final synchronized boolean hasTasks() {
		return tasks != null && tasks.size() != 0;
	}
	
	public final void interrupt() {
		// The flag is set before the interrupt. The caught InterruptedException does not end the
		// loop; quit does.
		quit = true;
		super.interrupt();
	}
	
	public final void run() {
		int iCount = 0;
		
		while (!quit) {
			// wait if no task
			synchronized (lock) {
				// Sleeps while tasks can still be added or there is nothing to run.
				if (accepting || tasks == null || tasks.size() == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			
				iCount = 0;
			}
			// run through the set even if there is no task
	
			// download here
			while (iCount < tasks.size() && !accepting) {
				DownloadTask task = tasks.get(iCount);
				if (FileDownloader.download(task.url,
									task.path))
				{
					// Sent only on success: arg1 = task type, obj = local path.
					Message msg = handler.obtainMessage();
					msg.what = messageWhat;
					msg.arg1 = task.type;
					msg.obj = task.path;
					handler.sendMessage(msg);
				}
				
				iCount++;
			}
			
			// cancel the current tasks, don't do this inside this loop!
			reset();
		}
	}
}
