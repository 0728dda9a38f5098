/*
 * Backs up and restores app data directories as .tar.gz archives, using su for chmod. compressDir
 * writes a tar of a directory, gzips it into ".tar.gz" and deletes the intermediate tar.
 * extractTarGz maps an archive named "<pkg>.tar.gz" back to /data/data/<pkg> and writes each entry
 * to its absolute path. Entries outside that directory are refused. runRootCommand pipes one
 * single-quoted command to su, and both directions use it to open permissions.
 */
package com.zenvitra.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;

public final class TarUtil {
	/**
	 * Each file gets one entry named by its full path, and directories add no entry of their own.
	 * Each directory is chmodded recursively as root before listing, then descended into.
	 */
	private void addToTar(FileOutputStream fos, TarOutputStream tos, File file)
			throws IOException {

		byte[] buf = new byte[1024];
		int len;
		FileInputStream fis;
		/* 生成下一个压缩节点 */
		if (file.isFile()) {
			fis = new FileInputStream(file);
			TarEntry tae = new TarEntry(file);
			tae.setName(file.toString());
			tos.putNextEntry(tae);

			while ((len = fis.read(buf)) != -1) {
				tos.write(buf, 0, len);
			}

			tos.closeEntry();
			fis.close();
		}
		if (file.isDirectory()) {
			
			runRootCommand("chmod -R 777 ",file.getPath());
	
			
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {

				addToTar(fos, tos, files[i]);
			}
		} else {
			return;
		}
	}

	/**
	 * 解压 .tar.gz 文件
	 * 
	 * @param tarFileName 压缩文件路径
	 */
	public static boolean extractTarGz(String tarFileName) {

		// Returns false on any failure, including a missing file, bad gzip data or an entry
		// outside the target directory. Files written before the failure are kept.
		File targz = new File(tarFileName);
		System.out.println("恢复的源文件 " + tarFileName);

		try {
			FileInputStream fi = new FileInputStream(targz);
			BufferedInputStream bis = new BufferedInputStream(fi);
			GZIPInputStream gis = new GZIPInputStream(bis);
			TarInputStream tis = new TarInputStream(gis);

			// 解压缩到/data/data/"包名"目录下/...
			String fileDir = "/data/data"
					+ tarFileName.substring(
							tarFileName.lastIndexOf("/"),
							tarFileName.length() - 7);

			// For "/sdcard/zenvitra/com.zz.tar.gz", the substring runs from the last "/" to length
			// minus 7, which drops ".tar.gz". The result is "/data/data/com.zz".
			System.out.println(fileDir);
			File tarDirFile = new File(fileDir);
			tarDirFile.mkdirs();
			// The trailing separator keeps a sibling such as "/data/data/com.zz2/x" from passing
			// the prefix test.
			String basePath = tarDirFile.getCanonicalPath() + File.separator;
			
			// Opened before writing so that the entries below can be created inside the target
			// directory.
			runRootCommand("chmod -R 777 ",fileDir);			

			while (true) {
				TarEntry tarEntry = tis.getNextEntry();
				if (tarEntry == null) {
					break;
				}
				// 给从压缩文件中读出的数据定义一个缓冲区
				byte[] de_data = new byte[1024];

				// 按照从压缩文件读出得到名称创建文件
				// /data/data/com.zz/zz.db
				String filename = "/" + tarEntry.getName();
				// Prefixing "/" makes every entry name absolute. Canonicalising resolves ".." and
				// links before the prefix test, so no file is created outside basePath.
				if (!new File(filename).getCanonicalPath().startsWith(basePath)) {
					throw new IOException("压缩节点不在目标目录内: " + tarEntry.getName());
				}

				// 文件所在的路径 /data/data/com.zz/
				String fileDirname = filename.substring(0,
						filename.lastIndexOf(File.separator));

				// 如果没有相关目录，则创建
				File testdir = new File(fileDirname);
				testdir.mkdirs();

				// 涉及文件的读取和写入

				FileOutputStream fos = new FileOutputStream(filename);

				BufferedOutputStream bos = new BufferedOutputStream(
						fos);
				// 读取数据
				int count = 0;

				// TarInputStream returns -1 at the end of the current entry, so each file receives
				// only its own bytes.
				while ((count = tis.read(de_data)) != -1) {
					bos.write(de_data, 0, count);
				}

				// 关闭流
				bos.flush();
				bos.close();
			}
			
			// Repeated after extraction so that the newly written files also get the opened
			// permissions.
			runRootCommand("chmod -R 777 ",fileDir);	

			
			tis.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解压异常");

			return false;
		}

		return true;
	}

	/**
	 * Writes tarFileName + ".gz" next to the tar, copying it through gzip in 2048-byte chunks.
	 */
	private static void gzipFile(String tarFileName) throws IOException {
		byte[] buf = new byte[2048];

		FileOutputStream fos = new FileOutputStream(tarFileName + ".gz");
		GZIPOutputStream gos = new GZIPOutputStream(fos);

		FileInputStream fis = new FileInputStream(tarFileName);
		int len;
		while ((len = fis.read(buf)) != -1) {
			gos.write(buf, 0, len);
		}

		gos.close();
		fos.close();
		fis.close();
	}

	
	/**
	 * Starts su, writes the command followed by "exit" to its stdin, and waits for it to end.
	 */
	public static boolean runRootCommand(String command,String path) {
	    Process process = null;
	    DataOutputStream os = null;
	    try {
	        process = Runtime.getRuntime().exec("su");
	        os = new DataOutputStream(process.getOutputStream());
	        // 路径加单引号,防止被 shell 解释
	        os.writeBytes(command + "'" + path.replace("'", "'\\''") + "'" + "\n");
	        os.writeBytes("exit\n");
	        os.flush();
	        process.waitFor();
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	        try {
	            if (os != null) {
	                os.close();
	            }
	            if (process != null) {
	                process.destroy();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    // The return value only reports that the commands were sent and waited for. The exit
	    // status of su is not examined.
	    return true;
	}
	
	/**
	 * For example, ("/data/data/com.zz", "/sdcard/zenvitra/com.zz") yields
	 * "/sdcard/zenvitra/com.zz.tar.gz", the name shape that extractTarGz expects.
	 */
	public boolean compressDir(String dirName, String tarFileName) {
		File dir = null;
		FileOutputStream fos = null;

		tarFileName = tarFileName + ".tar";
		dir = new File(dirName);
		System.out.println(dir);

		File[] files = dir.listFiles();

		try {
			if (files != null) {
				fos = new FileOutputStream(tarFileName);
				TarOutputStream tos = new TarOutputStream(fos);
				// GNU mode allows entry names longer than the tar header's 100-character limit,
				// which full paths can exceed.
				tos.setLongFileMode(TarOutputStream.LONGFILE_GNU);

				for (int i = 0; i < dir.list().length; i++) {
					// Any top-level entry whose path contains "lib" anywhere is skipped together
					// with everything below it.
					if (!files[i].toString().contains("lib")) {
						System.out.println("i= " + i);
						addToTar(fos, tos, files[i]);
					}
				}

				tos.close();
				fos.close();
			}
			// Reached even when the directory could not be listed. Opening the missing .tar then
			// throws, and the method returns false.
			gzipFile(tarFileName);

			File tarFile = new File(tarFileName);
			tarFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("压缩异常");

			return false;
		}
		return true;
		
	}

}
