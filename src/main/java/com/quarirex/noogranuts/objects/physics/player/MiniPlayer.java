/*
 * An automatic companion player that steers itself by feeding made-up accelerometer readings into
 * the movement code it inherits. addToLayer puts on the hat from mHatId, tints the sprites and
 * registers the object as a scene update handler. From then on, each onUpdate either counts down a
 * hold-still pause or adds up time until the next move. When a move is due, it picks a direction
 * and a tilt and passes them to onAccelerometerChanged. Life loss, death and eating rotten food go
 * to mini-player methods on the events callback. resetPlayer unregisters the handler, and reset
 * rewinds the timers.
 */
package com.quarirex.noogranuts.objects.physics.player;

import android.hardware.SensorManager;

import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;

public class MiniPlayer extends Player implements IUpdateHandler{

	/**
	 * Sets the sign of the next made-up tilt. Near a side wall it is forced to point away from
	 * that wall.
	 */
	boolean moveRight;
	/**
	 * Seconds gathered toward mNextMoveTime. When it passes that interval, only the interval is
	 * subtracted, so the extra time counts toward the next move.
	 */
	float totalTime;
	/**
	 * Only read in addToLayer, so setHat must be called before that to take effect.
	 */
	private int mHatId;
	/**
	 * The first move comes 2 seconds after a reset.
	 */
	float mNextMoveTime;
	
	/**
	 * Set to 5 seconds by foodHit. While it runs down, totalTime is frozen, so the move timer
	 * carries on from where it stopped.
	 */
	float mHoldStillTime;
	boolean mHoldStill;
	
	public MiniPlayer(AbstractGameBase scene, Entity layer, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(scene, layer, gameTextures, gameSounds, physicsWorld,
				0.85f, engine);
		moveRight = true;
		mHatId = 3;
		totalTime = 0;
		mNextMoveTime = 2.f;
		mHoldStillTime = 0.f;
		mHoldStill = false;
		// Field initializers run before the constructor body, so the fake data object already
		// exists here and starts with zero tilt.
		mFakeAccelerometerData.setX(0.f);
		mFakeAccelerometerData.setY(0.f);
	}

	/**
	 * One instance is reused for every made-up reading. Only X is changed after construction.
	 */
	AccelerationData mFakeAccelerometerData = new AccelerationData(0);
	
	public void setHat(int hatId) {
		mHatId = hatId;
	}
	
	/**
	 * Left empty on purpose. The hat comes only from mHatId, applied through super.addHat in
	 * addToLayer.
	 */
	@Override
	public void addHat(int hatId) {
		
	}
	
	@Override
	public void addToLayer(Entity layer) {
		super.addToLayer(layer);
		super.addHat(mHatId);
		setColor(0.91f,0.95f,1.0f);
		// Starts the automatic movement. resetPlayer removes this handler again.
		mScene.registerUpdateHandler(this);
	}
	
	@Override
	protected void foodHit(FoodFallingObject food) {
		super.foodHit(food);
		// Food that is not ready stops both bodies and freezes movement for 5 seconds. Ready food
		// ends any pause at once.
		if(!food.isReadyForEating()) {
			mBodyTorso.setLinearVelocity(mNoForce);
			mBodyHead.setLinearVelocity(mNoForce);
			mHoldStill = true;
			mHoldStillTime = 5.f;
		}
		else {
			mHoldStill = false;
		}
		
		
	}
	
	/**
	 * Received fake accelerometer data 
	 */
	@Override
	public void onAccelerometerChanged(AccelerationData accelerationData) {
		super.onAccelerometerChanged(accelerationData);
	}
	
	@Override
	public void resetPlayer() {
		super.resetPlayer();
		mScene.unregisterUpdateHandler(this);
	}
	
