/*
 * Base Scene that keeps one GameSpriteGroup per texture and supplies empty lifecycle, pause and
 * input hooks for subclasses to override. getSpriteGroupShared takes the texture behind a sprite's
 * region and delegates to getSpriteGroupFromTextureShared. That method creates a group the first
 * time a texture is seen and returns the same group on every later call, so sprites sharing a
 * texture share a group.
 */
package com.quarirex.noogranuts.scenes;

import android.view.KeyEvent;

import com.quarirex.noogranuts.resources.GameSpriteGroup;

import java.util.HashMap;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;

public abstract class BaseGameScene extends Scene {

	private HashMap<ITexture, GameSpriteGroup> mSpriteGroupMap;

	public static final boolean PERFORMANCE = true;

	Engine mEngine;

	public BaseGameScene(Engine e) {

		// The map starts with an initial capacity of 3 and grows as new textures arrive.
		mSpriteGroupMap = new HashMap<ITexture, GameSpriteGroup>(3);
		mEngine = e;
	}

	public GameSpriteGroup getSpriteGroupShared(Sprite aSprite) {

		return getSpriteGroupFromTextureShared(aSprite.getTextureRegion().getTexture());
	}
	
	public GameSpriteGroup getSpriteGroupFromTextureShared(ITexture aTexture) {

		GameSpriteGroup sp = null;
		if (mSpriteGroupMap.containsKey(aTexture)) {
			sp = mSpriteGroupMap.get(aTexture);
		} else {
			// On the first lookup for a texture, a group is built with the argument 128 and the
			// engine's vertex buffer manager, and then stored under that texture as the key.
			sp = new GameSpriteGroup(aTexture, 128, mEngine.getVertexBufferObjectManager());
			mSpriteGroupMap.put(aTexture, sp);
		}

		return sp;
	}
	

	public void onLoad() {

	}

	public void onUnload() {

	}

	/**
	 * Returning false leaves the key unhandled, so subclasses override this to consume keys.
	 */
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {

		return false;
	}

	public void onPauseGame() {

	}

	public void onResumeGame() {

	}

	public void onBackPressed() {

	}

	public void stopMusic() {
		
		
	}
	
	public void onAfterSetScene() {
		
	}


}
