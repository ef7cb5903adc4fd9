/*
 * Abstract base that keeps the scene, textures, sounds and engine passed to its constructor in
 * protected fields for subclasses to use. Each subclass decides in addToLayer how its entities are
 * built and attached to a layer. Subclasses may declare their own fields with the same names,
 * which hide these ones.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;

//=============================================================================
// class GameObject
//-----------------------------------------------------------------------------
public abstract class GameObject {
        protected BaseGameScene mSceneBase;
        protected GameTextures mGameTextures;
        protected GameSounds mGameSounds;
        protected Engine mEngine;

        public GameObject(final BaseGameScene pSceneBase, final GameTextures pGameTextures, final GameSounds pGameSounds,
                final Engine pEngine) {
                super();
                mSceneBase = pSceneBase;
                mGameTextures = pGameTextures;
                mGameSounds = pGameSounds;
                mEngine = pEngine;
        }

        /**
         * Subclasses create and attach their entities here; GameElapsedTimer also fills its sprite
         * slots and resets its state in this call.
         */
        abstract public void addToLayer(Entity pLayer);
}
