/*
 * Maps Environment's external storage state to the codes CheckTask switches on and, when storage
 * is mounted, builds and creates the download directory under it.
 */
package com.zenvitra.util;

import android.os.Environment;

import java.io.File;

public final class StorageLocation {
	
	final AppUpdater owner;
	
    /** SD卡不可用 */
    static final int STATE_NOT_READY = 3;

    /** SD卡已存在;存储路径已被创建;SD卡有读写权限 */
    static final int STATE_READY = 10;

    /** SD卡处于USB共享状态 */
    static final int STATE_SHARED = 2;

    /** SD卡已存在;存储路径创建失败 */
    static final int STATE_FAIL_CREATE = 20;
	
	/** 子目录 */
	public String subPath;
    public File dir;

	public StorageLocation(AppUpdater owner) {
		this.owner = owner;
		this.subPath = File.separator + "sampleapp" + File.separator;
	}

	/**
     * 获取手机中外部存储的状态
     *
     * @return 返回code
     */
    int getState() {
        String sdCardStatus = Environment.getExternalStorageState();

        // MEDIA_MOUNTED gives STATE_READY and MEDIA_SHARED gives STATE_SHARED; every other state,
        // including read-only, gives STATE_NOT_READY.
        int state = Environment.MEDIA_MOUNTED.equals(sdCardStatus) ? StorageLocation.STATE_READY
                : Environment.MEDIA_SHARED.equals(
                        sdCardStatus) ? StorageLocation.STATE_SHARED
                        : StorageLocation.STATE_NOT_READY;

        if (StorageLocation.STATE_READY == state) {
            // subPath is prefixed in place, so each call on the same instance prefixes it again;
            // CheckTask makes a new instance for every run.
            this.subPath = Environment.getExternalStorageDirectory().getAbsolutePath() + this.subPath;
            this.dir = new File(this.subPath);
            // dir is set even when creating it fails; only the returned code tells the two cases
            // apart.
            if (!this.dir.exists() && !this.dir.mkdirs()) {
                state = StorageLocation.STATE_FAIL_CREATE;
            }
        }
        return state;
    }

}
