/*
 * Defines the macadamia, a food object that becomes edible once hit as many times as
 * GameConfig.MACADEMIA_SCORE has entries and scores from that array meanwhile. Only the y bounce
 * is tuned, so other material values stay as FoodFallingObject sets them. Sprites use the
 * macadamia animated-sprite pool, and the body is a plain circle fitted to the shape. Breaking
 * adds left and right half particles when the scene next runs posted work.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.MakademiaLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.MakademiaRightNutParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Macadamia extends FoodFallingObject {

	public Macadamia(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore,
			FallingObjectsContainer pFallingObjectsContainer, float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// A bounce of -.7 sits between the almond's -.25 and the chestnut's -1.3. It is set after
		// super to override the base.
		mBounce.y = -.7f;
	}

	@Override
	protected AnimatedSprite obtainFallingSprite() {
		return mGameTextures.mAnimatedSpriteNutMacademiaPool.obtainPoolItem();
	}

	@Override
	protected void recycleFallingSprite() {
		// The sprite goes back to the macadamia pool and mSpriteFalling is nulled so the reused
		// item is not referenced here.
		mGameTextures.mAnimatedSpriteNutMacademiaPool.recyclePoolItem(mAnimatedSpriteFalling);
		mSpriteFalling = null;
	}

	@Override
	public boolean isReadyForEating() {
		// Example: with 2 entries in MACADEMIA_SCORE, the nut becomes edible on its second hit.
		return mHitCount > GameConfig.MACADEMIA_SCORE.length-1;
	}

	@Override
	protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld pPhysicsWorld, IAreaShape areaShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		// A shape-fitted circle with the same 80 ratio used by the other bodies. widthFactor and
		// heightFactor are not used.
		return PhysicsFactory.createCircleBody(pPhysicsWorld, areaShape, pBodyType, pFixtureDef, 80f);
	}

	@Override
	protected int getCurrentScore() {
		// Holds only while mHitCount < MACADEMIA_SCORE.length, which covers every count before
		// isReadyForEating turns true.
		return GameConfig.MACADEMIA_SCORE[mHitCount];
	}

	@Override
	protected void addBreakParticles() {
		// Both halves start at the sprite's current position and are attached to mLayer together
		// when the posted Runnable runs.
		final BreakParticle nutParticleLeft = new MakademiaLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticleLeft.setInitialPosition(mSpriteFalling);
		final BreakParticle nutParticleRight = new MakademiaRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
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
