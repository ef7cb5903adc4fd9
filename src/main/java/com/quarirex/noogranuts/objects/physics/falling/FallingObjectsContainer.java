/*
 * Tracks the falling objects in play, sets up each new one from the container's player and
 * power-up flags, and tells the game scene when the last one is removed. It also keeps combo, eat
 * and in-air counters whose thresholds post scene actions to the scene: a golden acorn every 4th
 * combo and a row of nut bursts every 8th eat. As an update handler, each frame it moves the
 * camera to follow the smallest y among objects that have touched the player. List access goes
 * through synchronized methods, while the counters and destroyAllFallingObjects are not
 * synchronized.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;

public class FallingObjectsContainer implements IUpdateHandler {

    /**
     * Static, so every container shares it; it is flipped on every 8th eat, so successive burst
     * rows alternate direction.
     */
    static boolean sRtl = false;

    ArrayList<BaseFallingObject> mFallingObjects = new ArrayList<>(20);
    /**
     * Filled only when mShouldKeepThem is set, and emptied only by destroyAllFallingObjects;
     * removeObject leaves entries here.
     */
    ArrayList<SoftReference<BaseFallingObject>> mKeepThem = new ArrayList<>(400);
    boolean mShouldKeepThem = true;
    AbstractGameBase mGameScene;
    Camera mCamera;
    /**
     * While true, removeObject does nothing, so the list is left alone during the destroy loop and
     * onNoFallingObjects is not fired.
     */
    boolean mDestroyingAll = false;
    /**
     * Starts at the camera's resting offset; updateMinY resets it to this and can only lower it.
     */
    public volatile float mMinY = GameClassicScene.SCENE_HEIGHT - GameClassicScene.CAMERA_HEIGHT;
    public int mInAirCount = 0;
    public int mComboCount = 0;
    public int mEatCount = 0;
    /**
     * Posted every 8th eat. It queues bursts from x = 5 in 60-unit steps while x <= CAMERA_WIDTH -
     * 60. When sRtl is set, each x is mirrored to CAMERA_WIDTH - x - 60.
     */
    Runnable mIncreaseEatCountRunnable = new Runnable() {
        @Override
        public void run() {
            float margin = 60f;
            for (float x = 5f; x <= AbstractGameBase.CAMERA_WIDTH - margin; x += margin) {
                if (sRtl) {
                    mGameScene.queueNutBurstWithHitCount(AbstractGameBase.CAMERA_WIDTH - x - margin, 0.25f, 0);
                }
                else {
                    mGameScene.queueNutBurstWithHitCount(x, 0.25f, 0);
                }
            }
            mGameScene.toggleBurstMode();
            mGameScene.showNutCracker();
        }
    };
    boolean mUpdateCameraOffset = false;
    float mCameraXOffset = 0f;
    Player mPlayer = null;

    public boolean mOneTimeCrack = false;
    public boolean mHasFishHat = false;
    public boolean mBouncePower = false;


    public FallingObjectsContainer(AbstractGameBase gameScene, Camera camera, boolean shouldKeepThem) {
        mGameScene = gameScene;
        mCamera = camera;
        mShouldKeepThem = shouldKeepThem;
    }

    public synchronized void addObject(BaseFallingObject object) {
        mFallingObjects.add(object);
        if (mPlayer != null) {
            // Objects added before setPlayerToTrack get no track body.
            object.mTrackBody = mPlayer.getHeadBody();
        }
        object.mOneTimeCrack = mOneTimeCrack;
        object.mHasFishHat = mHasFishHat;
        // Flags are copied at add time, so changing them later affects only objects added
        // afterwards.
        if (mBouncePower) {
            object.bouncePower();
        }
        if (mShouldKeepThem) {
            mKeepThem.add(new SoftReference<BaseFallingObject>(object));
        }
    }

    public synchronized void removeObject(FoodFallingObject object, boolean touchedGround) {
        if (!mDestroyingAll) {
            if (touchedGround) {
                // The ground touch is reported before removal, so the object is still counted
                // during onFoodTouchGround.
                mGameScene.onFoodTouchGround(object);
            }
            mFallingObjects.remove(object);
            // Fires whenever the list is empty after the call, even if the object was not in it.
            if (mFallingObjects.size() == 0) {
                mGameScene.onNoFallingObjects();
            }
        }
    }

    public synchronized int getFallingCount() {
        return mFallingObjects.size();
    }

	public synchronized void removeObject(BaseFallingObject object) {
		if (!mDestroyingAll) {
			mFallingObjects.remove(object);
			if (mFallingObjects.size() == 0) {
				mGameScene.onNoFallingObjects();
			}
		}
	}

    public void increaseInAirCount() {
        mInAirCount++;
    }

    public void decreaseInAirCount() {
        mInAirCount--;
    }

    public void eatRotten() {
        mComboCount = 0;
        mEatCount = 0;
    }

    public boolean increaseComboCount() {
        mComboCount++;
        // True on counts 4, 8, 12 and so on; the scene work is posted rather than run here.
        if (mComboCount % 4 == 0) {
            mGameScene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    mGameScene.addGoldenAcorn(AbstractGameBase.CAMERA_WIDTH / 2f);
                    mGameScene.showComboMaster();
                }
            });
            return true;
        }
        return false;
    }

    public int getComboCount() {
        return mComboCount;
    }

    public int getInAirCount() {
        return mInAirCount;
    }

    public void increaseEatCount() {
        mEatCount++;
        // sRtl is flipped before posting, so the first trigger at 8 eats sets it true and its row
        // is mirrored.
        if (mEatCount % 8 == 0) {
            sRtl = !sRtl;
            mGameScene.postRunnable(mIncreaseEatCountRunnable);
        }
    }

    public int getEatCount() {
        return mEatCount;
    }

    public synchronized void updateMinY() {
        mMinY = GameClassicScene.SCENE_HEIGHT - GameClassicScene.CAMERA_HEIGHT;
        // Only objects that touched the player and have y in the range from 0 up to the resting
        // offset can lower mMinY.
        for (int i = 0, size = mFallingObjects.size(); i < size; i++) {
            BaseFallingObject object = mFallingObjects.get(i);
            if (object.touchedPlayer()) {
                float y = object.getY();
                if (y < mMinY && y >= 0f) {
                    mMinY = y;
                }
            }
        }
    }

    public void setCameraOffsetX(float offset) {
        mCameraXOffset = offset;
        mUpdateCameraOffset = true;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        updateMinY();
        if (mMinY <= GameClassicScene.SCENE_HEIGHT - GameClassicScene.CAMERA_HEIGHT) {
            // The center y is half the camera height plus mMinY, so at the resting offset the
            // camera sits at SCENE_HEIGHT - CAMERA_HEIGHT/2; the x offset shifts it from the
            // scene's horizontal center.
            mCamera.setCenter(mCameraXOffset + AbstractGameBase.SCENE_WIDTH / 2f, GameClassicScene.CAMERA_HEIGHT / 2f + mMinY);
            mUpdateCameraOffset = false;
        }
        else if (mUpdateCameraOffset) {
            mCamera.setCenter(mCameraXOffset + AbstractGameBase.SCENE_WIDTH / 2f, GameClassicScene.CAMERA_HEIGHT / 2f + mMinY);
            mUpdateCameraOffset = false;
        }
    }

    @Override
    public void reset() {
        // Only the counters are cleared; tracked objects stay in the lists.
        mComboCount = 0;
        mInAirCount = 0;
        mEatCount = 0;
    }

    public void destroyAllFallingObjects() {
        mKeepThem.clear();
        mDestroyingAll = true;
        // Each object is removed silently while mDestroyingAll blocks removeObject, and then the
        // list is cleared in one step.
        for (int i = 0, size = mFallingObjects.size(); i < size; i++) {
            BaseFallingObject object = mFallingObjects.get(i);
            object.removeFromWorldSilent();
        }
        mFallingObjects.clear();
        mDestroyingAll = false;
        mInAirCount = 0;
        mComboCount = 0;
        mEatCount = 0;
    }

    public void setPlayerToTrack(Player player) {
        mPlayer = player;
    }


}
