/*
 * Models a falling gray rock. It takes its sprite from a gray rock pool, starts at a random x
 * inside the scene, uses a circular body smaller than its sprite and scores nothing. On contact
 * with the player's head or torso it breaks into a left and a right shell piece. The pieces read
 * their positions from the rock sprite at once and are attached to the layer later in a posted
 * runnable, and FallingRockRed reuses all of this.
 */
package com.quarirex.noogranuts.objects.physics.falling.rocks;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.RockLeftParticleGray;
import com.quarirex.noogranuts.objects.physics.falling.particle.RockRightParticleGray;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class FallingRockGray extends FallingObject {

   public FallingRockGray(final AbstractGameBase pScene,
         final GameTextures pGameTextures, final GameSounds pGameSounds,
         final PhysicsWorld pPhysicsWorld, final Engine pEngine,
         final GameScore pGameScore,
         final FallingObjectsContainer pFallingObjectsContainer,
         final float pX) {
      super(pScene, pGameTextures, pGameSounds, pPhysicsWorld, pEngine,
            pGameScore, pFallingObjectsContainer, pX);
      // The speed cap for rocks, which the red subclass inherits.
      mMaxVelocity = 4.0f;
   }

   @Override
   protected Sprite obtainFallingSprite() {
      return mGameTextures.mSpriteGrayRockPool.obtainPoolItem();
   }

   @Override
   protected float generateRandomXPos() {
      // Keeps a 2 px margin on each side.
      float xRand = (mGameTextures.mRandom.nextFloat() * (AbstractGameBase.SCENE_WIDTH
            - mSpriteFalling.getWidth() - 4.0f)) + 2.0f;
      // Example: a scene 480 wide and a sprite 60 wide give 2 + r * 416 for r in [0, 1), so from 2
      // up to just under 418. The clamps only change the result when the sprite is wider than the
      // scene minus 4.
      if (xRand < 2.0f) {
         xRand = 2.0f;
      } else if (xRand > AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth() - 2.0f) {
         xRand = AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth() - 2.0f;
      }
      return xRand;
   }

   @Override
   protected void recycleFallingSprite() {
      mGameTextures.mSpriteGrayRockPool.recyclePoolItem(mSpriteFalling);
      // addBreakParticles reads mSpriteFalling, so it must run before this point; once the field
      // is null, this object no longer refers to a sprite the pool may hand out again.
      mSpriteFalling = null;
   }

   @Override
   public PhysicsObject.PhysicsObjectType getType() {
      return PhysicsObject.PhysicsObjectType.FallingObjectRock;
   }

   /**
    * Example: a scaled width of 64 gives a radius of 24 px, which is 0.3 m at 80 px per meter; the
    * sprite's rotation carries over to the body.
    */
   @Override
   protected Body createBody(final float pWidthFactor, final float pHeightFactor,
         final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape,
         final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
      // Circle centred on the sprite with a radius of 0.375 times the scaled width. The last
      // argument is 80 px per meter.
      final float[] pos = pAreaShape.getSceneCenterCoordinates();
      // Circle body at 75% of the sprite's half width
      return PhysicsFactory.createCircleBody(pPhysicsWorld,
            pos[0], pos[1],
            0.5f * pAreaShape.getWidthScaled() * 0.75f,
            pAreaShape.getRotation(), pBodyType, pFixtureDef,
            80.0f);
   }

   @Override
   public void onTouchedPlayerHead(final Player pPlayer) {
      // Head and torso contacts have the same effect here: the rock breaks into two pieces.
      addBreakParticles();
   }

   @Override
   public void onTouchedPlayerTorso() {
      addBreakParticles();
   }

   @Override
   protected int getCurrentScore() {
      // A rock is worth no points.
      return 0;
   }

   @Override
   protected void addBreakParticles() {
      // Each break builds two new particle objects, one per side, placed from the same rock
      // sprite.
      final BreakParticle particleLeft = new RockLeftParticleGray(mScene,
            mGameTextures, mGameSounds, mPhysicsWorld,
            mFallingObjectsContainer, mEngine);
      // The position is copied from mSpriteFalling now, so the runnable below needs only the
      // particles and mLayer, not the rock sprite.
      particleLeft.setInitialPosition(mSpriteFalling);

      final BreakParticle particleRight = new RockRightParticleGray(mScene,
            mGameTextures, mGameSounds, mPhysicsWorld,
            mFallingObjectsContainer, mEngine);
      particleRight.setInitialPosition(mSpriteFalling);

      // Attaching is deferred through postRunnable instead of being done during this call.
      mScene.postRunnable(new Runnable() {
         @Override
         public void run() {
            particleLeft.addToLayer(mLayer);
            particleRight.addToLayer(mLayer);
         }
      });
   }

   @Override
   protected float getShadeScaleFactor() {
      return 2.0f;
   }

}
