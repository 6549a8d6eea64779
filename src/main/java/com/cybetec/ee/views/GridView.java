/*
 * Lays out its children in two regions instead of a plain linear row. The first child fills a left
 * block, and every later visible child is stacked top-down in a right column. addChild builds each
 * child as a GridChildView, and only the first one added gets its detail text. The height is the
 * larger of the column's total height and three times the first child's height. The children made
 * by addChild are kept in a list so recycle can free their bitmaps.
 */
package com.cybetec.ee.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GridView extends LinearLayout {

	ArrayList<GridChildView> children = new ArrayList<GridChildView>();
	/**
	 * Counts addChild calls and never goes down, so only the very first call gets its detail text
	 * through the post-increment test.
	 */
	int addedCount = 0;

	@SuppressLint("NewApi")
	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView(Context context) {
		super(context);
	}

	public void addChild(String name, String detail, String icon) {
		addChild(name, detail, icon, null);
	}

	public void addChild(String name, String detail, String icon,
			OnClickListener listener) {
		// The method tag defaults to an empty string.
		addChild(name, detail, icon, "", listener);
	}

	/**
	 * icon is a path for the URL loader, not a resource id. A null listener leaves the child
	 * without a click handler.
	 */
	public void addChild(String name, String detail, String icon, String method,
			OnClickListener listener) {
		GridChildView g = new GridChildView(getContext());
		g.setTitle(name);
		if (addedCount++ == 0) {
			g.setDetail(detail);
		} else {
			g.setDetail(null);
		}
		g.setIcon(icon);
		g.setMethod(method);
		children.add(g);
		if (listener != null)
			g.setOnClickListener(listener);
		addView(g);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		
		int count = getChildCount();
		View first = null;
		int index = 0, columnHeight = 0;
		int maxWidth = (r - l);
		// The column starts at width / 1.68, so a 1000 px wide view puts it at 595.
		int columnLeft = (int) ((r - l) / 1.68);

		// the first child fills the left part, the others stack on the right
		if (index < count)
			first = getChildAt(index);
		for (index = index + 1; index < count; index++) {
			View c = getChildAt(index);
			if (c.getVisibility() != View.GONE) {
				// Measure spec 0 is UNSPECIFIED, so each child reports its natural height.
				c.measure(0, 0);
				int h = c.getMeasuredHeight();
				columnHeight += h; 
				c.layout(columnLeft, columnHeight - h, r, columnHeight);
			}
		}
		
		// With no visible children in the column, the first child takes the full width.
		if(columnHeight == 0){
			columnLeft=maxWidth;
		}
		
		// For example, three column children of 100 px sum to 300, and a first child measured at
		// 120 raises this to 360.
		if (first != null)
			if (first.getMeasuredHeight() * 3 > columnHeight) {
				columnHeight = first.getMeasuredHeight() * 3;
			}
		
		
		if (first != null) {
			first.layout(0, 0, columnLeft, columnHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int y = 0;
		for (int index = 1; index < count; index++) {
			View c = getChildAt(index);
			if (c.getVisibility() != View.GONE) {
				c.measure(0, 0);
				int h = c.getMeasuredHeight();
				y += h;
			}
		}
		// getChildAt(0) returns null when there are no children. The comparison uses the height
		// from super.onMeasure before the child is re-measured.
		View view = getChildAt(0);
		if (view != null) {
			if (view.getMeasuredHeight() * 3 > y) {
				view.measure(0, 0);
				y = view.getMeasuredHeight() * 3;
			}

		}
		setMeasuredDimension(width, y);
	}

	/**
	 * Views added directly with addView are not in this list and are not recycled.
	 */
	public void recycle() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).recycle();
		}
	}
	
}
