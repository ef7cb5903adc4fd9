// Stand-in for AndEngine's RatioResolutionPolicy: the render view takes the largest size of the given aspect ratio that fits the space offered.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int width = MeasureSpec.getSize(pWidthMeasureSpec);
		final int height = MeasureSpec.getSize(pHeightMeasureSpec);
		if ((float) width / height > mRatio) {
			pRenderSurfaceView.setMeasuredDimensionProxy(Math.round(height * mRatio), height);
		} else {
			pRenderSurfaceView.setMeasuredDimensionProxy(width, Math.round(width / mRatio));
		}
	}
}
