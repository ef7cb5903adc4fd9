/*
 * Right walnut shell half. It mirrors the left half's push in x, anchors at the walnut's own
 * position and uses the walnut right pool, while keeping BreakParticle's fixture settings.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class WalnutRightNutParticle extends BreakParticle {

   public WalnutRightNutParticle(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // Only the sign of x differs from the left half, so the two halves are pushed apart
      // sideways.
      mForce.x = -0.5f;
      mForce.y = -0.5f;
   }

   @Override
   public void setInitialPosition(final Sprite baseSprite) {
      // Anchors at the walnut's top-left with no offset, unlike the rock pieces, which sit 10 px
      // outside the rock.
      super.mX = baseSprite.getX();
      super.mY = baseSprite.getY();
   }

   @Override
   protected Sprite obtainSprite() {
      return super.mGameTextures.mSpriteWalnutRightShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteWalnutRightShellPool
            .recyclePoolItem(super.mSprite);
   }
}
