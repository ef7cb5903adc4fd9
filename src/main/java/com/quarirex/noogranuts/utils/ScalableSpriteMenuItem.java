package com.quarirex.noogranuts.utils;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A sprite menu item shown at pScale that grows to pSelectedScale while it is pressed.
 * pScaleCenter is where it grows from, as a fraction of its size (0.5 = its middle).
 */
public class ScalableSpriteMenuItem extends SpriteMenuItem {

	private final float mScale;
	private final float mSelectedScale;

	public ScalableSpriteMenuItem(final int pID, final ITextureRegion pTextureRegion, final float pScaleCenter,
			final float pScale, final float pSelectedScale, final Engine pEngine) {
		super(pID, pTextureRegion, pEngine.getVertexBufferObjectManager());
		mScale = pScale;
		mSelectedScale = pSelectedScale;
		setScaleCenter(getWidth() * pScaleCenter, getHeight() * pScaleCenter);
		setScale(pScale);
	}

	@Override
	public void onSelected() {
		setScale(mSelectedScale);
	}

	@Override
	public void onUnselected() {
		setScale(mScale);
	}
}
