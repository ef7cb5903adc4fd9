package com.quarirex.noogranuts.utils;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The tiled counterpart of ScalableSpriteMenuItem: shown at pScale, grows to pSelectedScale while
 * pressed, around pScaleCenter (a fraction of its size).
 */
public class ScalableAnimatedSpriteMenuItem extends AnimatedSpriteMenuItem {

	private final float mScale;
	private final float mSelectedScale;

	public ScalableAnimatedSpriteMenuItem(final int pID, final ITiledTextureRegion pTiledTextureRegion,
			final float pScaleCenter, final float pScale, final float pSelectedScale, final Engine pEngine) {
		super(pID, pTiledTextureRegion, pEngine.getVertexBufferObjectManager());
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
