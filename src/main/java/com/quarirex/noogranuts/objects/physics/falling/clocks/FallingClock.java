/*
 * Defines a falling clock, a food object that scores nothing and ignores player contact. It takes
 * its sprite from the clock pool in GameTextures and returns it there on recycle. It picks a spawn
 * x that keeps the sprite inside the scene with a small margin, and builds a circular body that is
 * smaller than the drawn sprite. It can be eaten at once, adds 0 through getCurrentScore, spawns
 * no break particles, and its head and torso touch handlers do nothing.
 */
package com.quarirex.noogranuts.objects.physics.falling.clocks;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class FallingClock extends FoodFallingObject {

	public FallingClock(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore, FallingObjectsContainer pFallingObjectsContainer,
			float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// Assigned after the super constructor, so it replaces whatever value FoodFallingObject
		// gave mMaxVelocity.
		mMaxVelocity = 4f;
	}
	
	@Override
	protected Sprite obtainFallingSprite() {
		return mGameTextures.mSpriteClockPool.obtainPoolItem();
	}

	@Override
	protected float generateRandomXPos() {
		// Keep a 2px margin from both scene edges
		float randomXPos = (mGameTextures.mRandom.nextFloat() * (AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth() - 4f)) + 2f;

		// Example: with an 800-wide scene and a 60-wide sprite, nextFloat in [0,1) maps to [2,
		// 738). The lower clamp matters when the sprite is wider than the scene minus 4. The span
		// then goes negative and the result is pinned to 2.
		if (randomXPos < 2f) {
			randomXPos = 2f;
		} else if (randomXPos > AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth() - 2f) {
			randomXPos = AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth() - 2f;
		}
		
		return randomXPos;
	}

	@Override
	protected void recycleFallingSprite() {
		// Gives the sprite back to the pool obtainFallingSprite took it from. It then clears
		// mSpriteFalling so this object keeps no reference to an item the pool can hand out again.
		mGameTextures.mSpriteClockPool.recyclePoolItem((AnimatedSprite) mSpriteFalling);
		mSpriteFalling = null;
	}

	@Override
	public PhysicsObject.PhysicsObjectType getType() {
		return PhysicsObject.PhysicsObjectType.FallingObjectClock;
	}

	/**
	 * widthFactor and heightFactor are ignored; the circle is centred on the shape's scene centre.
	 */
	@Override
	protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld pPhysicsWorld, IAreaShape areaShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		// Centring on scene coordinates puts the circle at the shape's visible middle. Example: a
		// 64px-wide sprite at scale 1 gives a radius of 64 * .5 * .75 = 24px, so the body is
		// narrower than the drawn clock.
		float[] sceneCenterCoordinates = areaShape.getSceneCenterCoordinates();
		float centerX = sceneCenterCoordinates[0];
		float centerY = sceneCenterCoordinates[1];
		
		// The radius is three quarters of half the scaled width. 80 is the pixel-to-meter ratio.
		return PhysicsFactory.createCircleBody(pPhysicsWorld, centerX, centerY,
				((areaShape.getWidthScaled() * .5f)) * .75f, areaShape.getRotation(),
				pBodyType, pFixtureDef, 80f);
	}

	@Override
	protected void addBreakParticles() {
		// No break particles for clocks
	}

	@Override
	protected int getCurrentScore() {
		// Catching a clock adds nothing through the score path.
		return 0;
	}

	@Override
	protected float getShadeScaleFactor() {
		return 1;
	}

	@Override
	public boolean isReadyForEating() {
		// Returns true without checking mHitCount, so a clock needs no hits first, unlike the
		// nuts.
		return true;
	}
	
	/**
	 * Left empty, so head contact runs none of the inherited head handling.
	 */
	@Override
	public void onTouchedPlayerHead(Player player) {
		
	}

	/**
	 * Left empty, so torso contact has no effect for clocks.
	 */
	@Override
	public void onTouchedPlayerTorso() {
		
	}
	
}
