/*
 * Defines the acorn, a food object that must be hit several times before it can be eaten. Each hit
 * count has its own score in GameConfig.ACORN_SCORE. The constructor tunes its bounce and material
 * values. Sprites come from and go back to the acorn animated-sprite pool, and the body is the
 * inherited hexagon. Breaking adds one AcornNutParticle to the layer when the scene next runs
 * posted work.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.AcornNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Acorn extends FoodFallingObject {

	public Acorn(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore, FallingObjectsContainer pFallingObjectsContainer,
			float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// Assigned after super, so these values override any defaults from FoodFallingObject. Only
		// the y component of mBounce is changed.
		mBounce.y = -0.3f;
		density = 0.5f;
		elasticity = 0.3f;
		friction = 0.1f;
		mBounceDiv = 40f;
		mBounceJumpDiv = 55f;
	}
	
	@Override
	protected AnimatedSprite obtainFallingSprite() {
		return mGameTextures.mAnimatedSpriteNutAcornPool.obtainPoolItem();
	}
	
	@Override
	protected void recycleFallingSprite() {
		mGameTextures.mAnimatedSpriteNutAcornPool.recyclePoolItem(mAnimatedSpriteFalling);
		// The animated sprite goes back to the acorn pool, then mSpriteFalling is cleared so no
		// pooled item stays referenced here.
		mSpriteFalling = null;
	}

	/**
	 * Edible once mHitCount reaches ACORN_SCORE.length.
	 */
	@Override
	public boolean isReadyForEating() {
		return mHitCount > GameConfig.ACORN_SCORE.length-1;
	}

	@Override
	protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld pPhysicsWorld, IAreaShape areaShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		return createHexagonBody(widthFactor, heightFactor, pPhysicsWorld, areaShape, pBodyType, pFixtureDef);
	}

	@Override
	protected void addBreakParticles() {
		// The particle is built and placed now, at the sprite's current position. It is attached
		// only when the posted Runnable runs, and mLayer is read at that moment.
		final BreakParticle nutParticle = new AcornNutParticle(mScene,
				mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticle.setInitialPosition(mSpriteFalling);
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				nutParticle.addToLayer(mLayer);
			}
		});
	}
	
	@Override
	protected int getCurrentScore() {
		// Valid only while mHitCount is below ACORN_SCORE.length, which is while isReadyForEating
		// is false. Example: with three entries, hit counts 0, 1 and 2 read scores 0 to 2, and the
		// third hit makes the acorn edible.
		return GameConfig.ACORN_SCORE[mHitCount];
	}
}
