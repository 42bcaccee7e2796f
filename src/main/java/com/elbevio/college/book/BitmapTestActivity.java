/*
 * Writes a compressed copy of the launcher icon as a PNG under the app's image directory, then
 * shows the image read back for that path in a full-screen ImageView. The remaining methods are
 * standalone helpers that share no state. They log storage directories and memory figures, pick an
 * external or data root path, and compute free space on a file system. Two more read or write a
 * whole text file.
 */
package com.elbevio.college.book;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import com.elbevio.college.R;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.ImageHelp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class BitmapTestActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The save runs before the read below, both using the same relative name; if it throws,
		// the exception is only printed and the read still runs.
		try {
			SaveImageToSDCard(
					"/AC/BC/11-11",
					ImageHelp.compressImageByBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.ic_launcher)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImageView iv = new ImageView(this);
		iv.setImageBitmap(ImageHelp.getimage("/AC/BC/11-11", 100));
		setContentView(iv);

	}

	public void SaveImageToSDCard(String f_Name, Bitmap bitmap)
			throws IOException {
		String fileName = Constant.GET_PATH_IMAGE() + f_Name;
		File i_file = new File(fileName);

		if (!i_file.exists()) {
			// The parent directory is everything before the last slash, so for the base path plus
			// /AC/BC/11-11 it is the base path plus /AC/BC, created with any missing ancestors.
			String dir = fileName.substring(0, fileName.lastIndexOf("/"));
			File dir_file = new File(dir);
			if (!dir_file.exists()) {
				dir_file.mkdirs();
			}

			i_file.createNewFile();
		} else {
			// An existing file is deleted and recreated, so its old contents are replaced.
			i_file.delete();
			i_file.createNewFile();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();

		FileOutputStream fos = new FileOutputStream(i_file);
		try {
			fos.write(bytes);

			fos.flush();
		} finally {
			// Closing in finally releases the stream even when write or flush throws.
			fos.close();
		}
	}

	public void test1() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		}
		File sdcardDir = Environment.getExternalStorageDirectory();
		Log.e("FILE", "sdcardDir " + sdcardDir.getAbsolutePath());

		// File API
		File fileDir = this.getFilesDir();
		Log.e("FILE", "fileDir " + fileDir.getAbsolutePath());

		// File API
		File cachedir = this.getCacheDir();
		Log.e("FILE", "cachedir " + cachedir.getAbsolutePath());

	}

	public static String getExternalStoragePath() {
		String state = android.os.Environment.getExternalStorageState();// 判断是否存在SD卡
		String sdPath = null;
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)
				&& android.os.Environment.getExternalStorageDirectory().canWrite()) {// 判断是否可写
			sdPath = android.os.Environment.getExternalStorageDirectory()
					.getPath();// 获取sd卡根目录，此时sdPath类似/mnt/sdcard
		} else {
			sdPath = android.os.Environment.getDataDirectory().getPath();// 获取手机根目录，此时sdPath类似/data
		}
		return sdPath;
	}

	/****
	 * 获取可用空间
	 */
	public static long getAvailableStore(String filePath) {
		// 获取路径所在文件系统的信息
		StatFs statFs = new StatFs(filePath);
		// 获取block的SIZE
		long blocSize = statFs.getBlockSize();
		// 可使用的Block的数量
		long availaBlock = statFs.getAvailableBlocks();
		// Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
		// 4096000.
		long availableSpare = availaBlock * blocSize;
		return availableSpare;
	}

	// 简单获取
	private void displayBriefMemory() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// Shifting right by 20 turns bytes into whole megabytes: 536870912 >> 20 is 512.
		Log.i("System.out", "系统剩余内存:" + (info.availMem >> 20) + "MB");
		Log.i("System.out", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("System.out", "当系统剩余内存低于" + (info.threshold >> 20)
				+ "MB时就看成低内存运行");
	}

	/**
	 * 读取SD卡中文本文件
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public String readSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		FileInputStream fis = new FileInputStream(file);
		try {
			// The buffer is sized from available(), the byte count the stream reports as readable,
			// and the bytes are decoded as UTF-8.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			return res;
		} finally {
			fis.close();
		}
	}

	/**
	 * 写入内容到SD卡中的txt文本中
	 * 
	 * @param fileName
	 *            文件路径
	 * @param write_str
	 *            要写入的字符串
	 * @throws IOException
	 */
	public void writeSDFile(String fileName, String write_str)
			throws IOException {

		File file = new File(fileName);
		// A directory at that path is deleted before a file is created there.
		if (file.isDirectory()) {
			file.delete();
		}

		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);

		// getBytes uses the platform default charset, while readSDFile decodes as UTF-8.
		byte[] bytes = write_str.getBytes();
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}

	}

}
