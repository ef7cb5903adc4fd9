/*
 * Red variant of the falling rock. It inherits the speed cap, random x, circular body, zero score
 * and touch handling from the gray rock. It swaps only the red rock pool and the red shell pieces.
 */
package com.quarirex.noogranuts.objects.physics.falling.rocks;

import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.RockLeftParticleRed;
import com.quarirex.noogranuts.objects.physics.falling.particle.RockRightParticleRed;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class FallingRockRed extends FallingRockGray {

   public FallingRockRed(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld, final Engine pEngine,
         final GameScore pGameScore,
         final FallingObjectsContainer pFallingObjectsContainer,
         final float pX) {
      // No extra setup is done here, so mMaxVelocity stays at the gray rock's value of 4.
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
            pGameScore, pFallingObjectsContainer, pX);
   }

   @Override
   protected Sprite obtainFallingSprite() {
      return mGameTextures.mSpriteRedRockPool.obtainPoolItem();
   }

   /**
    * Recycles to the same red pool obtainFallingSprite draws from, then drops the reference.
    */
   @Override
   protected void recycleFallingSprite() {
      mGameTextures.mSpriteRedRockPool.recyclePoolItem(mSpriteFalling);
      mSpriteFalling = null;
   }

   @Override
   protected void addBreakParticles() {
      // This follows the gray version step by step: both pieces are positioned from mSpriteFalling
      // before it can be recycled to null, and they are attached later in a posted runnable.
      final BreakParticle particleLeft = new RockLeftParticleRed(mScene,
            mGameTextures, mGameSounds, mPhysicsWorld,
            mFallingObjectsContainer, mEngine);
      particleLeft.setInitialPosition(mSpriteFalling);

      final BreakParticle particleRight = new RockRightParticleRed(mScene,
            mGameTextures, mGameSounds, mPhysicsWorld,
            mFallingObjectsContainer, mEngine);
      particleRight.setInitialPosition(mSpriteFalling);

      mScene.postRunnable(new Runnable() {
         @Override
         public void run() {
            particleLeft.addToLayer(mLayer);
            particleRight.addToLayer(mLayer);
         }
      });
   }

}
