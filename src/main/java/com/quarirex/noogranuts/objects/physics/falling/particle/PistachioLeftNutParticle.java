/*
 * Breakable-particle variant that takes left pistachio shell sprites from one pool and keeps the
 * inherited right-edge start point from setInitialPosition.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class PistachioLeftNutParticle extends BreakParticle {

    public PistachioLeftNutParticle(final AbstractGameBase pSceneBase,
                                    final GameTextures pGameTextures,
                                    final GameSounds pGameSounds,
                                    final PhysicsWorld pPhysicsWorld,
                                    final FallingObjectsContainer pFallingObjectsContainer,
                                    final Engine pEngine) {
        super(pSceneBase, pGameTextures, pGameSounds, pPhysicsWorld, pFallingObjectsContainer, pEngine);
        // The push (0.5, -0.5) matches the base default; the right pistachio variant flips x to
        // -0.5.
        mForce.x = 0.5f;
        mForce.y = -0.5f;
    }

    /**
     * Used by the base addToLayer; this pool and the one in recycleSprite must be the same left
     * pistachio shell pool.
     */
    @Override
    protected Sprite obtainSprite() {
        return mGameTextures.mSpritePistachioLeftShellPool.obtainPoolItem();
    }

    @Override
    protected void recycleSprite() {
        mGameTextures.mSpritePistachioLeftShellPool.recyclePoolItem(mSprite);
    }
}
