package com.elbevio.college.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * Lines are joined with no separator before unZip, so the content must not depend on line
	 * breaks. If an IOException occurs, whatever was read before it is still passed to unZip.
	 */
	public static String readFileByLines(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		StringBuffer buf = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			// 一次读一行，读入null时文件结束
			while ((tempString = reader.readLine()) != null) {
				buf.append(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return StringUtil.unZip(buf.toString());
	}

	/**
	 * 解压缩zip包, 每个条目放到 descDir/条目名
	 * 
	 * @param zipPath zip的路径
	 * @param descDir 要解压的目录
	 * @throws IOException if the unzipping fails
	 */
	@SuppressWarnings("rawtypes")
	public static void unZipFiles(String zipPath, String descDir)
			throws IOException {
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		String basePath = pathFile.getCanonicalPath();
		ZipFile zip = new ZipFile(zipPath);
		try {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File outFile = new File(pathFile, entry.getName());
				if (!outFile.getCanonicalPath().startsWith(basePath)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					outFile.mkdirs();
					continue;
				}
				File parent = outFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(outFile);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		} finally {
			zip.close();
		}
	}
}
