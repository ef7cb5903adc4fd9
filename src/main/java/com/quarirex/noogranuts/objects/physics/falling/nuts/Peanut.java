/*
 * Models a peanut that falls through the Box2D world, takes its sprite from the peanut pool, uses
 * a hexagon body and scores from GameConfig.PEANUT_SCORE indexed by its hit count. When it breaks,
 * it is pushed right and a second Peanut is built beside it. That second Peanut starts at the last
 * hit stage. Once the scene adds it to the layer, it copies this body's motion and gets a push
 * left, so the two halves fly apart. The new half and both shell particles are added together
 * through one runnable posted to the scene.
 */
package com.quarirex.noogranuts.objects.physics.falling.nuts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.particle.BreakParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.PeanutLeftNutParticle;
import com.quarirex.noogranuts.objects.physics.falling.particle.PeanutRightNutParticle;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.settings.GameConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Peanut extends FoodFallingObject {

    /**
     * Opposite horizontal impulses of equal size, shared by every Peanut; the breaking nut gets
     * sForceRight and its new half gets sForceLeft.
     */
    protected static Vector2 sForceLeft = new Vector2(-.08f, 0);
    protected static Vector2 sForceRight = new Vector2(.08f, 0);

    /**
     * Set only on a half created by addBreakParticles; addToLayer runs it once that half is on the
     * layer.
     */
    BodyUpdater mBodyUpdater;

    public Peanut(AbstractGameBase scene, GameTextures gameTextures, GameSounds gameSounds, PhysicsWorld physicsWorld,
                  Engine engine, GameScore gameScore, FallingObjectsContainer fallingObjectsContainer,
                  float x) {
        super(scene, gameTextures, gameSounds, physicsWorld, engine, gameScore, fallingObjectsContainer, x);
        // Vertical bounce value read by the base class; the other nuts use -0.35 (pecan), -0.27
        // (pistachio) and -0.9 (walnut).
        mBounce.y = -0.45f;
    }

    @Override
    protected AnimatedSprite obtainFallingSprite() {
        return mGameTextures.mAnimatedSpritePeaNutPool.obtainPoolItem();
    }

    @Override
    protected void recycleFallingSprite() {
        mGameTextures.mAnimatedSpritePeaNutPool.recyclePoolItem(mAnimatedSpriteFalling);
        mSpriteFalling = null;
    }

    @Override
    public boolean isReadyForEating() {
        // Ready once mHitCount passes the last index of PEANUT_SCORE. getCurrentScore indexes the
        // array with mHitCount, so it depends on this threshold.
        return mHitCount > GameConfig.PEANUT_SCORE.length - 1;
    }

    @Override
    protected Body createBody(float widthFactor, float heightFactor, PhysicsWorld physicsWorld, IAreaShape rectangle, BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        return createHexagonBody(widthFactor, heightFactor, physicsWorld, rectangle, bodyType, fixtureDef);
    }

    @Override
    public void addToLayer(Entity pLayer) {
        super.addToLayer(pLayer);

        // Runs after super.addToLayer, so it acts on whatever body that call leaves in mBody; if
        // the updater or the body is null, the half keeps its own start state.
        if(mBodyUpdater != null && mBody != null) {
            mBodyUpdater.onUpdateBody(mBody);
        }
    }

    @Override
    protected void addBreakParticles() {
        // Pushes this half right; the new half gets the matching push left when it is added.
        mBody.applyLinearImpulse(sForceRight, mBody.getWorldCenter(), true);

        final Peanut nut = new Peanut(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mEngine, mScore, mFallingObjectsContainer, 0);
        nut.mTouchedPlayer = true;
        // Half a width left of this sprite, then clamped to stay on screen.
        nut.mX = (mSpriteFalling.getX() - (mSpriteFalling.getWidth() / 2));

        // Example: a sprite at x 10 that is 40 wide gives mX -10, which takes the lower branch and
        // becomes 1.
        if(nut.mX  > AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth()) {
            nut.mX  = AbstractGameBase.SCENE_WIDTH - mSpriteFalling.getWidth();
        } else if(nut.mX  <= 0){
            nut.mX  = 1;
        }

        //the new half starts from this nut's body state and is pushed to the left.
        nut.mBodyUpdater = new BodyUpdater() {
            public void onUpdateBody(Body body) {
                if(mBody != null && body != null) {
                    // Reads this nut's body when the half is added, not when the break began, and
                    // resets the half's angle to zero.
                    body.setTransform(mBody.getPosition(), 0);
                    body.setLinearVelocity(mBody.getLinearVelocity());
                    body.setLinearDamping(mBody.getLinearDamping());
                    body.setAngularVelocity(mBody.getAngularVelocity());
                    // When called from addToLayer, body and nut.mBody are the same object, so the
                    // impulse acts at the centre of the body being set up.
                    body.applyLinearImpulse(sForceLeft, nut.mBody.getWorldCenter(), true);
                }
            }
        };

        //the new half starts at the last hit stage
        nut.mHitCount = GameConfig.PEANUT_SCORE.length - 1;

        final BreakParticle nutParticle1 = new PeanutLeftNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        nutParticle1.setInitialPosition(mSpriteFalling);

        final BreakParticle nutParticle2 = new PeanutRightNutParticle(mScene, mGameTextures, mGameSounds, mPhysicsWorld, mFallingObjectsContainer, mEngine);
        nutParticle2.setInitialPosition(mSpriteFalling);

        // The scene runs this later, not during this call; the new half is added before the
        // particles, and its body copy happens at that point.
        mScene.postRunnable(new Runnable() {
            public void run() {
                nut.addToLayer(mLayer);
                nutParticle1.addToLayer(mLayer);
                nutParticle2.addToLayer(mLayer);
            }
        });
    }

    @Override
    protected int getCurrentScore() {
        // Valid while mHitCount runs from 0 to PEANUT_SCORE.length - 1. With three entries,
        // indexes 0 to 2 score, and at 3 isReadyForEating is true instead.
        return GameConfig.PEANUT_SCORE[mHitCount];
    }

    /**
     * Callback that gives a freshly added half its starting body state, taken from another body.
     */
    interface BodyUpdater {
        void onUpdateBody(Body body);
    }
}
