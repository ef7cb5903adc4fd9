/*
 * Defines the chestnut, a strongly bouncing food object whose hit count selects its score from
 * GameConfig.CHESTNUT_SCORE until it becomes edible. Only the y bounce is tuned, so density,
 * elasticity and friction keep whatever FoodFallingObject sets. Sprites come from and go back to
 * the chestnut animated-sprite pool. The body is a plain circle fitted to the shape. Breaking adds
 * left and right half particles when the scene next runs posted work.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.ChestNutLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.ChestNutRightNutParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class ChestNut extends FoodFallingObject {

	public ChestNut(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore,
			FallingObjectsContainer pFallingObjectsContainer, float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// At -1.3 this is the strongest y bounce among these nuts. It is set after super so it
		// overrides the base value.
		mBounce.y = -1.3f;
	}

	@Override
	protected AnimatedSprite obtainFallingSprite() {
		return mGameTextures.mAnimatedSpriteChestNutPool
				.obtainPoolItem();
	}

	@Override
	protected void recycleFallingSprite() {
		mGameTextures.mAnimatedSpriteChestNutPool
				.recyclePoolItem(mAnimatedSpriteFalling);
		// Clears mSpriteFalling after the sprite is back in the chestnut pool, so this object
		// holds no reference to an item that may be reused.
		mSpriteFalling = null;
	}

	@Override
	public boolean isReadyForEating() {
		// Edible after more hits than CHESTNUT_SCORE has entries minus one.
		return mHitCount > GameConfig.CHESTNUT_SCORE.length - 1;
	}

	@Override
	protected Body createBody(float widthFactor, float heightFactor,
			PhysicsWorld pPhysicsWorld, IAreaShape areaShape,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
		// Unlike FallingClock, this uses PhysicsFactory's shape-based circle, with no custom
		// centre or shrunken radius. widthFactor and heightFactor are not used.
		return PhysicsFactory.createCircleBody(pPhysicsWorld, areaShape,
				pBodyType, pFixtureDef, 80f);
	}

	@Override
	protected int getCurrentScore() {
		// Safe to index only while mHitCount < CHESTNUT_SCORE.length. Example: with 3 entries,
		// hits 0 to 2 read the array and the third hit makes the chestnut edible.
		return GameConfig.CHESTNUT_SCORE[mHitCount];
	}

	@Override
	protected void addBreakParticles() {
		// The halves take their start position from the sprite now. Adding them to mLayer waits
		// until the posted Runnable runs on the scene.
		final BreakParticle nutParticleLeft = new ChestNutLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticleLeft.setInitialPosition(mSpriteFalling);
		final BreakParticle nutParticleRight = new ChestNutRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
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
