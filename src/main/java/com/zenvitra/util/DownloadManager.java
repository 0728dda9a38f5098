/*
 * Runs and tracks apk downloads for the whole process through one lazily created instance.
 * startDownload records the task in pendingTasks and its ApkDownloader in activeTasks, both keyed
 * by the boxed downloadId, then runs the downloader on a new thread. removeTask either stops a
 * running downloader or drops a task that has none. Both maps are ConcurrentHashMaps, so download
 * threads can remove entries while the UI thread adds them.
 */
package com.zenvitra.util;

import android.content.Context;
import android.os.Handler;

import com.zenvitra.config.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one place apk downloads run from. Each task gets an ApkDownloader on its own thread; both are
 * kept under the task's downloadId until the downloader removes them. removeTask cancels it: the
 * downloader, which takes its task from pendingTasks when its thread starts, removes the task itself.
 */
public final class DownloadManager {
	private static DownloadManager instance;

	/** downloadId -> running ApkDownloader */
	public Map activeTasks = new ConcurrentHashMap();
	/** downloadId -> DownloadTask */
	public Map pendingTasks = new ConcurrentHashMap();
	/** Gets every state change of every task. */
	public Handler handler;
	/** Gets the state changes of the task whose downloadId is watchedId. */
	public Handler progressHandler;
	public int watchedId;
	public Context context;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void startDownload(DownloadTask task) {
		// Both entries are in place before the thread starts, so the downloader's first lookup
		// finds its task.
		pendingTasks.put(Integer.valueOf(task.downloadId), task);
		ApkDownloader downloader = new ApkDownloader(this, task.downloadId);
		activeTasks.put(Integer.valueOf(task.downloadId), downloader);
		new Thread(downloader).start();
	}

	public void removeTask(int downloadId) {
		// remove returns null when no downloader is running under the id, and only then is the
		// pending task dropped here.
		ApkDownloader downloader = (ApkDownloader) activeTasks.remove(Integer.valueOf(downloadId));
		if (downloader != null) {
			downloader.cancelled = true;
			downloader.stop();
		} else {
			pendingTasks.remove(Integer.valueOf(downloadId));
		}
	}
}
