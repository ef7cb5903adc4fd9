/*
 * Defines the left gray rock shell piece spawned when a gray rock breaks. It sets its push vector
 * and anchors itself just left of the broken rock. It takes its sprite from a gray left shell pool
 * and returns it there, and it gives its fixture heavy, non-bouncy settings that the red subclass
 * inherits.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class RockLeftParticleGray extends BreakParticle {

   public RockLeftParticleGray(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // A small rightward x and a strong negative y; the right-hand piece flips only the sign of
      // x.
      mForce.x = 0.01f;
      mForce.y = -30.0f;
   }

   @Override
   public void setInitialPosition(final Sprite baseSprite) {
      // Anchors 10 px left of the rock's left edge, level with the rock's y.
      super.mX = baseSprite.getX() - 10;
      super.mY = baseSprite.getY();
   }

   @Override
   protected Sprite obtainSprite() {
      return super.mGameTextures.mSpriteRockGrayLeftShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteRockGrayLeftShellPool
            .recyclePoolItem(super.mSprite);
   }

   @Override
   protected void updateFixtureDef(final FixtureDef pFixtureDef) {
      pFixtureDef.density = 25.0f;
      pFixtureDef.restitution = 0.0f;
      // Category 8 with mask 10 (8 + 2) means that, under Box2D's filter test, these pieces can
      // collide with each other and with category 2 fixtures.
      pFixtureDef.filter.categoryBits = 8;
      pFixtureDef.filter.maskBits = 10;
   }
}
