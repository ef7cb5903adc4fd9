/*
 * Runs a pooled two-stage scale animation on a score sprite, then returns both the sprite and
 * itself to their pools. init registers this object with the container and starts a 1 s elastic
 * grow from 0.2 to 0.8. When the grow ends, onModifierFinished starts a 2 s elastic shrink to 0.1.
 * When the shrink ends, the object leaves the container and is recycled. setUserData must be
 * called before the shrink ends or destroy runs, since both recycle through mData. mDestroyed
 * limits recycling to once per init.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.pools.AnimateAchievementPool;
import com.quarirex.noogranuts.resources.pools.SpritePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class AnimateAchievement implements
		IEntityModifier.IEntityModifierListener {

	static final float sTime = 3f;
	static final float sTime1 = 1f;
	static final float sTime2 = 2f;
	float mElapsedTime = 0;

	AnimateAchievementsContainer mAchievementsContainer;

	boolean mDestroyed = false;

	Sprite mScoreSprite;

	ScaleModifier scaleModifier1 = new ScaleModifier(sTime1, 0.2f, 0.8f, this,
			EaseElasticOut.getInstance());

	ScaleModifier scaleModifier2 = new ScaleModifier(sTime2, 0.8f, 0.1f, this,
			EaseElasticIn.getInstance());

	/**
	 * The modifiers are registered as they stand, so a reused instance needs reset() first for
	 * them to run again.
	 */
	public void init(Sprite pScoreSprite,
			AnimateAchievementsContainer pAchievementsContainer) {
		mAchievementsContainer = pAchievementsContainer;
		if (pAchievementsContainer != null) {
			pAchievementsContainer.add(this);
		}
		mDestroyed = false;
		mScoreSprite = pScoreSprite;

		mScoreSprite.clearEntityModifiers();
		mScoreSprite.setScale(1f);
		mScoreSprite.setVisible(true);
		mScoreSprite.setIgnoreUpdate(false);
		mScoreSprite.registerEntityModifier(scaleModifier1);
	}

	public void setUserData(AnimateAchievementPool pData) {
		mData = pData;
	}

	public void reset() {
		scaleModifier1.reset();
		scaleModifier2.reset();
	}

	public void updatePosition(IEntity pIEntity) {
		mScoreSprite.setPosition(pIEntity.getX(), pIEntity.getY() - 40);
	}

	public void setPosition(float pX, float pY) {
		mScoreSprite.setPosition(pX, pY);
	}

	/**
	 * For example, a 100 by 50 sprite at scale 0.5 is placed at (pX - 25, pY - 12.5), so its
	 * middle sits on the given point.
	 */
	public void setPositionCentered(float pX, float pY) {
		// Centering uses the scaled size.
		mScoreSprite.setPosition(pX - (mScoreSprite.getWidthScaled() / 2),
				pY - (mScoreSprite.getHeightScaled() / 2));
	}

	@Override
	public void onModifierFinished(
			IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		// Any modifier other than the grow stage is treated as the end of the shrink stage.
		if (pEntityModifier == scaleModifier1) {
			mScoreSprite.registerEntityModifier(scaleModifier2);
		} else {
			if (!mDestroyed) {
				if (mAchievementsContainer != null) {
					mAchievementsContainer.remove(this);
					mAchievementsContainer = null;
				}
				mDestroyed = true;
				// The sprite's user data must hold the SpritePool it came from.
				SpritePool pool = (SpritePool) mScoreSprite.getUserData();
				pool.recyclePoolItem(mScoreSprite);
				mData.recyclePoolItem(this);
			}
		}
	}

	@Override
	public void onModifierStarted(
			IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
	}

	/**
	 * Recycles without calling the container's remove, so AnimateAchievementsContainer.reset can
	 * call this while it iterates its list.
	 */
	public void destroy() {
		if (!mDestroyed) {
			mDestroyed = true;
			// TODO what if we are in the middle of animating...?
			SpritePool pool = (SpritePool) mScoreSprite.getUserData();
			pool.recyclePoolItem(mScoreSprite);
			mData.recyclePoolItem(this);
			mAchievementsContainer = null;
		}
	}

	AnimateAchievementPool mData;

}
