/*
 * Draws a ring-shaped storage gauge whose look is picked by state. State 0 paints a faint filled
 * disc, 1 grows a gradient arc from twelve o'clock toward a target angle, and 2 holds the finished
 * arc and expands two halo circles. setSpinAngle starts state 1. While spinning, each onDraw calls
 * advanceSweep, which adds 2 degrees and invalidates, so drawing drives itself frame by frame
 * until the target is reached. Then startPulseAnimation runs a one-second ValueAnimator that feeds
 * pulseOffset. onSizeChanged must have run before setSpinAngle, since it sets arcBounds and both
 * shaders.
 */
package com.ralrobex.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.util.display.DensityUtil;
import com.ralrobex.util.Logger;

public class StorageAniView extends View {

	public final static int strokeWidthLarge = DensityUtil.dipToPx(5);
	public final static int strokeWidthSmall = DensityUtil.dipToPx(2);

	private RectF arcBounds;
	private Paint paint;
	private int state;
	private float targetAngle;
	private float sweepAngle;
	private Shader sweepShader;
	private float pulseOffset;
	private boolean spinning;
	private Shader gradientShader;

	public StorageAniView(Context context) {
		this(context, null);
	}

	public StorageAniView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StorageAniView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		state = 0;
		targetAngle = 0;
		sweepAngle = 0;
		pulseOffset = 0;
		spinning = false;
		init();
	}

	public void init() {
		arcBounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		state = 0;
		Logger.debug("StorageAniView", "getWidth " + getWidth() + " getHeight: " + getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gauge square is half the shorter side and centred; a 400×300 view gives a 150-pixel
		// square from (125,75) to (275,225).
		float shortestSideLength = getWidth() < getHeight() ? getWidth() : getHeight();
		// 圆饼动画
		arcBounds.set(getWidth() / 2 - shortestSideLength * 0.25f, getHeight() / 2 - shortestSideLength * 0.25f, getWidth() / 2 + shortestSideLength * 0.25f, getHeight() / 2
				+ shortestSideLength * 0.25f);
		sweepShader = new SweepGradient(getWidth() / 2, getHeight() / 2, COLOR_1, COLOR_2);
		// The start colour has a zero alpha byte, so the halos fade from transparent at the
		// bottom-left to opaque at the top-right.
		gradientShader = new LinearGradient(0, getHeight(), getWidth(), 0, 0x493E61, 0xFF493E61, Shader.TileMode.REPEAT);
	}

	public void setSpinAngle(float angle) {
		targetAngle = angle;
		sweepAngle = 0f;
		pulseOffset = 0;

		spinning = true;
		state = 1;

		paint.setStyle(Paint.Style.STROKE);
		advanceSweep();

		Logger.debug("StorageAniView", "dimens = "
				+ DensityUtil.pxToDip(getResources().getDimension(R.dimen.home_main_grid_margin_bottom)));
	}

	public void advanceSweep() {
		if (sweepAngle < targetAngle) {
			// Fixed 2-degree steps can overshoot, so a target of 91 stops at 92. Speed follows the
			// frame rate: 180 degrees takes 90 frames.
			sweepAngle += 2;
			invalidate();
		} else {
			spinning = false;
			state = 2;
			startPulseAnimation();
		}
	}

	public void startPulseAnimation() {
		// 光圈动画
		ValueAnimator animator = ValueAnimator.ofFloat(0, 0.5f * arcBounds.width());
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				pulseOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case 0:
			paint.setColor(0xffffffff);
			// 画背景(背景都是白色的)
			canvas.drawArc(arcBounds, 0, 0, true, paint);
			paint.setColor(0x4cffffff);
			// 画占比弧形(未填充部分)
			canvas.drawArc(arcBounds, 0, 360, true, paint);
			break;
		case 1:
			// 进度查询状态
			canvas.save();
			// Rotating by -90 moves drawArc's zero angle from three o'clock to twelve.
			canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
			// 画占比弧形(填充部分)
			paint.setShader(sweepShader);
			canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);

			// reset clears the shader, so the remaining track is drawn in a flat colour.
			paint.reset();
			// 画无效区域

			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xff403f65);
			paint.setStrokeWidth(strokeWidthLarge);
			canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, paint);

			canvas.restore();

			break;
		case 2:
			// 画动画完成后的效果
			// 画占比弧形(填充部分)

			canvas.save();
			canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidthLarge);
			paint.setShader(sweepShader);
			canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);

			paint.reset();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xff403f65);
			paint.setStrokeWidth(strokeWidthLarge);
			canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, paint);

			canvas.restore();

			// 画动画缩放光的效果
			paint.setStrokeWidth(strokeWidthSmall);
			paint.setShader(gradientShader);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, arcBounds.width() / 2.0f + pulseOffset, paint);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, arcBounds.width() + pulseOffset, paint);
			paint.reset();
			paint.setAntiAlias(true);
			break;
		default:
			break;
		}

		if (spinning) {
			advanceSweep();
		}
	}

	final static private int COLOR_1 = 0xFFFF9663;
	final static private int COLOR_2 = 0xFFFE6564;

}
