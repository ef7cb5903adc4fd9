/*
 * Pools plain Sprites that all draw the same texture region with a shared vertex buffer manager.
 * Recycled sprites are hidden and stop updating, and obtained ones are reset and made visible
 * again.
 */
package com.quarirex.noogranuts.resources.pools;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class SpritePool extends GenericPool<Sprite> {
	
	VertexBufferObjectManager mSharedVertexBuffer;
	ITextureRegion mTextureRegion;

	public SpritePool(ITextureRegion textureRegion,VertexBufferObjectManager sharedVertexBuffer ) {
		mTextureRegion = textureRegion;
		mSharedVertexBuffer = sharedVertexBuffer;
	}
	
	@Override
	protected Sprite onAllocatePoolItem() {
		// Unlike AnimatedSpritePool, every sprite uses the same region object without copying it,
		// and each one starts at (0, 0).
		Sprite sp = new Sprite(0,0, mTextureRegion,mSharedVertexBuffer);
		sp.setUserData(this);
		return sp;
	}
	
	@Override
	protected void onHandleRecycleItem(Sprite pItem) {
		pItem.setIgnoreUpdate(true);
		pItem.setVisible(false);
	}
	
	@Override
	protected void onHandleObtainItem(Sprite pItem) {
		// Visibility is set explicitly after reset() because onHandleRecycleItem hid the sprite.
		pItem.reset();
		pItem.setVisible(true);
	}
}
