/*
 * Small text helpers; unZip undoes the server's encoding of replies, which is Base64 text wrapping
 * GZIP-compressed UTF-8.
 */
package com.elbevio.college.system;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null转为"",非null原样返回
	 */
	public static String toEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * 转为long,不能转换时返回-1
	 */
	public static long parseLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			// A real "-1" also returns -1, so callers cannot tell it from bad input such as null
			// or "12a".
			return -1;
		}
	}

	/**
	 * 按分隔符拆分(分隔符不是正则)
	 */
	public static List<String> split(String str, String separator) {
		List<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		// Splits on the literal text: "a,,b" with "," gives [a, , b], and a string without the
		// separator gives a one-item list.
		while ((index = str.indexOf(separator, start)) >= 0) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		// The part after the last separator is always added, so a trailing separator yields a
		// trailing "".
		list.add(str.substring(start));
		return list;
	}

	/**
	 * 解压服务端数据: Base64文本 -> GZIP -> UTF-8文本, 不能解压时返回""
	 */
	public static String unZip(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
					data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
