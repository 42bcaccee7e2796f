/*
 * Runs blocking HTTP calls and reports each as a Message instead of throwing. requestStringData
 * posts form text and decodes the reply with StringUtil.unZip. downloadZip streams a file into the
 * data folder and reports percentages to a DownLoaderTask. Both use 15 s connect and 30 s read
 * timeouts, disconnect in every case, and must run off the main thread.
 */
package com.elbevio.college.system;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求基类. Results are Messages: what 1000 on success, 9000 with an error text in obj.
 */
public class HttpHelper {

	/** 语言(国家) */
	protected String language;

	/**
	 * 同步POST表单数据(UTF-8), 成功时obj为解压后的JSON文本
	 */
	protected Message requestStringData(String url, String postData) {
		Message msg = new Message();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(postData.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, redirects and 204 included, is reported as a failure with
			// the code in the text.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				msg.what = 9000;
				msg.obj = "服务器响应错误：" + conn.getResponseCode();
				return msg;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				body.write(buf, 0, len);
			}
			in.close();
			msg.what = 1000;
			// Because unZip returns "" for text it cannot decode, a what of 1000 can still carry
			// an empty string.
			msg.obj = StringUtil.unZip(new String(body.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			// Every exception, from a bad URL to a dropped connection, ends here with the same
			// text.
			msg.what = 9000;
			msg.obj = "网络连接失败，请检查网络";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return msg;
	}

	/**
	 * 下载文件到数据目录, 成功时obj为文件的绝对路径
	 */
	protected Message downloadZip(String url, String postData,
			String fileName, DownLoaderTask task) {
		Message msg = new Message();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				msg.what = 9000;
				msg.obj = "下载失败：" + conn.getResponseCode();
				return msg;
			}
			int total = conn.getContentLength();
			File file = new File(Constant.GET_PATH_DATA() + "/" + fileName);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			long current = 0;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				current += len;
				if (task != null && total > 0) {
					// Whole percent in long arithmetic: 2048 of 8192 bytes gives 25, sent as
					// "25%". When the length is unknown, total is -1 and no progress is sent.
					task.SetProgress(current * 100 / total + "%");
				}
			}
			in.close();
			out.close();
			msg.what = 1000;
			msg.obj = file.getAbsolutePath();
		} catch (Exception e) {
			msg.what = 9000;
			msg.obj = "下载失败，请检查网络";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return msg;
	}
}
