/*
 * Stores and reads ad banner and dialog settings in the private SharedPreferences file
 * "ad_detail". One shared instance holds a single editor created at construction. saveAdDetail
 * writes six keys with a synchronous commit, and getAdDetailEntity reads them back, using "" or 0
 * for any key that has not been written.
 */
package com.elbevio.college.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevio.college.entity.AdDetailEntity;
import com.elbevio.college.entity.BookResult;

public class SharedDataManager {

	private static SharedDataManager instance;
	private SharedPreferences shareData;
	private SharedPreferences.Editor editor;
	private AdDetailEntity entity;

	@SuppressLint("CommitPrefEdits")
	private SharedDataManager(Context context) {
		shareData = context.getSharedPreferences("ad_detail", Context.MODE_PRIVATE);
		editor = shareData.edit();
	}

	/**
	 * Only the Context from the first call is used; later calls get the same instance and their
	 * argument is ignored.
	 */
	public static final SharedDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedDataManager(context);
		}
		return instance;
	}

	public void saveAdDetail(BookResult result){
		editor.putString("adBannerJumpToUrl", result.getAdBannerJumpToUrl());
		editor.putString("adDialogJumpToUrl", result.getAdDialogJumpToUrl());
		editor.putInt("adBannerVersionNum", result.getAdBannerVersionNum());
		editor.putInt("adDialogVersionNum", result.getAdDialogVersionNum());
		editor.putString("bannerImageUrl", result.getBannerImageUrl());
		editor.putString("dialogImageUrl", result.getDialogImageUrl());
		editor.commit();
	}

	/**
	 * Each call builds a new entity and also stores it in the field, replacing the one from the
	 * previous call.
	 */
	public AdDetailEntity getAdDetailEntity(){
		entity = new AdDetailEntity();
		entity.setAdBannerJumpToUrl(shareData.getString("adBannerJumpToUrl", ""));
		entity.setAdBannerVersionNum(shareData.getInt("adBannerVersionNum", 0));
		entity.setAdDialogJumpToUrl(shareData.getString("adDialogJumpToUrl", ""));
		entity.setAdDialogVersionNum(shareData.getInt("adDialogVersionNum", 0));
		entity.setBannerImageUrl(shareData.getString("bannerImageUrl", ""));
		entity.setDialogImageUrl(shareData.getString("dialogImageUrl", ""));
		return entity;
	}


}
