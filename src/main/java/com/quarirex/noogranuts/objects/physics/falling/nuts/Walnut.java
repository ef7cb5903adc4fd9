/*
 * Models a walnut falling through the Box2D world: it takes its sprite from the walnut pool,
 * scores from GameConfig.WALNUT_SCORE indexed by its hit count, and is the only nut here whose
 * body is a circle. It keeps the base class's density, friction and throw values and changes only
 * the bounce. Breaking spawns a left and a right shell particle, which are added to the layer
 * through a runnable posted to the scene.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.WalnutLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.WalnutRightNutParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Walnut extends FoodFallingObject {

    public Walnut(AbstractGameBase scene, GameTextures gameTextures, GameSounds gameSounds,
            PhysicsWorld physicsWorld, Engine engine, GameScore gameScore,
            FallingObjectsContainer fallingObjectsContainer, float x) {
        super(scene, gameTextures, gameSounds, physicsWorld, engine, gameScore, fallingObjectsContainer, x);
        // The largest bounce magnitude of the four nuts, double the peanut's -0.45.
        mBounce.y = -0.9f;
    }

    @Override
    protected AnimatedSprite obtainFallingSprite() {
        // Paired with recycleFallingSprite, which returns the sprite to this same pool.
        return mGameTextures.mAnimatedSpriteWalnutPool.obtainPoolItem();
    }

    @Override
    protected void recycleFallingSprite() {
        // Returns the animated sprite to the walnut pool and clears the mSpriteFalling reference.
        mGameTextures.mAnimatedSpriteWalnutPool.recyclePoolItem(mAnimatedSpriteFalling);
        mSpriteFalling = null;
    }

    @Override
    public boolean isReadyForEating() {
        // The walnut becomes edible once mHitCount passes the last index of WALNUT_SCORE; with
        // four entries, that happens at a count of 4.
        return mHitCount > GameConfig.WALNUT_SCORE.length - 1;
    }

    @Override
    protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld physicsWorld, IAreaShape rectangle, BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        // The final argument is AndEngine's pixel-to-meter ratio, not a radius. Centre and radius
        // come from the shape, so the width and height factors are not used here.
        return PhysicsFactory.createCircleBody(physicsWorld , rectangle, bodyType, fixtureDef, 80);
    }

    @Override
    protected void addBreakParticles() {
        final BreakParticle nutParticle1 = new WalnutLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        // Both particles start from the walnut sprite's position at the moment of breaking.
        nutParticle1.setInitialPosition(mSpriteFalling);

        final BreakParticle nutParticle2 = new WalnutRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        nutParticle2.setInitialPosition(mSpriteFalling);

        // Deferred through the scene's runnable queue; both particles join mLayer in the same run.
        mScene.postRunnable(new Runnable() {
            public void run() {
                nutParticle1.addToLayer(mLayer);
                nutParticle2.addToLayer(mLayer);
            }
        });
    }

    @Override
    protected int getCurrentScore() {
        // Valid only for a count from 0 to WALNUT_SCORE.length - 1, the range in which
        // isReadyForEating is still false.
        return GameConfig.WALNUT_SCORE[mHitCount];
    }
}
