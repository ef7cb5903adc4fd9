/*
 * Pools AnimatedSprites built from one tiled texture region and a shared vertex buffer manager.
 * Recycled sprites are hidden and stop updating, and obtained ones are reset and rewound to their
 * first tile.
 */
package com.quarirex.noogranuts.resources.pools;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class AnimatedSpritePool extends GenericPool<AnimatedSprite> {

	VertexBufferObjectManager mSharedVertexBuffer;
	TiledTextureRegion mTextureRegion;

	public AnimatedSpritePool(TiledTextureRegion textureRegion,VertexBufferObjectManager sharedVertexBuffer ) {
		mTextureRegion = textureRegion;
		mSharedVertexBuffer = sharedVertexBuffer;
	}
	
	@Override
	protected AnimatedSprite onAllocatePoolItem() {
		// Each sprite is built from its own deepCopy() of the tiled region rather than from
		// mTextureRegion itself, always at position (0, 0).
		AnimatedSprite pa = new AnimatedSprite(0, 0, mTextureRegion.deepCopy(), mSharedVertexBuffer);
		pa.setUserData(this);
		return pa;
	}
	
	@Override
	protected void onHandleRecycleItem(AnimatedSprite pItem) {
		// Recycling only hides the sprite and stops its updates. It is not detached here, and its
		// state is cleared later by onHandleObtainItem.
		pItem.setIgnoreUpdate(true);
		pItem.setVisible(false);
	}
	
	@Override
	protected void onHandleObtainItem(AnimatedSprite pItem) {
		pItem.reset();
		// After reset(), the sprite starts again from tile 0, so a reused sprite does not resume
		// its previous animation frame.
		pItem.setCurrentTileIndex(0);
	}
}
