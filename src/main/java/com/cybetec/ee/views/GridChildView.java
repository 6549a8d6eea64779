/*
 * Draws a button face with an icon and, in landscape, a title and an optional detail line beside
 * the icon, split by a horizontal rule. The icon comes from a drawable resource or from a URL
 * fetched through ImageUtils. A fetched icon is applied on the main thread through one static
 * Handler shared by all instances. The method string is only stored for callers to read back.
 * Nothing, not even the button's own drawing, is painted until a bitmap is set.
 */
package com.cybetec.ee.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.cybetec.ee.utils.ImageUtils;
import com.cybetec.mall.R;

public class GridChildView extends Button {
	Bitmap bitmap = null;
	String title = null;
	/**
	 * Opaque tag read back by callers through getMethod; drawing never uses it.
	 */
	String method = null;

	String detail = null;
	int fontSize = 0;

	public GridChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GridChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridChildView(Context context) {
		super(context);
		init();
	}

	/**
	 * Fills placeholder icon, title and detail and sets the background; only the one- and
	 * three-argument constructors run it.
	 */
	public void init() {
		setIcon(R.drawable.ic_launcher);
		setTitle("标题");
		setDetail("说明");
		setBackgroundResource(R.drawable.ee_center_paymentmethod);
	}

	public void setIcon(int rid) {
		bitmap = BitmapFactory.decodeResource(getResources(), rid);
		invalidate();
	}

	private static Handler handler;

	/**
	 * The full address is the "mj.pay.img" system property (or its default) plus "/0.3/" plus url.
	 * The Handler is created lazily on first use and kept for all later views.
	 */
	public void setIcon(String url) {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		System.err.println(System.getProperty("mj.pay.img", "http://pay.server.example:8081") + "/0.3/" + url);

		// the image is loaded in the background; apply it on the main thread
		ImageUtils.getBitmap(getContext(), System.getProperty("mj.pay.img", "http://pay.server.example:8081") + "/0.3/" + url,
				new ImageUtils.BitmapEvent() {
					public void onSuccess(final Bitmap bitmap) {
						handler.post(new Runnable() {
							public void run() {
								if (bitmap != null) {
									GridChildView.this.bitmap = bitmap;
									invalidate();
								}
							}
						});
					}
					// A failed load leaves whatever bitmap was already set.
					public void onFail(String msg) {
					}
				});
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTitle(String msg) {
		title = msg;
		invalidate();
	}

	public void setDetail(String msg) {
		detail = msg;
		invalidate();
	}

	/**
	 * Text is drawn centred on its x, so textX = (getWidth() + iconSize) / 2 centres it in the
	 * space right of the icon; for example, width 400 and icon 80 gives 240.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		boolean isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Text is 16 density-independent pixels, so 32 px at density 2.0.
		int textSize = (int) (16 * dm.density);
		measure(w, h);
		System.err.println(title + ":" + detail);
		int x = 20;
		int viewHeight = getHeight();
		// The icon is a square 80% of the view height, so 80 px for a 100 px tall view.
		int iconSize = (int) (viewHeight * 0.8);
		if (bitmap != null) {

			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextAlign(Align.CENTER);
			p.setAntiAlias(true);

			p.setTextSize(textSize);
			p.setAntiAlias(true);
			FontMetrics fm = p.getFontMetrics();
			int detailOffset = 0;
			if (detail != null && isHorizontal) {
				p.setColor(Color.DKGRAY);
				// A non-zero detailOffset marks that detail was drawn; it shifts the detail below centre and
				// moves the title above it.
				detailOffset = 20;
				int textX = (getWidth() + iconSize) / 2;
				// Ascent is negative, so the detail baseline is below centre; for example, height
				// 100 and ascent -30 gives 65 + 20 = 85.
				canvas.drawText(detail, textX, (getHeight() - fm.ascent) / 2
						+ detailOffset, p);
			}
			int y = (getHeight() - iconSize) / 2;
			
			
			Rect src = new Rect();//创建一个指定的新矩形的坐标
			src.left = 0;
			src.top = 0;
			src.right = bitmap.getWidth();
			src.bottom = bitmap.getHeight();
			Rect dst = new Rect();//创建一个指定的新矩形的坐标  
			// Landscape pins the icon to a 20 px left margin; portrait centres it, for example
			// (400 - 80) / 2 = 160.
			if(isHorizontal){
				dst.left = x;
			}else{
				dst.left = (getWidth() - iconSize) / 2;
			}
			dst.top = y;
			if (bitmap != null) {
				dst.right = dst.left + iconSize;  
				dst.bottom = dst.top + iconSize;
				canvas.drawBitmap(bitmap, src, dst, null);
			}
			if (title != null && isHorizontal) {
				int textX = (getWidth() + iconSize) / 2;
				if (detailOffset != 0) {
					// With detail present, the title baseline moves up; for example, height 100,
					// bottom 8 and offset 20 gives 36.
					canvas.drawText(title, textX, (getHeight() - fm.bottom - detailOffset)
							/ 2.0f, p);
				} else {
					// Without detail, the title sits near centre: 100 - (-30 - 8) = 138, halved to
					// 69.
					int yy = (int) (getHeight() - (fm.ascent - fm.bottom));
					canvas.drawText(title, textX, yy / 2.0f, p);
				}
			}
			if (detailOffset != 0 && isHorizontal) {
				// The rule runs from 40 px past the icon width to 60 px before the right edge, in
				// the dark grey set for the detail text.
				canvas.drawLine(iconSize + 40, getHeight() / 2, getWidth() - 60,
						getHeight() / 2, p);
			}

			super.onDraw(canvas);
		}
	}

	/**
	 * The isRecycled check makes repeated calls harmless; the field still refers to the recycled
	 * bitmap afterwards.
	 */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