	@Override
	public void reset() {
		moveRight = true;
		totalTime = 0.f;
		mNextMoveTime = 2.f;
		mHoldStill = false;
		mHoldStillTime = 0.f;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if(mHoldStill) {
			mHoldStillTime -= pSecondsElapsed;
			if(mHoldStillTime <= 0.f) {
				mHoldStill = false;
				mHoldStillTime = 0.f;
			}
		}
		else {
			totalTime += pSecondsElapsed;
			if(totalTime > mNextMoveTime) {
				totalTime -= mNextMoveTime;
				// The default interval is (0.3 + r) * 1.5 with r in [0, 1), so between 0.45 s and
				// just under 1.95 s.
				mNextMoveTime = (0.3f+mRandom.nextFloat()) * 1.5f;
				// Within 15 px of a side wall, the direction is reversed only if it points toward
				// that wall, and the next interval shrinks to 0.3–1.3 s. Otherwise the direction
				// is kept.
				if(mSpriteTorsoP.getX() <= 15.f) {
					if(!moveRight) {
						moveRight = true;
						mNextMoveTime = 0.3f+mRandom.nextFloat();
					}
				}
				else if(mSpriteTorsoP.getX()+mSpriteTorsoP.getWidth() >= AbstractGameBase.SCENE_WIDTH-15.f) {
					if(moveRight) {
						moveRight = false;
						mNextMoveTime = 0.3f+mRandom.nextFloat();
					}
				}
				else {
					// Away from the walls, nextInt(4) gives a 1-in-4 chance of turning around.
					if(mRandom.nextInt(4) == 0) {
						moveRight = !moveRight;
					}
				}
				
				// A tilt fraction of 0.05 to 0.25, times standard gravity.
				float tilt = (0.05f+mRandom.nextFloat()*0.2f);
				// For example, r = 0.5 gives a tilt of 0.15, so X ≈ 1.47 when moving right and ≈
				// -1.47 when moving left.
				if(moveRight)
					mFakeAccelerometerData.setX(tilt * SensorManager.GRAVITY_EARTH);
				else
					mFakeAccelerometerData.setX(-tilt * SensorManager.GRAVITY_EARTH);
				onAccelerometerChanged(mFakeAccelerometerData);
			}
		}
	}
	
	
	@Override
	protected void setPlayerInStinks() {
		// While already stinking, further hits are ignored, so they cost no extra life and do not
		// restart the fades.
		if(!mIsInStinks) {
			mGameSounds.mDamageSound.play();
			mIsInStinks = true;
				mSpriteHead.clearEntityModifiers();
				mSpriteHeadBold.clearEntityModifiers();
				mSpriteTorso.clearEntityModifiers();
				
				
				// All six fades are reset before being registered, so each plays from the start.
				mStinksFadeOut[0].reset();
				mStinksFadeOut[1].reset();
				mStinksFadeOut[2].reset();
				
				mStinksFadeIn[0].reset();
				mStinksFadeIn[1].reset();
				mStinksFadeIn[2].reset();
				
				this.setColor(1.0f);
					
				mSpriteHead.registerEntityModifier(mStinksFadeOut[0]);
				mSpriteHeadBold.registerEntityModifier(mStinksFadeOut[1]);
				mSpriteTorso.registerEntityModifier(mStinksFadeOut[2]);
				mScene.registerUpdateHandler(mStinks);
				
				// The callback gets the count after the decrement. onMiniPlayerDied fires for
				// every hit that leaves the count at zero or below.
				mLives--;
				
				if(mEventsCallback != null) {
					mEventsCallback.onMiniPlayerLifeCountChanged(mLives);
				}
				
				if(mLives <=0) {
					if(mEventsCallback != null) {
						mEventsCallback.onMiniPlayerDied();
					}
				}
		}
	}
	
	/**
	 * Does not call super. It only reports the event.
	 */
	@Override
	public void eatRotten() {
		if(mEventsCallback != null) {
			mEventsCallback.onMiniPlayerEatRotten();
		}
	}
}
