/*
 * Builds file paths inside a Temp folder under the application directory, creating the folder on
 * first use and caching its absolute path. For example, makeTempThumbPath("a.jpg") gives
 * "<temp>/thumba.jpg".
 */
package com.syrarel.acommon.kits;

import com.syrarel.acommon.core.BaseApplication;

import java.io.File;
import java.util.UUID;

public class PathKit {
	private static String tempFolder = null;

	/**
	 * 获取临时文件的存储目录
	 * 
	 * @return 临时文件的存储目录
	 */
	private static String getTempFolder() {
		// The folder is resolved and created once; later calls reuse the cached string.
		if (tempFolder == null) {
			File path = new File(BaseApplication.i().getAppDir()
					+ "/Temp");
			if (!path.exists()) {
				path.mkdirs();
			}
			tempFolder = path.getAbsolutePath();
		}
		return tempFolder;
	}

	/**
	 * 根据指定文件名生成临时文件的路径。
	 * 
	 * @param name
	 *            指定文件名
	 * @return 返回临时文件的路径。
	 */
	public static String makeTempPath(String name) {
		return getTempFolder() + "/" + name;
	}

	public static String makeTempImagePath(String name) {
		return makeTempPath("image" + name);
	}

	public static String makeTempThumbPath(String name) {
		return makeTempPath("thumb" + name);
	}

	public static String makeRandomAudioFilePath() {
		// Dashes are removed from a random UUID, giving 32 hex characters plus ".m4a".
		return makeTempPath(UUID.randomUUID().toString().replaceAll("-", "")
				+ ".m4a");
	}
}
