/*
 * Defines the right gray rock shell piece, mirroring the left one. Its anchor is set past the
 * rock's right edge and then pulled back by the piece's own width in updatePosition, so the piece
 * ends 10 px beyond the rock. It has its own gray right pool and the same fixture settings as the
 * left piece.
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

public class RockRightParticleGray extends BreakParticle {

   public RockRightParticleGray(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld,
         final FallingObjectsContainer pFallingObjectsContainer,
         final Engine pEngine) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld,
            pFallingObjectsContainer, pEngine);
      // Negative x pushes opposite to the left piece, whose x is +0.01.
      mForce.x = -0.01f;
      mForce.y = -30.0f;
   }

   @Override
   public void setInitialPosition(final Sprite baseSprite) {
      // Anchors 10 px past the rock's scaled right edge.
      super.mX = baseSprite.getX() + baseSprite.getWidthScaled() + 10;
      super.mY = baseSprite.getY();
   }

   /**
    * For example, a rock at x 100 with scaled width 40 gives an anchor of 150, and a piece 20 px
    * wide then gets mX 130, so its right edge sits at 150.
    */
   @Override
   protected void updatePosition() {
      // Moves the anchor left by the piece's unscaled width so the piece ends at the anchor.
      super.mX -= super.mSprite.getWidth();
   }

   @Override
   protected Sprite obtainSprite() {
      return super.mGameTextures.mSpriteRockGrayRightShellPool
            .obtainPoolItem();
   }

   @Override
   protected void recycleSprite() {
      super.mGameTextures.mSpriteRockGrayRightShellPool
            .recyclePoolItem(super.mSprite);
   }

   @Override
   protected void updateFixtureDef(final FixtureDef pFixtureDef) {
      pFixtureDef.density = 25.0f;
      pFixtureDef.restitution = 0.0f;
      pFixtureDef.filter.categoryBits = 8;
      // This is the same filter as the left gray piece, so the left and right pieces can also hit
      // each other.
      pFixtureDef.filter.maskBits = 10;
   }
}
