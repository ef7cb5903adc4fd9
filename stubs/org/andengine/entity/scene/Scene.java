// Stand-in for AndEngine's Scene: root entity with background, child scene (modal flags), touch areas and listeners, posted runnables.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	/**
	 * Starts null in this stub, so onManagedUpdate updates no background until setBackground is
	 * called; AndEngine's Scene starts with a black Background instead.
	 */
	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private org.andengine.entity.scene.IOnSceneTouchListener mOnSceneTouchListener;
	private org.andengine.entity.scene.IOnAreaTouchListener mOnAreaTouchListener;

	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public Scene() {
	}

	// ---- background ----

	public void setBackground(final IBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		mBackgroundEnabled = pBackgroundEnabled;
	}

	// ---- child scene ----

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void setChildScene(final Scene pChildScene) {
		setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalDraw = pModalDraw;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		if (mChildScene != null) {
			mChildScene.mParentScene = null;
			mChildScene = null;
		}
	}

	/** Closes this scene's child scene and removes this scene from its parent scene. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
		}
	}

	// ---- runnables and update ----

	/** Runs pRunnable at the start of this scene's next update. */
	public void postRunnable(final Runnable pRunnable) {
		synchronized (mRunnables) {
			mRunnables.add(pRunnable);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (mRunnables) {
			runnables = mRunnables.toArray(new Runnable[0]);
			mRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (mChildScene == null || !mChildSceneModalUpdate) {
			if (mBackground != null && mBackgroundEnabled) {
				mBackground.onUpdate(pSecondsElapsed);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	// ---- touch ----

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		mTouchAreaBindings.values().remove(pTouchArea);
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final org.andengine.entity.scene.IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchListener(final org.andengine.entity.scene.IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/** When on, the area that takes an ACTION_DOWN gets that pointer's later events even outside it. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
		if (!pEnabled && !mTouchAreaBindingOnActionMoveEnabled) {
			mTouchAreaBindings.clear();
		}
	}

	/** When on, the area that takes an ACTION_MOVE gets that pointer's later events even outside it. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
		if (!pEnabled && !mTouchAreaBindingOnActionDownEnabled) {
			mTouchAreaBindings.clear();
		}
	}

	/** Older name of setTouchAreaBindingOnActionDownEnabled. */
	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		setTouchAreaBindingOnActionDownEnabled(pEnabled);
	}

	/**
	 * The child scene gets the touch first (and keeps it when modal for touch); then the touch
	 * areas, last registered first; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null) {
			if (onChildSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch) {
				return true;
			}
		}

		final int action = pSceneTouchEvent.getAction();
		final Integer pointerID = pSceneTouchEvent.getPointerID();
		final ITouchArea boundArea = (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL)
				? mTouchAreaBindings.remove(pointerID) : mTouchAreaBindings.get(pointerID);
		if (boundArea != null && dispatchAreaTouch(pSceneTouchEvent, boundArea)) {
			return true;
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea[] areas = mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			final ITouchArea area = areas[i];
			if (area != boundArea && area.contains(x, y) && dispatchAreaTouch(pSceneTouchEvent, area)) {
				if ((action == TouchEvent.ACTION_DOWN && mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled)) {
					mTouchAreaBindings.put(pointerID, area);
				}
				return true;
			}
		}

		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	protected boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return mChildScene.onSceneTouchEvent(pSceneTouchEvent);
	}

	private boolean dispatchAreaTouch(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return onAreaTouchEvent(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	/** Hands a touch inside pTouchArea to the area itself, then to the area touch listener. */
	protected boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		return mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	// ---- nested types (older API names) ----

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener extends org.andengine.entity.scene.IOnSceneTouchListener {
	}

	public interface IOnAreaTouchListener extends org.andengine.entity.scene.IOnAreaTouchListener {
	}
}
