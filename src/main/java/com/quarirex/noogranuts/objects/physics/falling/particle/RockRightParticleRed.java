/*
 * Red variant of the right rock shell piece. It inherits the gray piece's anchor, its width-based
 * updatePosition and its fixture settings, and it swaps only the sprite pool.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class RockRightParticleRed extends RockRightParticleGray {

   public RockRightParticleRed(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // This repeats the parent's values, and they must stay in step with it.
      mForce.x = -0.01f;
      mForce.y = -30.0f;
   }

   @Override
   protected Sprite obtainSprite() {
      // The obtain and recycle methods must use the same red right pool.
      return super.mGameTextures.mSpriteRockRedRightShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteRockRedRightShellPool
            .recyclePoolItem(super.mSprite);
   }
}
