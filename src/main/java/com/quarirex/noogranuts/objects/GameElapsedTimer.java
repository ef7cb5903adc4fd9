/*
 * Counts up the seconds of a game, shows them as a minutes-and-seconds clock built from five digit
 * sprites, and at set times queues waves of falling rocks and bonus nuts into the classic scene.
 * Each onUpdate adds the frame time and checks it against mNextSecondsRocks. When that time has
 * passed, it moves mNextSecondsRocks on and posts mRocksRunnable, then redraws the clock. The
 * runnable reads and advances the same mNextSecondsRocks and mBonusCount fields, and reset
 * restores both. addToLayer has to run before reset, onUpdate or adjustTime, because the sprite
 * slots stay null until it fills them.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameSpriteGroup;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.BaseGameScene;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;

public class GameElapsedTimer extends GameTimer {

    /**
     * Seconds between waves after the first one, so waves fire once the clock passes 35.5, then
     * 130.5, then 225.5, and so on.
     */
    static final float MUSIC_TIME = 95.f;
    /**
     * Time of the first wave, also used as the divisor in the wave speed formula.
     */
    static final float SECONDS_ADD_ROCKS = 35.5f;

    public GameElapsedTimer(final BaseGameScene pSceneBase, final GameTextures pGameTextures, final GameSounds pGameSounds,
            final Engine pEngine) {
        super(pSceneBase, pGameTextures, pGameSounds, pEngine);
        // The cast throws ClassCastException unless the scene passed in is a GameClassicScene,
        // which the runnable needs for queueFalling.
        mGameScene = (GameClassicScene) pSceneBase;
        // Slots from left to right are minute tens, minute units, colon, second tens and second
        // units, as adjustTime fills them.
        mDigitsSprite = new AnimatedSprite[5];
        // This sets the private mEngine declared further down, which addToLayer reads.
        mEngine = pEngine;
    }

    @Override
    public void addToLayer(Entity pLayer) {
        // The five tiles start here so the last one ends at the camera's right edge; with a
        // 32-pixel tile the clock starts at CAMERA_WIDTH - 160.
        final float x = AbstractGameBase.CAMERA_WIDTH - mDigitsSprite.length * mGameTextures.mTextureRegionScore.getWidth();
        final GameSpriteGroup spriteGroup = new GameSpriteGroup(mGameTextures.mTextureRegionScore.getTexture(),
                10, mEngine.getVertexBufferObjectManager());

        for (int i = 0; i < mDigitsSprite.length; ++i) {
            // Tiles sit one tile width apart at y 10, and each sprite gets its own copy of the
            // score region.
            mDigitsSprite[i] = new AnimatedSprite(x + i * mGameTextures.mTextureRegionScore.getWidth(), 10,
                    mGameTextures.mTextureRegionScore.deepCopy(), mEngine.getVertexBufferObjectManager());

            // Sprites go into the shared group while it reports room, and once it is full they go
            // straight onto the layer.
            if (!spriteGroup.isReachedCapacity()) {
                spriteGroup.attachChild(mDigitsSprite[i]);

                final IEntity parent = spriteGroup
                        .getParent();
                // Unless the group already hangs off the scene, it is moved onto pLayer. It is
                // detached first because an AndEngine entity that already has a parent can't be
                // attached elsewhere.
                if (parent != mSceneBase) {
                    // if there's another parent or not
                    if (parent != null) {
                        spriteGroup
                                .detachSelf();
                    }
                    pLayer.attachChild(spriteGroup);
                }
            } else {
                pLayer
                        .attachChild(mDigitsSprite[i]);
            }
        }
        // Puts the new sprites into the starting clock state and restarts the wave schedule.
        reset();
    }

    /**
     * Time of the next wave. It moves on by MUSIC_TIME per wave, and reset() restores it.
     */
    float mNextSecondsRocks = SECONDS_ADD_ROCKS;
    
    /**
     * Number of waves run so far. Its parity picks the rock colour and its value picks the bonus
     * set, and it only goes up at the end of each run.
     */
    int mBonusCount = 0;

    /**
     * Each row is 7 columns, and a 1 drops a rock in that column. PATTERN_0 has 8 rows and the
     * others have 7. Rows are queued from the last one up, with a spacer after each row.
     */
    int PATTERN_0[][] = {
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 1, 0, 1, 0, 1, 0 },
            { 0, 0, 1, 1, 1, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 } };
    int PATTERN_1[][] = {
            { 1, 0, 0, 0, 0, 0, 0 },
            { 0, 1, 0, 0, 0, 0, 0 },
            { 0, 0, 1, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 1, 0 },
            { 0, 0, 0, 0, 0, 0, 1 } };
    int PATTERN_2[][] = {
            { 1, 0, 0, 0, 0, 0, 0 },
            { 0, 1, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 0, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 1, 0 },
            { 0, 0, 0, 0, 0, 0, 1 } };
    int PATTERN_3[][] = {
            { 1, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 1, 0, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 0, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 1, 0 },
            { 0, 0, 0, 0, 0, 0, 1 } };
    int PATTERN_4[][] = {
            { 1, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 1, 0, 0, 0, 0 },
            { 0, 0, 0, 1, 0, 0, 0 },
            { 0, 0, 0, 0, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 1, 0 },
            { 0, 0, 0, 0, 0, 0, 1 } };
    int PATTERN_5[][] = {
            { 1, 0, 0, 1, 0, 0, 0 },
            { 0, 1, 0, 0, 1, 0, 0 },
            { 0, 0, 1, 0, 0, 1, 0 },
            { 0, 0, 0, 1, 0, 0, 1 },
            { 0, 0, 1, 0, 0, 1, 0 },
            { 0, 1, 0, 0, 1, 0, 0 },
            { 1, 0, 0, 1, 0, 0, 0 } };
    int PATTERN_6[][] = {
            { 0, 0, 0, 1, 0, 0, 0 },
            { 1, 0, 0, 1, 0, 0, 1 },
            { 0, 1, 0, 1, 0, 1, 0 },
            { 0, 0, 1, 0, 1, 0, 0 },
            { 0, 0, 1, 0, 1, 0, 0 },
            { 0, 1, 0, 1, 0, 1, 0 },
            { 1, 0, 1, 0, 1, 0, 1 } };
    int PATTERN_7[][] = {
            { 0, 0, 1, 1, 1, 0, 0 },
            { 0, 1, 0, 0, 0, 1, 0 },
            { 0, 0, 1, 0, 1, 0, 1 },
            { 1, 0, 0, 0, 0, 0, 1 },
            { 1, 0, 0, 1, 0, 0, 1 },
            { 0, 1, 0, 0, 0, 1, 0 },
            { 0, 0, 1, 0, 1, 0, 0 } };
    int PATTERN_8[][] = {
            { 0, 0, 1, 1, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 1, 1, 0, 0, 0, 1, 1 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 1, 1, 1, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0 },
            { 1, 1, 0, 0, 0, 1, 1 } };
       
    /**
     * Runs one wave: it picks four random patterns, queues their rocks row by row at one shared
     * speed, then queues a bonus set chosen by mBonusCount.
     */
    Runnable mRocksRunnable = new Runnable() {                    
        @Override
        public void run() {
            int pattern[][];
            float speed;
            
            // onUpdate has already advanced mNextSecondsRocks when this runs, so the wave's own time
            // is one MUSIC_TIME back.
            speed = 4.5f * (mNextSecondsRocks - MUSIC_TIME) / SECONDS_ADD_ROCKS;
            
            // Speed is held between 4.5 and 12. First wave: (130.5 - 95) / 35.5 = 1, giving 4.5.
            // Second wave: (225.5 - 95) / 35.5 ≈ 3.68, giving about 16.5, which is clamped to 12,
            // so every later wave also runs at 12.
            if (speed < 4.5f) {
                speed = 4.5f;
            } else if (speed > 12f) {                
                speed = 12f;
            }
                                    
            NoograLevel.FallingObjectType rockType;
            // The first wave (count 0) is red, and later waves alternate gray and red.
            if ((mBonusCount % 2) == 0) {
                rockType = NoograLevel.FallingObjectType.RockRed;
            } else {
                rockType = NoograLevel.FallingObjectType.RockGray;
            }
                        
            // Four patterns are queued per wave, each drawn with equal odds from the nine tables
            // and mirrored on a coin flip.
            for (int i = 0; i < 4; ++i) {

                switch (mGameTextures.mRandom.nextInt(9)) {
                case 0:
                    pattern = PATTERN_0;
                    break;
                case 1:
                    pattern = PATTERN_1;
                    break;
                case 2:
                    pattern = PATTERN_2;
                    break;
                case 3:
                    pattern = PATTERN_3;
                    break;
                case 4:
                    pattern = PATTERN_4;
                    break;
                case 5:
                    pattern = PATTERN_5;
                    break;
                case 6:
                    pattern = PATTERN_6;
                    break;
                case 7:
                    pattern = PATTERN_7;
                    break;
                case 8:
                    pattern = PATTERN_8;
                    break;
                default:
                    pattern = PATTERN_0;
                    break;
                }
                
                boolean reversed = mGameTextures.mRandom.nextBoolean();
                for (int y = (pattern.length - 1); y >= 0; --y) {
                    for (int x = 0; x < pattern[y].length; ++x) {
                        int rightX;
                        
                        if (reversed) {
                            // Columns are 116 apart; the mirrored version swaps them.
                            rightX = (pattern[y].length - x - 1) * 116 + 1;
                        } else {
                            // Unmirrored, column 0 lands at x 1 and column 6 at x 697.
                            rightX = x * 116 + 1;
                        }                        
                        
                        // Zero cells queue nothing, so an all-zero row yields only the spacer
                        // below.
                        if (pattern[y][x] > 0) {
                            mGameScene.queueFalling(rockType, rightX, 0, speed);                        
                        }
                    }
                    
                    // Queue a space
                    mGameScene.queueFalling(NoograLevel.FallingObjectType.Other, -1, 0.6f, speed);                        
                }
            }
            
            // The count is read before it is incremented, so the first wave gets the default three
            // pistachios, waves two to eight get the sets for counts 1 to 7, and every wave from
            // the ninth on falls back to the default. Cases 6 and 7 queue from right to left.
            switch (mBonusCount)
            {
            case 1:                            
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 640, 0.4f, 0);
                break;
            case 2:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 640, 0.4f, 0);
                break;
            case 3:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 640, 0.4f, 0);
                break;
            case 4:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 640, 0.4f, 0);
                break;
            case 5:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Almond, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.ChestNut, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pecan, 10 + 640, 0.4f, 0);
                break;
            case 6:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.GoldenAcorn, 10 + 640, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.GoldenAcorn, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.GoldenAcorn, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10, 0.4f, 0);
                break;
            case 7:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, 10 + 640, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 540, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, 10 + 490, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 440, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, 10 + 340, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 240, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, 10 + 140, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.PeaNut, 10 + 90, 0.4f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, 10, 0.4f, 0);
                break;
            default:
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, -1, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, -1, 1f, 0);
                mGameScene.queueFalling(NoograLevel.FallingObjectType.Pistachio, -1, 1f, 0);
                break;                
            }
        
            // Incremented last so the next run switches rock colour and moves to the next bonus
            // set.
            mBonusCount++;
        }
    };

    /**
     * Redraws the clock only when the rounded second changes. Math.round shows 59.5 s as 1:00.
     */
    protected void adjustTime() {
        final int intSecondsPassed = Math.round(mSecondsPassed);
        
        // Returning early keeps the sprites from being retouched on frames where the shown second
        // hasn't changed.
        if (mLastTime == intSecondsPassed)
            return;

        mLastTime = intSecondsPassed;

        // For example, 125.4 s rounds to 125, which gives 2 minutes and 5 seconds and shows as
        // 2:05 with the minute-tens sprite hidden.
        final int seconds = intSecondsPassed % 60;
        final int totalMinutes = intSecondsPassed / 60;
        final int secondsUnit = seconds % 10;
        final int secondsTen = seconds / 10;
        final int minutesUnit = totalMinutes % 10;
        final int minutesTen = totalMinutes / 10;

        mDigitsSprite[4].setCurrentTileIndex(secondsUnit);
        mDigitsSprite[4].setVisible(true);
        mDigitsSprite[3].setCurrentTileIndex(secondsTen);
        mDigitsSprite[3].setVisible(true);
        mDigitsSprite[2].setCurrentTileIndex(10); // ":" - colon
        mDigitsSprite[2].setVisible(true);
        mDigitsSprite[1].setCurrentTileIndex(minutesUnit);
        mDigitsSprite[1].setVisible(true);
        if (minutesTen != 0) {
            mDigitsSprite[0].setCurrentTileIndex(minutesTen);
            mDigitsSprite[0].setVisible(true);
        } else {
            mDigitsSprite[0].setVisible(false);
        }
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsPassed += pSecondsElapsed;

        // The test is strict and fires at most one wave per frame. If increaseBy jumps past
        // several wave times, they are posted on later frames, one per frame.
        if (mSecondsPassed > mNextSecondsRocks) {
            mNextSecondsRocks += MUSIC_TIME;                    
    
            // mNextSecondsRocks is moved on before posting, and the runnable's speed formula
            // relies on that order.
            mSceneBase.postRunnable(mRocksRunnable);
        }

        adjustTime();
    }

    @Override
    public float getSecondsPassed() {
        return mSecondsPassed;
    }

    @Override
    public void reset() {
        // A new game starts again with red rocks, the first bonus set and the first wave at 35.5
        // s.
        mBonusCount = 0;
        mNextSecondsRocks = SECONDS_ADD_ROCKS;
        mTenSeconds = false;
        mSecondsPassed = 0;
        // Drops any running modifiers and restores scale and white colour so every digit starts
        // plain.
        for (int i = 0; i < mDigitsSprite.length; ++i) {
            mDigitsSprite[i].clearEntityModifiers();
            mDigitsSprite[i].setScale(1f);
            mDigitsSprite[i].setColor(1f, 1f, 1f);
        }
        adjustTime();
    }

    @Override
    public void increaseBy(float pSeconds) {
        // The new total is checked against the wave time and drawn on the next onUpdate, not here.
        mSecondsPassed += pSeconds;
    }

    @Override
    public void remove() {
        // Stops the per-frame updates and takes each digit sprite off its parent.
        mSceneBase.unregisterUpdateHandler(this);
        for (int i = 0; i < mDigitsSprite.length; ++i) {
            mDigitsSprite[i].detachSelf();
        }
    }

    /**
     * Private field that hides the inherited mEngine, set by this class's own constructor.
     */
    private Engine mEngine;

    @Override
    public void setPaused(boolean bPaused) {
        if (bPaused) {
            mGameScene.unregisterUpdateHandler(this);
        } else {
            // Unregistering first keeps repeated unpauses from adding this handler more than once.
            mGameScene.unregisterUpdateHandler(this);
            mGameScene.registerUpdateHandler(this);
        }
    }

}
