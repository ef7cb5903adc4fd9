// Stand-in for AndEngine's ITouchController: turns a MotionEvent into per-pointer touch actions for the engine.
package org.andengine.input.touch.controller;

import android.view.MotionEvent;

public interface ITouchController {
	boolean onHandleMotionEvent(MotionEvent pMotionEvent, ITouchEventCallback pTouchEventCallback);

	interface ITouchEventCallback {
		boolean onTouchEvent(int pPointerIndex, int pAction, MotionEvent pMotionEvent);
	}
}
