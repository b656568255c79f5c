/*
 * Small file helpers: one creates an empty file in a directory that is made on demand, and one
 * deletes a file by path.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 在目录中创建名为 name + suffix 的空文件
	 */
	public static File createFile(String name, String suffix, File dir) throws IOException {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + suffix);
		// When the file already exists it is kept and returned with its content.
		file.createNewFile();
		return file;
	}

	/**
	 * 删除文件，文件不存在时不做处理
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
