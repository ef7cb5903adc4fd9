/*
 * Defines the almond, a food object that must be hit as many times as GameConfig.ALMOND_SCORE has
 * entries before it can be eaten, scoring from that array at each hit count. The constructor tunes
 * its bounce and material values. Sprites come from and go back to the almond animated-sprite
 * pool, and the body is the inherited hexagon. Breaking splits it into a left and a right
 * particle, both attached when the scene next runs posted work.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.AlmondLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.AlmondRightNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Almond extends FoodFallingObject {

	public Almond(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore,
			FallingObjectsContainer pFallingObjectsContainer, float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// Set after super, so these override base defaults. The y bounce of -.25 is slightly
		// weaker than the acorn's -0.3, while the other values match the acorn.
		mBounce.y = -.25f;
		density = 0.5f;
		elasticity = 0.3f;
		friction = 0.1f;
		mBounceDiv = 40f;
		mBounceJumpDiv = 55f;
	}

	@Override
	protected AnimatedSprite obtainFallingSprite() {
		return mGameTextures.mAnimatedSpriteAlmondPool
				.obtainPoolItem();
	}

	@Override
	protected void recycleFallingSprite() {
		// Returns the animated sprite to the same almond pool, then clears mSpriteFalling so the
		// recycled item is not touched again through this object.
		mGameTextures.mAnimatedSpriteAlmondPool
				.recyclePoolItem(mAnimatedSpriteFalling);
		mSpriteFalling = null;
	}

	@Override
	public boolean isReadyForEating() {
		// Example: if ALMOND_SCORE has 4 entries, the almond becomes edible on the fourth hit,
		// when mHitCount reaches 4.
		return mHitCount > GameConfig.ALMOND_SCORE.length - 1;
	}

	@Override
	protected Body createBody(float widthFactor, float heightFactor,
			PhysicsWorld pPhysicsWorld, IAreaShape areaShape,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		return createHexagonBody(widthFactor, heightFactor, pPhysicsWorld, areaShape,
				pBodyType, pFixtureDef);
	}

	@Override
	protected int getCurrentScore() {
		// Indexes by hit count, so it holds only while mHitCount < ALMOND_SCORE.length; past that,
		// isReadyForEating is already true.
		return GameConfig.ALMOND_SCORE[mHitCount];
	}

	@Override
	protected void addBreakParticles() {
		// Both halves are positioned from the same sprite before it can be recycled. Their
		// attachment to mLayer is deferred together in one posted Runnable.
		final BreakParticle nutParticleLeft = new AlmondLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticleLeft.setInitialPosition(mSpriteFalling);
		final BreakParticle nutParticleRight = new AlmondRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticleRight.setInitialPosition(mSpriteFalling);
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				nutParticleLeft.addToLayer(mLayer);
				nutParticleRight.addToLayer(mLayer);
			}
		});
	}

}
