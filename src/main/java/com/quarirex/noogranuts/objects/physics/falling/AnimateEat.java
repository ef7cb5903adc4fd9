/*
 * Plays a two-stage shrink of a food sprite while the player eats it, then returns everything to
 * its pools. init attaches the food to the player's head sprite and starts the first scale
 * modifier. When that finishes, the food moves to the bold head sprite and the second modifier
 * runs. When the second finishes, the food and rotten sprites are recycled and this animator goes
 * back to its AnimateEatPool. count tracks which stage ended, so reset must run before each reuse.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.pools.AnimateEatPool;
import com.quarirex.noogranuts.utils.SpriteUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class AnimateEat implements IEntityModifier.IEntityModifierListener {

  FoodFallingObject mFallingObject;
  AnimateEatPool mData;
  Scene mScene;

  static final float sTime1 = 0.2f;
  static final float sTime2 = 0.4f;
  float mElapsedTime = 0f;
  static final float FROM_1 = 1f;
  static final float TO_1 = 0.8f;
  ScaleModifier scaleModifier1 = new ScaleModifier(sTime1, FROM_1, TO_1, this, EaseLinear.getInstance());
  
  static final float FROM_2 = 0.8f;
  static final float TO_2 = 0.5f;
  ScaleModifier scaleModifier2 = new ScaleModifier(sTime2, FROM_2, TO_2, this, EaseLinear.getInstance());
  
  int count = 0;
  
  float mScaleFix = 1f;

  Sprite mFoodSprite;
  AnimatedSprite mSpriteHeadEat;
  AnimatedSprite mSpriteHeadEatBold;
  
  public void setUserData(AnimateEatPool data)
  {
    mData = data;
  }
  
  public void reset()
  {
    // Zeroing count makes the next finished modifier be treated as the first stage again.
    count = 0;
    scaleModifier1.reset();
    scaleModifier2.reset();
  }
  
  public void init(Sprite foodSprite, Player player, FoodFallingObject foodFallingObject, Scene scene)
  {
    mScene = scene;
    mFallingObject = foodFallingObject;
    mFoodSprite = foodSprite;
    mSpriteHeadEatBold = player.mSpriteHeadBold;
    mSpriteHeadEat = player.mSpriteHead;
    mFoodSprite.setScale(1f);
    mFoodSprite.setVisible(false);
    mFoodSprite.setIgnoreUpdate(false);
    SpriteUtils.setPositionCenteredNotScaled(mSpriteHeadEat, mFoodSprite, 0,0);
    mSpriteHeadEat.attachChild(mFoodSprite);
    // Cancels the player's scale so the food keeps its on-screen size, capped at 1 so it never
    // enlarges.
    mScaleFix = 1f / player.getScale();
    if (mScaleFix > 1f)
      mScaleFix = 1f;
    mFoodSprite.setScale(mScaleFix);
    scaleModifier1 = new ScaleModifier(sTime1, FROM_1, TO_1, this, EaseLinear.getInstance());
    // Both stages are multiplied by the same fix. For example, a player scale of 2 gives a fix of
    // 0.5, so stage one runs 0.5→0.4 and stage two runs 0.4→0.25. A player scale of 0.5 gives a
    // fix capped at 1, so the stages run 1→0.8 and 0.8→0.5.
    scaleModifier1.setScale(FROM_1 * mScaleFix, TO_1*mScaleFix);
    scaleModifier2.setScale(FROM_2 * mScaleFix, TO_2*mScaleFix);
    mFoodSprite.registerEntityModifier(scaleModifier1);
    mFoodSprite.setVisible(true);
  } 
  
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    // The same listener serves both modifiers, so the counter rather than pModifier picks the
    // stage. The reparenting is posted to the scene instead of being done inside the modifier
    // callback.
    if (count == 0)
        mScene.postRunnable(mMoveToBoldHead);
    else
      mScene.postRunnable(mRecycle);
    count++;
  }

  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
  }

  Runnable mMoveToBoldHead = new Runnable() {
    public void run() {
      mFoodSprite.detachSelf();
      mSpriteHeadEatBold.attachChild(mFoodSprite); 
      // The second stage begins only after the sprite is under the bold head, so its shrink plays
      // in that parent.
      mFoodSprite.registerEntityModifier(scaleModifier2);
    }
  };
  
  Runnable mRecycle = new Runnable() {
    public void run() {
      mFoodSprite.detachSelf();
      // Scale goes back to 1 so the pooled sprite does not keep the shrunken size when it is
      // reused.
      mFoodSprite.setScale(1f);
      mFallingObject.recycleFallingSprite();
      mFallingObject.recycleRottenSprite();
      mData.recyclePoolItem(AnimateEat.this);
    }
  };  
  
}
