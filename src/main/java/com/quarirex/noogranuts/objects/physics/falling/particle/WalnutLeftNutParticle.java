/*
 * Left walnut shell half. It sets a gentle push and draws its sprite from the walnut left pool. It
 * overrides neither setInitialPosition nor updateFixtureDef, so its start position and fixture
 * come from BreakParticle.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class WalnutLeftNutParticle extends BreakParticle {

   public WalnutLeftNutParticle(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // A push of 0.5 on each axis; in y that is sixty times weaker than a rock piece's -30.
      mForce.x = 0.5f;
      mForce.y = -0.5f;
   }

   @Override
   protected Sprite obtainSprite() {
      return super.mGameTextures.mSpriteWalnutLeftShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteWalnutLeftShellPool
            .recyclePoolItem(super.mSprite);
   }
}
