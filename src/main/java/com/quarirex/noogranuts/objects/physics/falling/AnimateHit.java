/*
 * Fades a falling object's sprite out on a given layer and then hands the sprite and this animator
 * back to their pools. init registers a 0.5 s sine-eased alpha fade from 1 to 0 and attaches the
 * sprite to the layer. When the fade ends, a posted runnable detaches the sprite, asks the falling
 * object to recycle its sprites, and recycles this animator through the AnimateHitPool set by
 * setUserData.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.quarirex.noogranuts.resources.pools.AnimateHitPool;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class AnimateHit implements IEntityModifier.IEntityModifierListener {

  FallingObject mFallingObject;
  AnimateHitPool mData;
  Scene mScene;

  static final float sTime = 0.5f;
  AlphaModifier alphaModifier = new AlphaModifier(sTime, 1f, 0f, this, EaseSineInOut.getInstance());

  Sprite mFoodSprite;

  public void setUserData(AnimateHitPool data)
  {
    mData = data;
  }
  
  public void reset()
  {
    // Rewinds the fade so a pooled instance plays the full 0.5 s again the next time it is
    // registered.
    alphaModifier.reset();
  }
  
  public void init(Sprite foodSprite, FallingObject foodFallingObject, Scene scene, Entity parentlayer)
  {
    mScene = scene;
    mFallingObject = foodFallingObject;
    mFoodSprite = foodSprite;
    mFoodSprite.registerEntityModifier(alphaModifier);
    parentlayer.attachChild(mFoodSprite);
  } 
  
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    // The cleanup is posted to the scene rather than run inside the modifier callback that is
    // still updating this sprite.
    mScene.postRunnable(new Runnable() {
      public void run() {
        mFoodSprite.detachSelf();  // removes it from the layer
        mFallingObject.recycleFallingSprite();
        mFallingObject.recycleRottenSprite();
        mData.recyclePoolItem(AnimateHit.this);
      }
    });
  }

  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
  }
  
}
