/*
 * Server reply that adds a list of ChapterInfo entries.
 */
package com.elbevio.college.entity;

import java.util.List;

/**
 * 需要下载的章节列表结果
 */
public class DataResult extends BaseResult {

	private List<ChapterInfo> chapter;

	public List<ChapterInfo> getChapter() {
		return chapter;
	}
}
