/*
 * Packs the regular files directly inside one directory into a single fileName.zip under
 * zipFilePath, and logs and returns false when the directory is missing or empty. Subdirectories
 * are skipped, not recursed into, and each entry takes the file's bare name.
 */
package com.selvaza.filetozip;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将文件夹下的文件压缩为zip文件
 */
public class FileToZip {
	private Context context = null;

	public FileToZip(Context context) {
		this.context = context;
	}

	/**
	 * 将sourceFilePath目录下的文件打包为zipFilePath目录下的fileName.zip
	 * @return 压缩成功返回true
	 */
	public static boolean fileToZip(String sourceFilePath, String zipFilePath,
			String fileName) {
		boolean flag = false;
		File sourceFile = new File(sourceFilePath);
		File[] sourceFiles = sourceFile.listFiles();
		// listFiles returns null when the path is not a readable directory, so both checks are
		// needed.
		if (sourceFiles == null || sourceFiles.length < 1) {
			Log.e("FileToZip", "待压缩的文件目录：" + sourceFilePath + "不存在或为空");
			return flag;
		}
		File zipFile = new File(zipFilePath + "/" + fileName + ".zip");
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFile)));
			byte[] bufs = new byte[1024 * 10];
			for (File file : sourceFiles) {
				if (!file.isFile()) {
					continue;
				}
				zos.putNextEntry(new ZipEntry(file.getName()));
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(file), 1024 * 10);
				int read = 0;
				while ((read = bis.read(bufs, 0, 1024 * 10)) != -1) {
					zos.write(bufs, 0, read);
				}
				bis.close();
				zos.closeEntry();
			}
			// Set only after every file has been written; a failure to close the stream in finally
			// turns it back to false, since the archive may then be incomplete.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
					flag = false;
				}
			}
		}
		return flag;
	}
}
