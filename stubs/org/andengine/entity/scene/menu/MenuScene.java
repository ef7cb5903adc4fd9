// Stand-in for AndEngine's MenuScene: hit-tests its items, selects them while pressed and reports a click on release.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Starts as null here, so buildAnimations and prepareAnimations do nothing until an animator
	 * is set; AndEngine's MenuScene starts with its default animator.
	 */
	private IMenuAnimator mMenuAnimator;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		if (!mMenuItems.contains(pMenuItem)) {
			mMenuItems.add(pMenuItem);
			registerTouchArea(pMenuItem);
		}
		attachChild(pMenuItem);
	}

	/** A detached menu item also leaves the menu. */
	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (mMenuItems.remove(pEntity)) {
			unregisterTouchArea((IMenuItem) pEntity);
			if (mSelectedMenuItem == pEntity) {
				selectMenuItem(null);
			}
		}
		return super.detachChild(pEntity);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void setMenuAnimator(final IMenuAnimator pMenuAnimator) {
		mMenuAnimator = pMenuAnimator;
	}

	/** Lays the items out first, as prepareAnimations does, then starts their animations. */
	public void buildAnimations() {
		if (mMenuAnimator != null) {
			mMenuAnimator.prepareAnimations(mMenuItems, getCamera().getWidth(), getCamera().getHeight());
			mMenuAnimator.buildAnimations(mMenuItems, getCamera().getWidth(), getCamera().getHeight());
		}
	}

	/** Puts the items back in their start state and replays their animations. */
	public void prepareAnimations() {
		// Unlike AndEngine, whose prepareAnimations only puts the items in their start state, this
		// stub also rebuilds and restarts their animations.
		if (mMenuAnimator != null) {
			mMenuAnimator.prepareAnimations(mMenuItems, getCamera().getWidth(), getCamera().getHeight());
			mMenuAnimator.buildAnimations(mMenuItems, getCamera().getWidth(), getCamera().getHeight());
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (!handled && !pSceneTouchEvent.isActionDown()) {
			selectMenuItem(null);
		}
		return handled;
	}

	@Override
	protected boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (!mMenuItems.contains(pTouchArea)) {
			return super.onAreaTouchEvent(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				selectMenuItem(menuItem);
				return true;
			case TouchEvent.ACTION_UP:
				selectMenuItem(null);
				return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
			default:
				selectMenuItem(null);
				return true;
		}
	}

	private void selectMenuItem(final IMenuItem pMenuItem) {
		if (mSelectedMenuItem == pMenuItem) {
			return;
		}
		if (mSelectedMenuItem != null) {
			mSelectedMenuItem.onUnselected();
		}
		mSelectedMenuItem = pMenuItem;
		if (pMenuItem != null) {
			pMenuItem.onSelected();
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
