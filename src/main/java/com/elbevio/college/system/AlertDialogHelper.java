/*
 * Builds and shows a full-screen advertisement dialog whose picture and link come from the ad
 * details held by SharedDataManager, and handles taps on that picture and on the close button.
 * creatDialog inflates the layout and has BitmapUtils load the picture into the ImageView. It then
 * registers this object as the click listener of both views, and creates, configures and shows the
 * Dialog kept in alertDialog. onClick reads that same field, so it relies on creatDialog having
 * run first.
 */
package com.elbevio.college.system;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.elbevio.college.R;

public class AlertDialogHelper implements OnClickListener {
	public static final int AD_DIALOG = 1; // 广告dialog
	private LayoutInflater inflater = null;
	private Dialog alertDialog;
	private View adDialogView;
	private String url;
	private Context context;
	private SharedDataManager sharedDataManager;
	private BitmapUtils bitmapUtils;
	
	public AlertDialogHelper(Context context) {
		this.context = context;
		sharedDataManager = SharedDataManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// RGB_565 stores two bytes per pixel with no alpha, which halves the memory the ad picture
		// needs compared with ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	/**
	 * Does the same setup as the other constructor, but uses the given SharedDataManager instead
	 * of fetching the shared instance.
	 */
	public AlertDialogHelper(Context context, SharedDataManager sharedDataManager) {
		this.context = context;
		this.sharedDataManager = sharedDataManager;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/** 创建广告Dialog并显示 */
	public void creatDialog() {
		adDialogView = inflater.inflate(R.layout.skg_ad_dialoglayout, null);
		ImageView adDialogImg = (ImageView) adDialogView
				.findViewById(R.id.skg_ad_img); // 找到广告dialog的图片
		ImageButton canleBtn = (ImageButton) adDialogView
				.findViewById(R.id.skg_ad_cancle); // 找到广告dialog的按钮
		bitmapUtils.display(adDialogImg, sharedDataManager.getAdDetailEntity()
				.getDialogImageUrl());
		adDialogImg.setOnClickListener(this);
		canleBtn.setOnClickListener(this);
		setAlertDialog(new Dialog(context, R.style.Translucent_NoTitle));
		Window window = getAlertDialog().getWindow();
		// requestWindowFeature has to come before setContentView, which is why the content is set
		// only after it.
		getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setWindowAnimations(android.R.style.Animation_Dialog);
		getAlertDialog().setContentView(adDialogView);
		// Makes the dialog window fill the whole screen in both directions.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getAlertDialog().show();
	}

	/** 设置Dialog */
	public void setAlertDialog(Dialog alertDialog) {
		this.alertDialog = alertDialog;
	}

	/** 获得dialog */
	public Dialog getAlertDialog() {
		return alertDialog;
	}

	/** 设置url */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 获得url */
	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skg_ad_img:
			// The link is followed only when it is neither null nor empty; otherwise the tap just
			// closes the dialog.
			if (sharedDataManager.getAdDetailEntity().getAdDialogJumpToUrl() != null
					&& !""
							.equals(sharedDataManager.getAdDetailEntity()
									.getAdDialogJumpToUrl())) {
				Uri uri = Uri.parse(sharedDataManager.getAdDetailEntity()
						.getAdDialogJumpToUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
				getAlertDialog().dismiss();
				AppManager.IS_AD_SHOW = false;// 置广告显示结束
			} else {
				getAlertDialog().dismiss();
			}

			break;
		case R.id.skg_ad_cancle:
			getAlertDialog().dismiss();
			AppManager.IS_AD_SHOW = false;// 置广告显示结束
			break;
		default:
			break;
		}
	}
}
