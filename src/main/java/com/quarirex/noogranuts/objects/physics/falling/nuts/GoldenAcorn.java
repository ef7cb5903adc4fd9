/*
 * Defines the golden acorn, a variant of Acorn that keeps its material values, hexagon body and
 * break flow but draws from a golden sprite pool. It becomes edible after a fixed three hits and
 * scores from GameConfig.GOLDEN_ACORN_SCORE. It disables the inherited bouncePower and plays a
 * special sound on early head touches before handing off to the inherited head handling.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.GoldenAcornNutParticle;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GoldenAcorn extends Acorn {

	public GoldenAcorn(AbstractGameBase pGameBase, GameTextures pGameTextures,
			GameSounds pGameSounds, PhysicsWorld pPhysicsWorld, Engine pEngine,
			GameScore pScore, FallingObjectsContainer pFallingObjectsContainer,
			float pXOffset) {
		super(pGameBase, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
				pScore, pFallingObjectsContainer, pXOffset);
		// Replaces Acorn's -0.3 after its constructor has run, while density, elasticity, friction
		// and the bounce divisors stay as Acorn set them.
		mBounce.y = -1.15f;
	}
	
	@Override
	protected AnimatedSprite obtainFallingSprite() {
		return mGameTextures.mAnimatedSpriteNutAcornGoldenPool.obtainPoolItem();
	}

	@Override
	protected void recycleFallingSprite() {
		mGameTextures.mAnimatedSpriteNutAcornGoldenPool.recyclePoolItem(mAnimatedSpriteFalling);
		mSpriteFalling = null;
	}

	@Override
	public boolean isReadyForEating() {
		// A fixed threshold of three hits, not tied to an array length. Because getCurrentScore
		// indexes GOLDEN_ACORN_SCORE by mHitCount, that array needs entries for indices 0 to 2.
		return mHitCount > 2;
	}
	
	@Override
	public void bouncePower() {
		
	}
	
	@Override
	protected int getCurrentScore() {
		return GameConfig.GOLDEN_ACORN_SCORE[mHitCount];
	}
	
	@Override
	public void onTouchedPlayerHead(Player player) {
		// Checked before super runs, so it sees the count from before this touch. The sound plays
		// on touches made at counts 0 and 1.
		if (mHitCount < 2) {
			mGameSounds.mGoldenNutSound.play();
		}
		super.onTouchedPlayerHead(player);
	}
	
	@Override
	protected void addBreakParticles() {
		// Uses the golden particle type but the same deferred attach through postRunnable as
		// Acorn.
		final BreakParticle nutParticle = new GoldenAcornNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
		nutParticle.setInitialPosition(mSpriteFalling);
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				nutParticle.addToLayer(mLayer);
			}
		});
	}
}
