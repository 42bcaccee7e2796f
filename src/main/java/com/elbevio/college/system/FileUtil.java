/*
 * Passes file reading to ChapterActivity.readFileByLines and unzipping to
 * downloadHelper.unZipFiles, so callers use one entry point for both.
 */
package com.elbevio.college.system;

import java.io.IOException;

import com.elbevio.college.book.ChapterActivity;

/**
 * 文件工具: the readers and unzippers that the app already has, under the names their callers use
 */
public class FileUtil {

	/**
	 * Reads a downloaded data file as ChapterActivity does: lines joined, then unZip.
	 */
	public static String readFileByLines(String fileName) {
		return ChapterActivity.readFileByLines(fileName);
	}

	/**
	 * 解压缩zip包, 每个条目放到 descDir/条目名
	 * 
	 * @param zipPath zip的路径
	 * @param descDir 要解压的目录
	 * @throws IOException if the unzipping fails
	 */
	public static void unZipFiles(String zipPath, String descDir)
			throws IOException {
		// A slash is appended here, so descDir is given without a trailing one.
		downloadHelper.unZipFiles(zipPath, descDir + "/");
	}
}
