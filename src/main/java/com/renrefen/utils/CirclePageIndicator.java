/*
 * Draws one dot per adapter page, evenly spaced and centred, with a filled dot over them at the
 * current position. Pager callbacks update mCurrentPage and mPageOffset and then invalidate, and
 * onDraw reads only those two fields. Snap decides which callback moves the fill: onPageScrolled
 * when it is off, onPageSelected when it is on. setViewPager must run before setCurrentItem, which
 * calls the pager directly.
 */
package com.renrefen.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page filled. It listens to the pager and passes
 * every page change on to the listener set with setOnPageChangeListener. With snap on, the filled
 * dot jumps when a page is selected instead of following the swipe.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private boolean mSnap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, so the dots keep their physical size on any screen.
		radius = 4 * getResources().getDisplayMetrics().density;
		paintPage.setColor(0xFFBDBDBD);
		paintFill.setColor(0xFF2E7D32);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is one diameter plus vertical padding, passed through resolveSize so the parent's
		// spec can still limit it.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float gap = 3 * radius;
		// Dots are 3 radii apart and centred: radius 8, three dots and width 200 give gap 24 and
		// left (200 - 48) / 2 = 76, so the dots sit at 76, 100 and 124.
		float left = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, y, radius, paintPage);
		}
		// While swiping, the fill sits between dots: page 1 at offset 0.5 gives 1.5, drawn at 76 +
		// 1.5 × 24 = 112.
		float position = mCurrentPage + (mSnap ? 0 : mPageOffset);
		canvas.drawCircle(left + position * gap, y, radius, paintFill);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// ViewPager keeps only one listener set this way, so outside listeners must go through
		// setOnPageChangeListener here to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!mSnap) {
			mCurrentPage = position;
			mPageOffset = positionOffset;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mSnap) {
			mCurrentPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
