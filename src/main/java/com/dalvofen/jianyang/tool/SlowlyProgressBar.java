/*
 * Turns a loading percentage into the width of a bar view, with the full width given in pixels,
 * and hides the bar once loading reaches 100.
 */
package com.dalvofen.jianyang.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * 网页顶部进度条：view 的宽度随进度变化，加载完成(100)后隐藏
 */
public class SlowlyProgressBar {
	private View view;
	private int width;

	public SlowlyProgressBar(View view, int width) {
		this.view = view;
		this.width = width;
	}

	// 进度条高度(dp)
	public SlowlyProgressBar setViewHeight(int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Converts dp to pixels: 3 dp at density 2.0 gives 6 px.
		params.height = (int) (height * view.getResources().getDisplayMetrics().density);
		view.setLayoutParams(params);
		return this;
	}

	public void setProgress(int progress) {
		if (progress >= 100) {
			view.setVisibility(View.GONE);
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Integer arithmetic: width 1080 at progress 45 gives 486 px; multiplying before dividing
		// keeps the precision.
		params.width = width * progress / 100;
		view.setLayoutParams(params);
		view.setVisibility(View.VISIBLE);
	}
}
