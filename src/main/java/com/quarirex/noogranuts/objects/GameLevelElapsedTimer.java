/*
 * A clock that shows elapsed seconds just like GameElapsedTimer, but whose onUpdate only adds the
 * frame time and redraws, so it never posts the rock runnable and queues no waves or bonuses.
 * Construction, layer setup, reset, removal and pausing all come from the parent.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import org.andengine.engine.Engine;

//=============================================================================
// class GameLevelElapsedTimer
//-----------------------------------------------------------------------------
public class GameLevelElapsedTimer extends GameElapsedTimer {
        public GameLevelElapsedTimer(final BaseGameScene pSceneBase, final GameTextures pGameTextures, final GameSounds pGameSounds,
                        final Engine pEngine) {
                super(pSceneBase, pGameTextures, pGameSounds, pEngine);
        }
        
        @Override
        public void onUpdate(float pSecondsElapsed) {
                // Skips the wave check, so mNextSecondsRocks and mBonusCount keep their reset
                // values.
                mSecondsPassed += pSecondsElapsed;

                adjustTime();
        }        
}
