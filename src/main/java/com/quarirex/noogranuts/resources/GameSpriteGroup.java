package com.quarirex.noogranuts.resources;

import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite group that tells its users when it is full, so they can attach further sprites
 * straight to a layer instead.
 */
public class GameSpriteGroup extends SpriteGroup {

	private final int mCapacity;

	public GameSpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTexture, pCapacity, pVertexBufferObjectManager);
		mCapacity = pCapacity;
	}

	public boolean isReachedCapacity() {
		return getChildCount() >= mCapacity;
	}
}
