// Stand-in for AndEngine's MultiTouchController: every finger's down, move and up reach the engine with its own pointer id.
package org.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.andengine.extension.input.touch.exception.MultiTouchException;
import org.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
	public MultiTouchController() throws MultiTouchException {
		if (!MultiTouch.isSupportedByAndroidVersion()) {
			throw new MultiTouchException();
		}
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback) {
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return pTouchEventCallback.onTouchEvent(pMotionEvent.getActionIndex(), MotionEvent.ACTION_DOWN, pMotionEvent);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return pTouchEventCallback.onTouchEvent(pMotionEvent.getActionIndex(), MotionEvent.ACTION_UP, pMotionEvent);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				boolean handled = false;
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					handled |= pTouchEventCallback.onTouchEvent(i, pMotionEvent.getActionMasked(), pMotionEvent);
				}
				return handled;
			default:
				return false;
		}
	}
}
