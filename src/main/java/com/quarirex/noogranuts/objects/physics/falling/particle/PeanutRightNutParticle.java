/*
 * Breakable-particle variant with right peanut shell sprites that starts at the source's left edge
 * and is pushed with negative x, the mirror of the left peanut variant.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class PeanutRightNutParticle extends BreakParticle {

    public PeanutRightNutParticle(final AbstractGameBase pSceneBase,
                                  final GameTextures pGameTextures,
                                  final GameSounds pGameSounds,
                                  final PhysicsWorld pPhysicsWorld,
                                  final FallingObjectsContainer pFallingObjectsContainer,
                                  final Engine pEngine) {
        super(pSceneBase, pGameTextures, pGameSounds, pPhysicsWorld, pFallingObjectsContainer, pEngine);
        // Applied as a single linear impulse at the body's centre of mass in the base addToLayer.
        mForce.x = -0.5f;
        mForce.y = -0.5f;
    }

    /**
     * A source at x = 100, y = 50 with scaled width 40 starts this half at (100, 50) instead of
     * the base version's (140, 50).
     */
    @Override
    public void setInitialPosition(final Sprite pSprite) {
        // No scaled width is added here, unlike the base class.
        mX = pSprite.getX();
        mY = pSprite.getY();
    }

    /**
     * Obtaining and recycling must both use the right peanut shell pool.
     */
    @Override
    protected Sprite obtainSprite() {
        return mGameTextures.mSpritePeaNutRightShellPool.obtainPoolItem();
    }

    @Override
    protected void recycleSprite() {
        mGameTextures.mSpritePeaNutRightShellPool.recyclePoolItem(mSprite);
    }
}
