/*
 * Downloads one queued APK on a worker thread, resuming from whatever bytes of the target file
 * already exist, and reports each change of the task through the manager's handlers. run looks the
 * task up in manager.pendingTasks by the id given to the constructor, sends a ranged GET, appends
 * the body to the file and, when the stream ends, compares the file length with the size stored
 * through DatabaseHelper before opening the package installer. A finished, short, failed or
 * cancelled download removes the id from both pendingTasks and activeTasks. A stopped download and
 * a 416 answer whose file matches leave both maps unchanged. stop only ends the read loop, and the
 * partial file stays on disk for a later resume.
 */
package com.zenvitra.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.zenvitra.config.DownloadTask;
import com.zenvitra.config.UrlConfig;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader implements Runnable {
	
	final DownloadManager manager;
	private int downloadId;
	/**
	 * Set true by the constructor and cleared by stop; the read loop checks it after each chunk.
	 */
	public boolean running = false;
	boolean cancelled = false;
	
	public ApkDownloader(DownloadManager manager, int downloadId) {
		
		this.manager = manager;
		this.running = false;
		this.cancelled = false;
		this.running = true;
		this.downloadId = downloadId;
	}

	/**
	 * Posts the task to the manager's general handler, and also to progressHandler when watchedId
	 * equals this task's id, so only the watched task's progress reaches that handler. The same
	 * task object goes out each time, so a receiver sees its fields as they are when it reads
	 * them.
	 */
	private void sendUpdate(DownloadTask task) {
		
		if (this.manager.handler != null) {
			
			Message msg = this.manager.handler.obtainMessage();
			msg.obj = task;
			msg.sendToTarget();
		}
		
		if (this.manager.watchedId == task.downloadId && this.manager.progressHandler != null) {
			
			Message msg = this.manager.progressHandler.obtainMessage();
			msg.obj = task;
			msg.sendToTarget();
		}
	}
	
	public final void stop() {
		this.running = false;
	}
	
	@Override
	public final void run() {
		
		// The task must already be in pendingTasks under this downloadId before run starts.
		DownloadTask task = (DownloadTask) this.manager.pendingTasks.get(this.downloadId);
		
		try {
			
			Logger.log("downAPK url = " + task.apkUrl);
			
			File dir = new File(UrlConfig.storageDir + "download");
	        if(!dir.exists()){
	        	dir.mkdirs();
	        }
			
	        // The file name is "<downloadId>_<fileVersion>.apk", so a retry of the same version
	        // resumes the old file while a new version starts a new one.
	        final String filePath = UrlConfig.storageDir + 
	        						"download" + File.separator +
	        						task.downloadId + "_" + task.fileVersion + ".apk";
	        Logger.log("apkFile = " + filePath);
	        
			final File apkFile = new File(filePath);
			// The bytes already on disk become the resume offset; a missing file has length 0, so
			// the whole file is requested.
			int saveFileLength = (int) apkFile.length();
			Logger.log("saveFileLength = " + saveFileLength);
			
			final URL url = new URL(task.apkUrl);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Encoding", "identity");
			// "bytes=N-" asks only for the bytes from N onward, e.g. 300000 bytes on disk gives
			// "bytes=300000-"; the identity encoding keeps the received byte counts equal to the
			// file bytes.
			conn.setRequestProperty("Range", "bytes=" + saveFileLength + "-");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			
			task.state = 3;
	    	sendUpdate(task);      
			
			// A server that ignores the Range answers 200 with the whole file: it is written from the start
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) saveFileLength = 0;
			// Under a 206 the content length counts only the remaining bytes, so the full size is
			// length + saveFileLength; a missing length gives -1 and takes the else branch.
			final int length = conn.getContentLength();
			Logger.log("文件大小是:" + length + " status :" + conn.getResponseCode());
			System.out.println("length:" + length);
			
			if (length > 0) {

				// The full size stored here is what the completion check below reads back.
				new DatabaseHelper().updateGameSize((task.downloadId) + "", (length + saveFileLength) + "");

				final InputStream is = conn.getInputStream();
				// In "rwd" mode each write of file content goes synchronously to storage;
				// setLength cuts the file to the offset, so after a 200 (offset 0) the old content
				// is cleared before the new body is written.
				final RandomAccessFile fos = new RandomAccessFile(apkFile, "rwd");
				fos.setLength(saveFileLength);
				fos.seek(saveFileLength);
				final byte[] buffer = new byte[2048];

				int readbytes;
				int totalReadBytes = saveFileLength;

				while ((readbytes = is.read(buffer)) >= 0) {
					
					totalReadBytes += readbytes;
					// Progress includes the bytes already on disk, e.g. 300000 existing plus
					// 100000 read out of a 700000-byte remainder gives 400000 / 1000000 * 100 =
					// 40.
					task.progress = (int) (((float) totalReadBytes / (length + saveFileLength)) * 100f);
					task.state = 4;
					sendUpdate(task);          
					fos.write(buffer, 0, readbytes);

					// cancelled is checked only after a chunk has been written, so that chunk
					// always reaches the file.
					if (this.cancelled) {
						
						task.state = 7;
						sendUpdate(task);          
						this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
						this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
						return;
					}

					// After a stop the completion check below is skipped because running is false,
					// so the task stays in both maps.
					if (!this.running) {
						break;
					}
				}

				fos.close();
				is.close();

				if (running) {
					
					DatabaseHelper dbHelper = new DatabaseHelper();
					// The file counts as complete only when its length equals the stored size; a
					// stream that ends early fails this and the task ends with state 5.
					if (apkFile.length() == dbHelper.getGameSize(downloadId + "")) {

						this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
						task.progress = 100;
						
						this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
						task.state = 8;
						sendUpdate(task);
						
						if (apkFile.exists()) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.parse("file://" + apkFile.toString()),
									"application/vnd.android.package-archive");
							this.manager.context.startActivity(intent);
						}
					} else {
						this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
						this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
						task.state = 5;
						sendUpdate(task);          
					}
				}
			} else {

				// 416 is the HTTP answer for a range that starts at or past the end, which is what
				// an already complete file asks for; the stored size decides whether it is
				// installed as it is.
				if (conn.getResponseCode() == 416) {
					
					DatabaseHelper dbHelper = new DatabaseHelper();
					if (apkFile.length() == dbHelper.getGameSize(downloadId + "")) {

						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse("file://" + filePath),
								"application/vnd.android.package-archive");
						this.manager.context.startActivity(intent);
						
					} else {
						this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
						this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
						task.state = 5;
						sendUpdate(task);          
					}
				} else {
					// Any other response without a positive length fails the task.
					this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
					this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
					task.state = 5;
					sendUpdate(task);          
				}
			}

		} catch (final Exception exception) {
			
			// Any exception, including a connect or read timeout, removes the task from both maps
			// and reports state 5.
			exception.printStackTrace();
			this.manager.pendingTasks.remove(Integer.valueOf(task.downloadId));
			this.manager.activeTasks.remove(Integer.valueOf(task.downloadId));
			task.state = 5;
			sendUpdate(task);          
			Logger.log("downAPK ERR:" + exception.toString());
		}
	}
	
}
