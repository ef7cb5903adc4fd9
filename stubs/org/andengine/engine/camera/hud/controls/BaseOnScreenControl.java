// Stand-in for AndEngine's BaseOnScreenControl: a HUD with a control base and a knob the finger drags inside it; reports the knob's offset (-1..1 per axis) to its listener at a fixed interval.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseOnScreenControl extends HUD implements IOnSceneTouchListener {
	private static final int INVALID_POINTER_ID = -1;

	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final IOnScreenControlListener mOnScreenControlListener;
	private int mActivePointerID = INVALID_POINTER_ID;
	private float mControlValueX;
	private float mControlValueY;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		setCamera(pCamera);
		mOnScreenControlListener = pOnScreenControlListener;
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager);
		mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		attachChild(mControlBase);
		attachChild(mControlKnob);
		refreshControlKnobPosition();
		setOnSceneTouchListener(this);
		registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mOnScreenControlListener.onControlChange(BaseOnScreenControl.this, mControlValueX, mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() {
		return mControlBase;
	}

	public Sprite getControlKnob() {
		return mControlKnob;
	}

	public IOnScreenControlListener getOnScreenControlListener() {
		return mOnScreenControlListener;
	}

	/** Puts the knob where the current control values say, relative to the base's current (scaled) extent. */
	public void refreshControlKnobPosition() {
		final float[] center = mControlBase.getSceneCenterCoordinates();
		final float centerX = center[0];
		final float centerY = center[1];
		mControlKnob.setPosition(centerX + mControlValueX * mControlBase.getWidthScaled() / 2 - mControlKnob.getWidth() / 2,
				centerY + mControlValueY * mControlBase.getHeightScaled() / 2 - mControlKnob.getHeight() / 2);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pTouchEvent) {
		final int pointerID = pTouchEvent.getPointerID();
		if (mActivePointerID == INVALID_POINTER_ID) {
			if (!pTouchEvent.isActionDown() || !mControlBase.contains(pTouchEvent.getX(), pTouchEvent.getY())) {
				return false;
			}
			mActivePointerID = pointerID;
			onControlGrabbed();
		} else if (pointerID != mActivePointerID) {
			return false;
		}
		if (pTouchEvent.isActionDown() || pTouchEvent.isActionMove()) {
			updateControlKnob(pTouchEvent.getX(), pTouchEvent.getY());
		} else {
			mActivePointerID = INVALID_POINTER_ID;
			onControlReleased();
			mControlValueX = 0;
			mControlValueY = 0;
			refreshControlKnobPosition();
		}
		return true;
	}

	protected void onControlGrabbed() {
	}

	protected void onControlReleased() {
	}

	private void updateControlKnob(final float pX, final float pY) {
		final float[] center = mControlBase.getSceneCenterCoordinates();
		float valueX = (pX - center[0]) / (mControlBase.getWidthScaled() / 2);
		float valueY = (pY - center[1]) / (mControlBase.getHeightScaled() / 2);
		final float length = (float) Math.sqrt(valueX * valueX + valueY * valueY);
		// This clamps every control to the unit circle, a touch 1.5 half-widths right of centre
		// giving length 1.5 and value (1, 0); in AndEngine the base class only keeps the knob
		// inside the base's square, and AnalogOnScreenControl adds the circular limit.
		if (length > 1) {
			valueX /= length;
			valueY /= length;
		}
		mControlValueX = valueX;
		mControlValueY = valueY;
		refreshControlKnobPosition();
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
