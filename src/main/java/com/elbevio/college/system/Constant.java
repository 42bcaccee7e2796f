/*
 * Holds the server addresses and relative URIs the app builds its requests from, and works out
 * where downloaded data and images are stored on the device.
 */
package com.elbevio.college.system;

import android.os.Environment;

/**
 * 系统常量
 * 
 */
public class Constant {

	/** 应用名称 */
	public static final String SYSTEM_NAME = "College";

	/** 服务器WEB地址 */
	public static final String SERVER_URL = "http://203.0.113.10/ebook/webService";

	public static final String UPLOAD_ADDRESS = "http://cdn.example/";

	public static final String SERVER_ADDRESS = "http://203.0.113.10/";

	/** 资料地址 */
	public static final String SERVER_DOWNLOAD = "http://cdn.example/upload";

	/** 帮助中心地址 */
	public static final String FAQ_URI = "ebook/service/";

	/** 系统检测地址 */
	public static final String SYSTEM_CHECK_URI = "/mobile/systemstatus.html";

	/** 用户声音地址 */
	public static final String VOC_URI = "/mobile/appguide/itvoc.jsp";

	/**
	 * 得到图片存储路径
	 */
	public static String GET_PATH_IMAGE() {
		// Images sit in a subfolder of the data path, so the archives and their unpacked contents
		// share one root.
		return GET_PATH_DATA() + "/image";
	}

	public static String GET_PATH_DATA() {
		String path;
		String status = Environment.getExternalStorageState();
		// External storage is used only when it is mounted and writable, which is checked again on
		// every call. Otherwise the same suffix goes under the system data directory.
		if (status.equals(Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			path = Environment.getExternalStorageDirectory()
					.getPath() + "/Android/data/xes/data";
		} else {
			path = Environment.getDataDirectory().getPath()
					+ "/Android/data/xes/data";
		}
		return path;
	}
}
