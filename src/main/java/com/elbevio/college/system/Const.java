package com.elbevio.college.system;

/**
 * 常量
 */
public class Const {

	/** 选项标题 */
	public static final String[] optoins_title = { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
}
