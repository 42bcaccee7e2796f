/*
 * Shows a fixed list of prepared views as pager pages. instantiateItem attaches the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * that key by identity, and destroyItem detaches the view again.
 */
package com.elbevio.college.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a fixed list of views. Each page object is the view itself.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MyPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view that still has a parent cannot be added again when the page comes back.
		container.removeView(views.get(position));
	}
}
