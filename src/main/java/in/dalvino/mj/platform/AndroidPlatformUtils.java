/*
 * Answers storage queries on Android: whether external storage is mounted, and its root path
 * ending in a separator, so a file name can be appended directly.
 */
package in.dalvino.mj.platform;

import android.os.Environment;

import java.io.File;

/**
 * Android 平台基础工具
 */
public class AndroidPlatformUtils implements IPlatformUtils {
	@Override
	public boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}
}
