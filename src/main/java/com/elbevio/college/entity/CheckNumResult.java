/*
 * Server reply that adds a grade list and a province list to the shared result fields.
 */
package com.elbevio.college.entity;

import java.util.List;

/**
 * 验证码及年级、省份列表结果
 */
public class CheckNumResult extends BaseResult {

	private List<String> gradeList;

	private List<String> provinceList;

	public List<String> getGradeList() {
		return gradeList;
	}

	public List<String> getProvinceList() {
		return provinceList;
	}
}
