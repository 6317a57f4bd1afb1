/*
 * A bevelled LinearLayout that, on each draw, measures where its child home_page_box_layout sits
 * relative to itself and passes those bounds to a HomeBoxBounds; it also forwards size changes to
 * an optional listener.
 */
package com.ralrobex.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.common.OnSizeChangedListener;
import com.ralrobex.common.ui.BevelLinearLayout;
import com.ralrobex.home.view.bounds.HomeBoxBounds;

public class StorageLayout extends BevelLinearLayout {

	private View boxLayout;
	private HomeBoxBounds boxBounds;

	private int[] windowLocation = new int[2];
	private int[] boxLocation = new int[2];
	private OnSizeChangedListener sizeChangedListener;

	public StorageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public StorageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public StorageLayout(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		// ViewGroups skip onDraw by default, and without this the box bounds would never be
		// updated.
		setWillNotDraw(false);
		setMode(MODE_BOTTOM);
		setDegree(12.0);

		boxBounds = new HomeBoxBounds();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// drawBoxBounds dereferences this view, so the inflated layout must contain that id.
		boxLayout = this.findViewById(R.id.home_page_box_layout);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
		}
	}

	public void setViewOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawBoxBounds(canvas);
	}

	private void drawBoxBounds(Canvas canvas) {
		getLocationInWindow(windowLocation);
		boxLayout.getLocationInWindow(boxLocation);

		// Subtracting the two window positions gives the box's offset in this layout's
		// coordinates; a layout at (0,200) and a box at (20,260) give left 20 and top 60.
		int left = boxLocation[0] - windowLocation[0];
		int top = boxLocation[1] - windowLocation[1];
		int right = left + boxLayout.getWidth();
		int bottom = top + boxLayout.getHeight();

		boxBounds.update(left, top, right, bottom);

	}

}
