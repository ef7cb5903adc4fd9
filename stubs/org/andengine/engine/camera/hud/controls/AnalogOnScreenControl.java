// Stand-in for AndEngine's AnalogOnScreenControl: an on-screen analog stick; a quick tap on it (released within 200 ms) is reported as a click.
package org.andengine.engine.camera.hud.controls;

import android.os.SystemClock;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnalogOnScreenControl extends BaseOnScreenControl {
	private static final long CLICK_MILLISECONDS = 200;

	private long mGrabTime;

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates,
				pVertexBufferObjectManager, pAnalogOnScreenControlListener);
	}

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		this(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, null,
				pAnalogOnScreenControlListener);
	}

	@Override
	protected void onControlGrabbed() {
		mGrabTime = SystemClock.uptimeMillis();
	}

	@Override
	protected void onControlReleased() {
		if (SystemClock.uptimeMillis() - mGrabTime <= CLICK_MILLISECONDS) {
			((IAnalogOnScreenControlListener) getOnScreenControlListener()).onControlClick(this);
		}
	}

	public interface IAnalogOnScreenControlListener extends IOnScreenControlListener {
		void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}
}
