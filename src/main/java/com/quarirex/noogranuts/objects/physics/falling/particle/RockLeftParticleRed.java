/*
 * Red variant of the left rock shell piece. It inherits the gray piece's fixture settings and
 * repeats its force and anchor values, so only the sprite pool it takes from and returns to
 * differs.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class RockLeftParticleRed extends RockLeftParticleGray {

   public RockLeftParticleRed(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // These are the same values the gray parent already set; changing them in only one class
      // makes the two colours move differently.
      mForce.x = 0.01f;
      mForce.y = -30.0f;
   }

   @Override
   public void setInitialPosition(final Sprite baseSprite) {
      super.mX = baseSprite.getX() - 10;
      super.mY = baseSprite.getY();
   }

   @Override
   protected Sprite obtainSprite() {
      // obtainSprite and recycleSprite must name the same pool, or sprites drift from the red pool
      // into another one.
      return super.mGameTextures.mSpriteRockRedLeftShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteRockRedLeftShellPool
            .recyclePoolItem(super.mSprite);
   }
}
