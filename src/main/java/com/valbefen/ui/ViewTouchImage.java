package com.valbefen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.EnableDisableViewPager;
import com.valbefen.model.DocumentInfo;
import com.valbefen.model.PageEntry;

import java.util.ArrayList;

/**
 * Shows a page bitmap fitted to the view. A pinch or a double tap zooms, a drag pans while zoomed,
 * and the pager is off while zoomed. The page's regions answer taps through the RegionListener.
 */
public class ViewTouchImage extends ImageView {
	static final float MAX_ZOOM = 4f;

	boolean zoomed;
	Matrix imageMatrix = new Matrix();
	// The fitted page without zoom.
	Matrix savedMatrix = new Matrix();
	ImageView imageView = this;
	View zoomButton;

	private boolean sharp;
	private float lastX, lastY;
	private EnableDisableViewPager pager;
	private RegionListener regionListener;
	private final ArrayList<Region> regions = new ArrayList<Region>();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public ViewTouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
		scaleDetector = new ScaleGestureDetector(context, new PinchListener());
	}

	public void setRegionListener(RegionListener listener) {
		regionListener = listener;
	}

	public void setPager(EnableDisableViewPager pager) {
		this.pager = pager;
	}

	/**
	 * A low-resolution bitmap that comes after the sharp one is dropped; the sharp one keeps the
	 * zoom the user has made.
	 */
	public void setPageBitmap(Bitmap bitmap, boolean highRes) {
		if (sharp && !highRes)
			return;
		sharp = highRes;
		Matrix zoom = new Matrix();
		if (zoomed) {
			savedMatrix.invert(zoom);
			zoom.postConcat(imageMatrix);
		}
		setImageBitmap(bitmap);
		fitPage(zoom);
	}

	/**
	 * Takes the regions of the page, and of the next one when spread, once their page info is
	 * loaded; returns false until then.
	 */
	public boolean setData(int page, boolean spread) {
		ArrayList pages = BaseActivity.currentPages;
		PageEntry first = (PageEntry) pages.get(page);
		PageEntry second = spread && page + 1 < pages.size() ? (PageEntry) pages.get(page + 1) : null;
		if (!first.loaded || (second != null && !second.loaded))
			return false;
		regions.clear();
		addRegions(first, 0, second == null ? 1 : 0.5f);
		if (second != null)
			addRegions(second, 0.5f, 0.5f);
		return true;
	}

	// loc is "left,top,width,height" in the page's normalimg size; kept as parts of the bitmap.
	private void addRegions(PageEntry entry, float offset, float share) {
		ArrayList<DocumentInfo> records = new ArrayList<DocumentInfo>(entry.annotations);
		records.addAll(entry.links);
		records.addAll(entry.notes);
		records.addAll(entry.hotspots);
		for (DocumentInfo record : records) {
			String[] loc = record.location.split(",");
			float left = Float.parseFloat(loc[0].trim()) / entry.width;
			float top = Float.parseFloat(loc[1].trim()) / entry.height;
			float right = left + Float.parseFloat(loc[2].trim()) / entry.width;
			float bottom = top + Float.parseFloat(loc[3].trim()) / entry.height;
			regions.add(new Region(this, record, offset + left * share, top, offset + right * share, bottom));
		}
	}

	boolean tapRegion(float x, float y) {
		for (Region region : regions) {
			if (regionListener != null && getDrawable() != null && region.hitTest(x, y)) {
				RectF box = region.box(imageMatrix);
				regionListener.onRegionStart(region.record, (int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
				return true;
			}
		}
		return false;
	}

	private void moveRegions(Matrix matrix) {
		for (Region region : regions) {
			if (regionListener != null) {
				RectF box = region.box(matrix);
				regionListener.onRegionEnd(region.record, (int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
			}
		}
	}

	private void fitPage(Matrix zoom) {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0)
			return;
		savedMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		imageMatrix.set(savedMatrix);
		imageMatrix.postConcat(zoom);
		updateImageMatrix(this, imageMatrix);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Centres a side of the page that is narrower than the view and keeps a wider one from leaving
	 * a gap, then moves the regions (and the players over them) with the page.
	 */
	static void updateImageMatrix(ImageView view, Matrix matrix) {
		Drawable d = view.getDrawable();
		if (d == null || view.getWidth() == 0)
			return;
		RectF page = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(page);
		matrix.postTranslate(shift(page.left, page.width(), view.getWidth()),
				shift(page.top, page.height(), view.getHeight()));
		if (view instanceof ViewTouchImage)
			((ViewTouchImage) view).moveRegions(matrix);
	}

	private static float shift(float start, float size, int viewSize) {
		if (size <= viewSize)
			return (viewSize - size) / 2 - start;
		return Math.min(0, Math.max(viewSize - size, start)) - start;
	}

	private float zoom() {
		float[] now = new float[9], fit = new float[9];
		imageMatrix.getValues(now);
		savedMatrix.getValues(fit);
		return now[Matrix.MSCALE_X] / fit[Matrix.MSCALE_X];
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoomed = false;
		fitPage(new Matrix());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed && event.getPointerCount() == 1) {
			imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			updateImageMatrix(this, imageMatrix);
			setImageMatrix(imageMatrix);
		}
		// When the first finger of a pinch lifts, the other one goes on.
		int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(keep);
		lastY = event.getY(keep);
		if (pager != null)
			pager.setEnabled(!zoomed);
		return true;
	}

	private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float zoom = zoom();
			float factor = Math.max(1 / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
			imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			zoomed = zoom * factor > 1.01f;
			if (!zoomed)
				imageMatrix.set(savedMatrix);
			updateImageMatrix(ViewTouchImage.this, imageMatrix);
			setImageMatrix(imageMatrix);
			return true;
		}
	}

	/**
	 * A region of the page, held as parts (0..1) of the bitmap's width and height.
	 */
	static class Region extends TouchItem {
		Region(ViewTouchImage owner, DocumentInfo record, float left, float top, float right, float bottom) {
			super(owner, record, null);
			minX = left;
			minY = top;
			maxX = right;
			maxY = bottom;
		}

		RectF box(Matrix matrix) {
			Drawable d = owner.getDrawable();
			RectF box = new RectF(minX * d.getIntrinsicWidth(), minY * d.getIntrinsicHeight(),
					maxX * d.getIntrinsicWidth(), maxY * d.getIntrinsicHeight());
			matrix.mapRect(box);
			return box;
		}

		@Override
		boolean hitTest(float x, float y) {
			return box(owner.imageMatrix).contains(x, y);
		}
	}
}
