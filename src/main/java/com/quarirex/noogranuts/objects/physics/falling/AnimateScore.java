/*
 * Pops a score sprite up and shrinks it away, then returns the sprite and this animator to their
 * pools. init resets the sprite, clears any old modifiers and starts an elastic grow from 0.2 to
 * 0.8 over 0.5 s. When that grow finishes, onModifierFinished chains an elastic shrink from 0.8 to
 * 0.1 over 0.5 s. After the shrink, a posted runnable detaches the sprite and recycles it into the
 * SpritePool stored as its user data.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.quarirex.noogranuts.resources.pools.AnimateScorePool;
import com.quarirex.noogranuts.resources.pools.SpritePool;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class AnimateScore implements IEntityModifier.IEntityModifierListener {

  AnimateScorePool mData;
  Scene mScene;
  
  static final float sTime = 1f;
  static final float sTime1 = 0.5f;
  static final float sTime2 = 0.5f;
  float mElapsedTime = 0f;
  ScaleModifier scaleModifier1 = new ScaleModifier(sTime1, 0.2f, 0.8f, this, EaseElasticOut.getInstance());
  ScaleModifier scaleModifier2 = new ScaleModifier(sTime2, 0.8f, 0.1f, this, EaseElasticIn.getInstance());

  Sprite mScoreSprite;

  public void setUserData(AnimateScorePool data)
  {
    mData = data;
  }
  
  public void reset()
  {
    // Both modifiers must be rewound before reuse, because a finished modifier would end at once
    // when it is registered again.
    scaleModifier1.reset();
    scaleModifier2.reset();
  }
  
  public void init(Sprite scoreSprite, Scene scene)
  {
    mScene = scene;
    mScoreSprite = scoreSprite;
    mScoreSprite.setScale(1f);
    mScoreSprite.setVisible(true);
    mScoreSprite.setIgnoreUpdate(false);
    // Clearing first drops any modifier still attached from the sprite's earlier use, so only this
    // grow drives its scale.
    mScoreSprite.clearEntityModifiers();
    mScoreSprite.registerEntityModifier(scaleModifier1);
  } 
  
  /**
   * Places the score 40 px above the entity and keeps it horizontally inside the scene.
   */
  public void updatePosition(IEntity entity)
  {
    mScoreSprite.setPosition(entity.getX(), entity.getY() - 40);
    // Example: with the entity at x = -10, the score is moved to x = 0. With a sprite 60 wide
    // whose right edge passes SCENE_WIDTH, x becomes SCENE_WIDTH - 60. The y value is left
    // unchanged.
    if (mScoreSprite.getX() < 0)
      mScoreSprite.setPosition(0, mScoreSprite.getY());
    else
    if (mScoreSprite.getX() + mScoreSprite.getWidth() > AbstractGameBase.SCENE_WIDTH)
      mScoreSprite.setPosition(AbstractGameBase.SCENE_WIDTH - mScoreSprite.getWidth(), mScoreSprite.getY());
  }
  
  public void setPosition(float x, float y)
  {
    mScoreSprite.setPosition(x, y);
  }
  
  public void setPositionCentered(float x, float y)
  {
    // Uses the unscaled size. For example, a 60×40 sprite centered on (100, 100) gets its top-left
    // corner at (70, 80).
    mScoreSprite.setPosition(x - mScoreSprite.getWidth() / 2f, y - mScoreSprite.getHeight() / 2f);
  }
  
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    // The finished modifier is identified by reference, so only the end of the grow starts the
    // shrink. Any other modifier ends the animation.
    if (pModifier == scaleModifier1)
    {
      mScoreSprite.registerEntityModifier(scaleModifier2);
    }
    else {
      mScene.postRunnable(mRecycleScore);
    }
  }

  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
  }
  
  Runnable mRecycleScore = new Runnable() {
    public void run() {
      mScoreSprite.detachSelf();
      ((SpritePool)mScoreSprite.getUserData()).recyclePoolItem(mScoreSprite);
      mData.recyclePoolItem(AnimateScore.this);
    }
  };
  
}
