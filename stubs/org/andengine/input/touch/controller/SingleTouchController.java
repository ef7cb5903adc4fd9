// Stand-in for AndEngine's SingleTouchController: only the first finger's down, move, up and cancel reach the engine.
package org.andengine.input.touch.controller;

import android.view.MotionEvent;

public class SingleTouchController implements ITouchController {
	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback) {
		final int action = pMotionEvent.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return pTouchEventCallback.onTouchEvent(0, action, pMotionEvent);
			default:
				return false;
		}
	}
}
