/*
 * Runs on the worker thread started by showProgressDialog and downloads the APK to one of two
 * places. It first asks StorageLocation for the state of external storage and posts a toast
 * message for each unusable state. When storage is ready and has room for the remote size, it
 * resumes into AppUpdater.downloadDir with a Range request; otherwise it downloads the whole file
 * again into the app's private files. Progress goes out as message 1 after each chunk and
 * completion as message 2, which UpdateHandler turns into the install, with storageReady telling
 * it which location to read. downloadCancelled is checked after each chunk.
 */
package com.zenvitra.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class CheckTask implements Runnable {
	
	final AppUpdater updater;

	CheckTask(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {

		try {
			
			this.updater.storage = new StorageLocation(this.updater);
			int stateCode = this.updater.storage.getState();
			this.updater.storageReady = false;
			
			// Only STATE_READY sets storageReady; the other states post message 3, 4 or 5 and lead
			// to the private-files download below.
			switch (stateCode) {
			case StorageLocation.STATE_READY:
				this.updater.storageReady = true;
				break;
				 
			case StorageLocation.STATE_NOT_READY:
				this.updater.handler.sendEmptyMessage(3);
				break;
				 
			case StorageLocation.STATE_SHARED:
				this.updater.handler.sendEmptyMessage(4);
				break;
				 
			case StorageLocation.STATE_FAIL_CREATE:
				this.updater.handler.sendEmptyMessage(5);
				break;
				 
			default:
				this.updater.handler.sendEmptyMessage(5);
			}
			
			if (this.updater.storageReady) {
				
				AppUpdater.downloadDir = this.updater.storage.dir;
				StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
	            // Free space is block size times available blocks, widened to long before
	            // multiplying so large cards don't overflow int; e.g. 4096 × 500000 = 2048000000
	            // bytes.
	            final long size = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
	            
	            // getRemoteSize sends its own GET first; a failed probe returns 0 and a missing
	            // length returns -1, and both lead to the external-storage branch.
	            if (size < this.updater.getRemoteSize()) {
	            	
	            	// The apk goes to the app's files, where UpdateHandler looks when storageReady is false.
	            	this.updater.storageReady = false;
	            	this.updater.handler.sendEmptyMessage(6);
	                
	            	FileOutputStream fos = null;
	            	
	        		try {
	        			
	        			int readbytes;
	        			int totalReadBytes = 0;
	        			
	        			// openFileOutput without append mode truncates any earlier file of this
	        			// name, so this branch always downloads from the start.
	        			fos = updater.activity.openFileOutput(AppUpdater.apkName, Context.MODE_WORLD_READABLE);
	        			final HttpURLConnection conn = (HttpURLConnection) new URL(updater.apkUrl).openConnection();
	        			
	        			conn.setDoInput(true);  
	        			conn.setDoOutput(false);
	        			conn.setUseCaches(false);
	        			conn.setRequestProperty("Accept-Encoding", "identity");
	        			conn.setConnectTimeout(10000);
	        			conn.setReadTimeout(5000);
	        			conn.connect();
	        			
	        			final int length = conn.getContentLength();
	        			// Without a Content-Length, length is -1 and nothing is written, but
	        			// message 2 is still sent below unless the download was cancelled.
	        			if (-1 != length) {
	        			
	        				final InputStream is = conn.getInputStream();
	        				final byte[] buffer = new byte[1024];
	        			
	        				while ((readbytes = is.read(buffer)) >= 0) {
	        				
	        					totalReadBytes += readbytes;
	        					// The percentage is cast to byte, e.g. 512000 of 1024000 bytes
	        					// gives 50.
	        					this.updater.progressPercent = (byte) ((float) totalReadBytes / length * 100F);
	        					this.updater.handler.sendEmptyMessage(1);
	        					fos.write(buffer, 0, readbytes);
	        				
	        					// The cancel check comes after the write, so the chunk already
	        					// read is always saved.
	        					if (this.updater.downloadCancelled) break;
	        				}
	        			
	        				fos.close();
	        				is.close();
	        			}
	        			
	        			// After a cancel no completion message goes out, so the partial file is
	        			// never handed to the installer.
	        			if (!this.updater.downloadCancelled) {
	        				this.updater.handler.sendEmptyMessage(2);
	        			}
	        			
	        		} catch (MalformedURLException e) {
	        			e.printStackTrace();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	            	
	            } else {
	            	
	            	HttpURLConnection conn = null;
					try {
						
						// The resume file is apkName inside downloadDir; its current length
						// becomes the Range offset, or 0 when it does not exist.
						File fileTmp = new File(AppUpdater.downloadDir, AppUpdater.apkName);
						int saveFileLength = (int) fileTmp.length();
						
						final URL url = new URL(this.updater.apkUrl);
						conn = (HttpURLConnection) url.openConnection();
						
						conn.setDoInput(true);  
				        conn.setDoOutput(false);
				        conn.setUseCaches(false);
				        //请求不压缩传送数据
				        conn.setRequestProperty("Accept-Encoding", "identity");
				        conn.setRequestProperty("Range", "bytes=" + saveFileLength + "-");
				        conn.setConnectTimeout(10000);
	        			conn.setReadTimeout(5000);
				        conn.connect();
				        
				        Logger.log("responseCode = " + conn.getResponseCode());
				        // A server that ignores the Range answers 200 with the whole file: it is written from the start
				        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) saveFileLength = 0;
				        
				        final int length = conn.getContentLength();
				        Logger.log("apk length = " + length);
				        
				        // 416: the whole file is there already and goes to the install as it is
				        if (-1 != length && conn.getResponseCode() != 416) {
				        	
				        	final InputStream is = conn.getInputStream();
					        final RandomAccessFile fos = new RandomAccessFile(fileTmp, "rwd");
					        // Cutting the file to the offset drops everything past it; after a 200
					        // the offset is 0, so the old content is cleared before the full body
					        // is written.
					        fos.setLength(saveFileLength);
					        fos.seek(saveFileLength);
					        final byte[] buffer = new byte[1024];
					        
					        int readbytes;
					        int totalReadBytes = saveFileLength;
					        
					        while ((readbytes = is.read(buffer)) >= 0) {
					        	
					        	totalReadBytes += readbytes;
					        	// Progress includes the bytes already on disk, e.g. 600000
					        	// existing plus 200000 read out of a 400000-byte remainder gives
					        	// 800000 / 1000000 * 100 = 80.
					        	this.updater.progressPercent = (byte) ((float) totalReadBytes / (length + saveFileLength) * 100F);
					        	this.updater.handler.sendEmptyMessage(1);
					        	fos.write(buffer, 0, readbytes);
					        	
					        	if (this.updater.downloadCancelled) break;
					        }
					        
					        fos.close();
					        is.close();
				        }
				        
				        // On a 416 or a missing length nothing is written, and this message still
				        // sends the existing file on to UpdateHandler's signature check and
				        // install.
				        if (!this.updater.downloadCancelled) {
				        	this.updater.handler.sendEmptyMessage(2);
				        }
						
					} catch (MalformedURLException e) {
						
						e.printStackTrace();
					} catch (IOException e) {
						
						e.printStackTrace();
					} finally {
						
						// The finally block disconnects on every path, including the exception
						// paths.
						if (conn != null) {
					        conn.disconnect();
					    }
					}
	            }
			} else {
				
				// When storage is not ready, this does the same whole-file download into private
				// files as the low-space branch.
				FileOutputStream fos = null;
            	
        		try {
        			
        			int readbytes;
        			int totalReadBytes = 0;
        			
        			fos = updater.activity.openFileOutput(AppUpdater.apkName, Context.MODE_WORLD_READABLE);
        			final HttpURLConnection conn = (HttpURLConnection) new URL(updater.apkUrl).openConnection();
        			
        			conn.setDoInput(true);  
        			conn.setDoOutput(false);
        			conn.setUseCaches(false);
        			conn.setRequestProperty("Accept-Encoding", "identity");
        			conn.setConnectTimeout(10000);
        			conn.setReadTimeout(5000);
        			conn.connect();
        			
        			final int length = conn.getContentLength();
        			if (-1 != length) {
        			
        				final InputStream is = conn.getInputStream();
        				final byte[] buffer = new byte[1024];
        			
        				while ((readbytes = is.read(buffer)) >= 0) {
        				
        					totalReadBytes += readbytes;
        					this.updater.progressPercent = (byte) ((float) totalReadBytes / length * 100F);
        					this.updater.handler.sendEmptyMessage(1);
        					fos.write(buffer, 0, readbytes);
        				
        					if (this.updater.downloadCancelled) break;
        				}
        			
        				fos.close();
        				is.close();
        			}
        			
        			if (!this.updater.downloadCancelled) {
        				this.updater.handler.sendEmptyMessage(2);
        			}
        			
        		} catch (MalformedURLException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
			}

		} catch (Exception e) {
			// Any other exception, such as one from StatFs, is only printed, and no message is
			// sent to the handler.
			e.printStackTrace();
		}
	}
}
