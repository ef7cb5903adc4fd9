/*
 * Spawns a Box2D-driven falling sprite together with a shadow ("shade") sprite and manages it
 * until it is destroyed. addToLayer picks a position, builds the body, registers a physics
 * connector, attaches both sprites and records the object in the shared container. On each physics
 * update the connector clamps linear and angular velocity, keeps the shade near the bottom of the
 * scene scaled by height, and removes the object once it leaves the scene. Boundary or static
 * contact, or an explicit call, leads to destroy, which runs once and defers body removal and
 * sprite recycling to a posted runnable.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameSpriteGroup;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.resources.pools.SpritePool;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class FallingObject extends BaseFallingObject {
  
  protected float density = 0.5f;
  protected float elasticity = 0.3f;
  protected float friction = 0.1f;

  /**
   * Limit on vertical body speed, in either direction, until the object touches the player.
   */
  protected float mMaxVelocity = 3.5f;
  
  public float mX = 0;
  public float mY = 0;
  
  public int mHitCount = 0;
  public boolean mTouchedPlayer = false;

  protected Entity mLayer;

  int mId = 0;
  static int sId = 0;
  boolean mDestroyed = false;
  
  protected GameScore mScore;
  protected Engine mEngine;
  
  protected Sprite mSpriteFalling;
  protected Sprite mSpriteShade;

  AbstractGameBase mGameScene;
  
  SpritePool mShadeSpritePool;

  public Body mBody;

  protected PhysicsConnector mPhysicsConnector;
  
  public abstract void onTouchedPlayerHead(Player player);
  public abstract void onTouchedPlayerTorso();

  protected abstract void recycleFallingSprite();
  
  protected void recycleRottenSprite()
  {
    
  }
  
  protected abstract int getCurrentScore();
  
  public FallingObject(AbstractGameBase gameScene, GameTextures textures,
      GameSounds sounds, PhysicsWorld physicsWorld,
      Engine engine, GameScore score, FallingObjectsContainer fallingObjectsContainer, float x) 
  {
    super(gameScene, textures, sounds, physicsWorld, fallingObjectsContainer, engine);
    mEngine = engine;
    mGameScene = gameScene;
    mScore = score;
    mX = x;
    
    // Gives each instance a distinct id from the shared static counter.
    mId = sId++;
    // The falling sprite is obtained here, so its size is available to generateRandomXPos and
    // addToLayer.
    mSpriteFalling = obtainFallingSprite();
  }
  
  protected abstract Sprite obtainFallingSprite();
  
  protected float generateRandomXPos()
  {
    // Random x in 10%..90% of the scene width.
    float randomX = mGameTextures.mRandom.nextFloat() * 0.8f * AbstractGameBase.SCENE_WIDTH + AbstractGameBase.SCENE_WIDTH * 0.099999994f;
    
    // Keeps the sprite's right edge inside the scene when its width would push it past
    // SCENE_WIDTH.
    if (randomX > AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth())
      randomX = AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth();
    
    return randomX;
  }

  @Override
  public void addToLayer(Entity layer) 
  {
    mLayer = layer;
    
    // a random position is always drawn, even when a fixed x is set
    float x = generateRandomXPos();
    // Zero or a negative value means no fixed x, so an object cannot be forced to spawn at exactly
    // x = 0.
    if (mX > 0)
      x = mX;
      
    float y;
    
    // Without a preset y, the object starts two scaled sprite heights above the top of the scene,
    // so it falls into view.
    if (mY > 0)
      y = mY;
    else
      y = -mSpriteFalling.getHeightScaled()*2;
    
    mShadeSpritePool = mGameScene.getShadeSpritePool();
    mSpriteShade = mShadeSpritePool.obtainPoolItem();
    mSpriteShade.setPosition(x, y);
    mSpriteShade.setAlpha(mSpriteShade.getY() * 0.5f / GameClassicScene.SCENE_HEIGHT);
    final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(density, elasticity, friction);
    // Box2D collides two fixtures only when each one's mask overlaps the other's category. Mask 3
    // shares no bit with category 4, so falling objects never collide with each other, only with
    // categories using bits 1 or 2.
    FIXTURE_DEF.filter.categoryBits = 4;
    FIXTURE_DEF.filter.maskBits = 3;

    mSpriteFalling.setPosition(x, y);
    mX = x;
    mY = y;
    mBody = createBody(1f, 1f, mPhysicsWorld, mSpriteFalling, 
        BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
    
    // Lets contact handlers map the body back to this object. It is cleared in destroy.
    mBody.setUserData(this);
    mPhysicsConnector = getPhysicsConnector();
    // A zero-time update syncs the sprite and shade to the new body before the first physics step.
    mPhysicsConnector.onUpdate(0);
    mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);

    GameSpriteGroup spriteGroupShade = mScene.getSpriteGroupShared(mSpriteShade);
    // The shade goes into the shared sprite group when one exists and has room, and that group is
    // moved under this layer if it sits elsewhere. Otherwise the shade is attached to the layer
    // directly. The falling sprite below follows the same rule.
    if (spriteGroupShade != null && !spriteGroupShade.isReachedCapacity())
    {
      spriteGroupShade.attachChild(mSpriteShade);
      IEntity parent = spriteGroupShade.getParent();
      if (parent != layer)
      {
        if (parent != null)
          spriteGroupShade.detachSelf();
        layer.attachChild(spriteGroupShade);
      }

    }
    else
    {
      layer.attachChild(mSpriteShade);
    }
    
    mSpriteFalling.setCullingEnabled(true);
    
    GameSpriteGroup spriteGroup = mScene.getSpriteGroupShared(mSpriteFalling);
    if (spriteGroup != null && !spriteGroup.isReachedCapacity())
    {
      spriteGroup.attachChild(mSpriteFalling);
      IEntity parent = spriteGroup.getParent();
      if (parent != layer)
      {
        if (parent != null)
          spriteGroup.detachSelf();
        layer.attachChild(spriteGroup);
      }

    }
    else
    {
      layer.attachChild(mSpriteFalling);
    }

    // The object is registered only after its body and sprites exist. destroy removes it again.
    mFallingObjectsContainer.addObject(this);
  }

  protected abstract Body createBody(final float widthFactor, final float heightFactor,
      final PhysicsWorld pPhysicsWorld, final IAreaShape sprite, 
      final BodyDef.BodyType type, final FixtureDef fixtureDef);

  protected PhysicsConnector getPhysicsConnector() {
    // Both position and rotation follow the body. Subclasses can override this to return another
    // connector.
    return new FallingPhysicsConnector(mSpriteFalling, mBody, true, true);
  }

  public void setMaxVelocity(float velocity) {
    // Zero and negative values are ignored, so the current limit stays in place.
    if (velocity > 0) {
      mMaxVelocity = velocity;
    }
  }

  public void onBeginContact(PhysicsObject physicsObject, Body ownBody,
      Body otherBody) {
    final PhysicsObjectType objectType = physicsObject.getType();
    // Touching any boundary or static object removes the object with the hit fade, because
    // removeFromWorld passes touchGround as true.
    if ((objectType == PhysicsObjectType.BottomBoundary)
        || (objectType == PhysicsObjectType.TopBoundary)
        || (objectType == PhysicsObjectType.Static) 
        || (objectType == PhysicsObjectType.StaticEdge)) {
      removeFromWorld();
    }
  }

  public void onEndContact(PhysicsObject physicsObject, Body ownBody,
      Body otherBody) {
  }
  
  public boolean touchedPlayer()
  {
    return mTouchedPlayer;
  }
  
  public float getY()
  {
    if (mSpriteFalling != null)
      return mSpriteFalling.getY();
    
    return 0f;
  }

  class FallingPhysicsConnector extends PhysicsConnector {
    
    final static float velocityCap = -10;

    public FallingPhysicsConnector(RectangularShape pShape, Body pBody,
        boolean pUpdatePosition, boolean pUpdateRotation) {
      // The 80 is AndEngine's pixel-to-meter ratio for converting body positions to sprite
      // coordinates.
      super(pShape, pBody, pUpdatePosition, pUpdateRotation, 80f);
      // Scaling from the left edge lets onUpdate center the shade with its scaled width alone.
      mSpriteShade.setScaleCenterX(0f);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
      super.onUpdate(pSecondsElapsed);

      final RectangularShape shape = mShape;
      mY = shape.getY();

      if (mUpdatePosition) {
        mX = shape.getX();
        
        final float newY = GameClassicScene.SCENE_HEIGHT - 45f;
        float scale;
        // The shade shrinks as the object nears the ground line newY. At y = newY/2 the scale is
        // 0.8, at y = newY it is 0.4, and anything above newY/2 is capped at 0.8. The shade's
        // alpha is the constant newY / SCENE_HEIGHT.
        scale = Math.abs(0.4f * newY / mY);
        if (scale > 0.8f)
          scale = 0.8f;
        mSpriteShade.setScale(scale * getShadeScaleFactor());
        mSpriteShade.setPosition(mX + shape.getWidthScaled()/2 - mSpriteShade.getWidthScaled() / 2, newY);
        mSpriteShade.setAlpha(newY / GameClassicScene.SCENE_HEIGHT);

        // Once the sprite is fully past either side or below the scene, it is removed as if it had
        // hit the ground.
        if (mX > AbstractGameBase.SCENE_WIDTH || mX + mShape.getWidthScaled() < 0 || mY > GameClassicScene.SCENE_HEIGHT) {
          removeFromWorld();
        }
      }

      final Vector2 velocity = mBody.getLinearVelocity();

      // Before player contact, vertical speed is held within ±mMaxVelocity (3.5 by default). After
      // contact, only a negative y speed below -10 is limited, and positive speed is left
      // unchanged.
      if (mTouchedPlayer == false)
      {
        if (velocity.y > mMaxVelocity)
          velocity.y = mMaxVelocity;
        else if (velocity.y < -mMaxVelocity) {
          velocity.y = -mMaxVelocity;
        }
        mBody.setLinearVelocity(velocity);
      }
      else
      if (velocity.y < velocityCap) {
        velocity.y = velocityCap;
        mBody.setLinearVelocity(velocity);        
      }      
     
      final float angularVelocity = mBody.getAngularVelocity();

      // Spin is held within ±3.2 in both states.
      if (angularVelocity > 3.2f) {
        mBody.setAngularVelocity(3.2f);
      } else if (angularVelocity < -3.2f) {
        mBody.setAngularVelocity(-3.2f);
      }
      
    }
  }

  protected float getShadeScaleFactor() {
    return 1f;
  }

  public void destroy(boolean touchGround, boolean touchedOther, Player player) 
  {
    // The flag makes destroy run once, even when a contact and the out-of-bounds check both
    // request removal.
    if (mDestroyed)
      return;
    else
      mDestroyed = true;
    
    mBody.setUserData(null);
    mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
    
    mFallingObjectsContainer.removeObject(this);  
    
    if (mBody != null) {
      // Box2D does not allow destroying bodies during a world step or contact callback, so
      // destruction and sprite detachment are deferred to a posted runnable.
      mScene.postRunnable(new Runnable() {
            public void run() {
              mPhysicsWorld.destroyBody(mBody);
              mBody = null;
              mSpriteFalling.setCullingEnabled(false);
              mSpriteFalling.detachSelf();  // removes it from the layer
              mSpriteShade.detachSelf();
              // A ground hit hands the falling sprite to a pooled AnimateHit, which fades it and
              // recycles it later. Otherwise the sprite is recycled right away. The shade is
              // always returned to its pool.
              if (touchGround)
              {
                AnimateHit hitAnim = mGameTextures.mAnimateHitPool.obtainPoolItem();
                hitAnim.init(mSpriteFalling, FallingObject.this, mScene, mLayer);
              }
              else
                recycleFallingSprite();
              mShadeSpritePool.recyclePoolItem(mSpriteShade);  
              mSpriteShade = null;
            }
         });
    }
    else 
    {
      mSpriteFalling.setVisible(false);
      mSpriteFalling.setCullingEnabled(false);
    }
  }

  public void removeFromWorld() 
  {
    // Removal with the hit fade, passing no player.
    destroy(true, false, null);
  }


  public void removeFromWorldSilent() {
    // Removal without the fade: the falling sprite is recycled as soon as the posted runnable
    // runs.
    destroy(false, false, null);
  }
  
  protected abstract void addBreakParticles();
  
}
