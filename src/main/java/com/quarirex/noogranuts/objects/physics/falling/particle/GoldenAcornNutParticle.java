/*
 * Supplies the shared breakable-particle behaviour with golden acorn shell sprites, keeping the
 * base class's default push of (0.5, -0.5) and its right-edge start point.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GoldenAcornNutParticle extends BreakParticle {

    public GoldenAcornNutParticle(final AbstractGameBase pSceneBase,
                                  final GameTextures pGameTextures,
                                  final GameSounds pGameSounds,
                                  final PhysicsWorld pPhysicsWorld,
                                  final FallingObjectsContainer pFallingObjectsContainer,
                                  final Engine pEngine) {
        super(pSceneBase, pGameTextures, pGameSounds, pPhysicsWorld, pFallingObjectsContainer, pEngine);
    }

    /**
     * Called by the base addToLayer on every entry into a layer, so golden shell sprites are
     * reused from the pool rather than created.
     */
    @Override
    protected Sprite obtainSprite() {
        return mGameTextures.mSpriteNutAcornGoldenShellPool.obtainPoolItem();
    }

    /**
     * Runs in the base class's posted teardown after detach, returning the sprite to the same
     * golden acorn shell pool.
     */
    @Override
    protected void recycleSprite() {
        mGameTextures.mSpriteNutAcornGoldenShellPool.recyclePoolItem(mSprite);
    }
}
