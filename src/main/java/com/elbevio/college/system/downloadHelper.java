/*
 * Downloads a zip named after an id through the HttpHelper superclass and unpacks it into a folder
 * for that id under the image path. The inherited downloadZip reports through a Message whose what
 * is 1000 with the saved file name in obj on success. This class then unzips and returns 1000 with
 * an empty obj, or 9000 with an error text when unpacking fails. The static unZipFiles methods
 * reject any entry whose canonical path falls outside the target folder before writing it.
 */
package com.elbevio.college.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class downloadHelper extends HttpHelper {

	
	private Context context;
	/**
	 * Stores the device locale's country code in the inherited language field.
	 */
	public downloadHelper(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		language = config.locale.getCountry();
	}

	static final String DOWNLOAD_URL = "http://cdn.example/upload/";
	


	/**
	 * The id is sent in the form body and also forms the URL and file name; an encoding failure
	 * just leaves the body empty.
	 */
	public Message downloadZip(String id, DownLoaderTask task) {
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("id="
					+ URLEncoder.encode(StringUtil.toEmpty(id), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.downloadZip(DOWNLOAD_URL+id+".zip", postData.toString(),id+".zip", task);
		if (msg.what == 1000) {
			String filename = (String) msg.obj;
			try {
				unZipFiles(
						filename,
						new StringBuilder().append(Constant.GET_PATH_IMAGE())
								.append("/").append(id).append("/").toString());
			} catch (IOException e) {
				msg.what = 9000;
				msg.obj = "解压文件失败";

				return msg;
			}
			
			msg.what = 1000;
			msg.obj = "";

			return msg;
		}

		return msg;
	}

	/**
	 * 解压缩zip包
	 * 
	 * @param zipPath zip的路径
	 * @param descDir 要解压的目录
	 * 
	 * @throws IOException
	 *             if the unzipping fails
	 */
	public static void unZipFiles(String zipPath, String descDir)
			throws IOException {
		unZipFiles(new File(zipPath), descDir);
	}

	/**
	 * 解压缩zip包
	 * 
	 * @param zipFile
	 *            zip文件
	 * @param descDir
	 *            要解压的目录
	 * 
	 * @throws IOException
	 *             if the unzipping fails
	 */
	@SuppressWarnings("rawtypes")
	public static void unZipFiles(File zipFile, String descDir)
			throws IOException {
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		// Each entry's canonical path must start with this path plus a separator, so a sibling
		// folder that shares the prefix does not pass.
		String basePath = pathFile.getCanonicalPath();
		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();

			String zipEntryName = entry.getName();

			// Backslashes become slashes so the parent folder can be found by the last '/'.
			String outPath = (descDir + zipEntryName).replaceAll("\\\\", "/");
			if (!new File(outPath).getCanonicalPath().startsWith(basePath + File.separator)) {
				zip.close();
				throw new IOException("Invalid zip entry: " + zipEntryName);
			}
			InputStream in = zip.getInputStream(entry);

			File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			if (!file.exists()) {
				file.mkdirs();
			}

			// For directory entries only the folders are created before the loop moves on.
			if (new File(outPath).isDirectory()) {
				continue;
			}
			System.out.println(outPath);

			OutputStream out = new FileOutputStream(outPath);
			try {
				byte[] buf1 = new byte[1024];
				int len;
				while ((len = in.read(buf1)) > 0) {
					out.write(buf1, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		zip.close();

	}
	
}
