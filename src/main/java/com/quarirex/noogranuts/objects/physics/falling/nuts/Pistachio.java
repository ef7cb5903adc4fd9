/*
 * Models a pistachio falling through the Box2D world: it takes its sprite from the pistachio pool,
 * uses a hexagon body and scores from GameConfig.PISTACHIO_SCORE indexed by its hit count. The
 * constructor sets density, elasticity, friction and throw divisors to the same values as Pecan,
 * but with a smaller bounce. Breaking spawns a left and a right shell particle, and the scene adds
 * them to the layer later through a posted runnable.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.PistachioLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.PistachioRightNutParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Pistachio extends FoodFallingObject {

    public Pistachio(AbstractGameBase scene, GameTextures gameTextures, GameSounds gameSounds,
            PhysicsWorld physicsWorld, Engine pEngine, GameScore gameScore,
            FallingObjectsContainer fallingObjectsContainer, float x) {
        super(scene, gameTextures, gameSounds, physicsWorld, pEngine, gameScore, fallingObjectsContainer,
                x);
        // The smallest vertical bounce magnitude of the four nuts; the base class reads it.
        mBounce.y = -0.27f;
        
        //Set new density, elasticity, friction.
        this.density = 0.5f;
        this.elasticity = 0.3f;
        this.friction = 0.1f;
        
        //Set throw effect values
        this.mBounceDiv = 40.0f;
        this.mBounceJumpDiv = 55.0f;
    }

    @Override
    protected AnimatedSprite obtainFallingSprite() {
        // Paired with recycleFallingSprite, which returns the sprite to this same pool.
        return mGameTextures.mAnimatedSpritePistachioPool.obtainPoolItem();
    }

    @Override
    protected void recycleFallingSprite() {
        // Gives the animated sprite back to the pistachio pool and clears the mSpriteFalling
        // reference.
        mGameTextures.mAnimatedSpritePistachioPool.recyclePoolItem(mAnimatedSpriteFalling);
        mSpriteFalling = null;
    }

    @Override
    public boolean isReadyForEating() {
        // Ready once mHitCount passes the last index of PISTACHIO_SCORE.
        return mHitCount > GameConfig.PISTACHIO_SCORE.length - 1;
    }

    @Override
    protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld physicsWorld, IAreaShape rectangle, BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        // Passes the base hexagon builder the same width and height factors it was given.
        return createHexagonBody(widthFactor, heightFactor, physicsWorld, rectangle, bodyType, fixtureDef);
    }

    @Override
    protected void addBreakParticles() {
        final BreakParticle nutParticle1 = new PistachioLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        // Each particle takes its start position from the pistachio's sprite as it is at the
        // moment of breaking.
        nutParticle1.setInitialPosition(mSpriteFalling);

        final BreakParticle nutParticle2 = new PistachioRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        nutParticle2.setInitialPosition(mSpriteFalling);

        // Both additions run in one posted runnable, so the two particles reach the layer
        // together.
        mScene.postRunnable(new Runnable() {
            public void run() {
                nutParticle1.addToLayer(mLayer);
                nutParticle2.addToLayer(mLayer);
            }
        });
    }

    @Override
    protected int getCurrentScore() {
        // Example: with PISTACHIO_SCORE of length 2, a count of 0 or 1 returns an entry, while a
        // count of 2 makes isReadyForEating true and would fall outside the array here.
        return GameConfig.PISTACHIO_SCORE[mHitCount];
    }
}
