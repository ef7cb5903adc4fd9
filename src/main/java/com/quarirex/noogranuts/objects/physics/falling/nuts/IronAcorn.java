/*
 * Defines the iron acorn, a static-sprite object that can never be eaten and gives a flat 25
 * through getCurrentScore. It spawns only in the middle of the scene, plays steel sounds when hit,
 * and uses the inherited hexagon body. Its sprite comes from and returns to a plain Sprite pool.
 * Breaking reuses the ordinary AcornNutParticle, attached when the scene next runs posted work.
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

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class IronAcorn extends FoodFallingObject {

	public IronAcorn(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld,
			Engine pEngine, GameScore pScore,
			FallingObjectsContainer pFallingObjectsContainer, float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// Set false to match the plain Sprite this class obtains instead of an AnimatedSprite. The
		// bounce values are set after super so they override the base.
		mIsAnimated = false;
		mBounce.y = -.8f;
		mBounceDiv = 40f;
		mBounceJumpDiv = 55f;
	}
	
	@Override
	protected float generateRandomXPos() {
		// Drop within the middle part of the scene
		float randomXPos = (mGameTextures.mRandom.nextFloat() * .6f * AbstractGameBase.SCENE_WIDTH) + (AbstractGameBase.SCENE_WIDTH * 0.19999999f);
		
		// Example: in an 800-wide scene the draw gives [160, 640). The clamp only moves a value
		// whose right edge would pass the scene's right border, which can happen with a wide
		// sprite.
		if (randomXPos > AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth()) {
			randomXPos = AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth();
		}
		
		return randomXPos;
	}
	
	@Override
	protected Sprite obtainFallingSprite() {
		return mGameTextures.mSpriteIronNutAcornPool
				.obtainPoolItem();
	}
	
	@Override
	protected void recycleFallingSprite() {
		mGameTextures.mSpriteIronNutAcornPool.recyclePoolItem(mSpriteFalling);
		// Recycles through mSpriteFalling, since this class never uses an animated sprite, then
		// clears the reference.
		mSpriteFalling = null;
	}

	@Override
	protected Body createBody(float widthFactor, float heightFactor,
			PhysicsWorld pPhysicsWorld, IAreaShape areaShape,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		return createHexagonBody(widthFactor, heightFactor, pPhysicsWorld, areaShape, pBodyType, pFixtureDef);
	}

	@Override
	public boolean isReadyForEating() {
		// Always false, so no number of hits makes it edible.
		return false;
	}
	
	@Override
	public void playHitSound(boolean firstHitSound) {
		// The first hit plays mSteel2Sound and later hits play mSteel1Sound, replacing the
		// inherited hit sounds.
		if (firstHitSound) {
			mGameSounds.mSteel2Sound.play();
		} else {
			mGameSounds.mSteel1Sound.play();
		}
	}
	
	@Override
	protected int getCurrentScore() {
		// Constant at every hit count, so no score array bounds apply here.
		return 25;
	}
	
	@Override
	protected void addBreakParticles() {
		// Shares the ordinary acorn's particle, positioned now and attached on the posted
		// Runnable.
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

}
