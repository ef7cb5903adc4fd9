/*
 * Models a short-lived shell fragment. addToLayer takes a pooled sprite from the subclass, places
 * it at the point set by setInitialPosition, builds a dynamic Box2D box body linked to the sprite,
 * spins and pushes it with mForce, then registers it in the falling-objects container. On the
 * first contact with a boundary or static object the sprite fades over 1.4 seconds, and the end of
 * the fade calls removeFromWorld. removeFromWorld drops the object from the container at once and
 * posts the rest of the teardown to the scene.
 */
package com.quarirex.noogranuts.objects.physics.falling.particle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.BaseFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;

public abstract class BreakParticle extends BaseFallingObject implements IEntityModifier.IEntityModifierListener {
    /**
     * Taken from the subclass pool in addToLayer and handed back by recycleSprite; it is null
     * until addToLayer has run.
     */
    protected Sprite mSprite;

    /**
     * Start point read by addToLayer; it stays at (0, 0) unless setInitialPosition or a subclass
     * sets it first.
     */
    public float mX = 0;
    public float mY = 0;

    /**
     * This is a per-instance default; subclasses set their own push in their constructors.
     */
    protected Vector2 mForce = new Vector2(0.5f, -0.5f);

    /**
     * Built in each addToLayer and set to null by the posted teardown.
     */
    Body mBody;
    PhysicsConnector mPhysicsConnector;

    /**
     * removeFromWorld can be reached from both destroy and the end of the fade. This flag makes
     * the teardown run once.
     */
    boolean mDestroyed = false;

    /**
     * The particle is its own listener, so when the fade ends onModifierFinished calls
     * removeFromWorld; EaseQuadIn makes the alpha drop slowly at first and faster near the end.
     */
    FadeOutModifier mFadeOutModifier = new FadeOutModifier(1.4f, this, EaseQuadIn.getInstance());
    /**
     * Keeps repeated contacts from registering the same fade modifier more than once.
     */
    boolean mFadingOut = false;

    public BreakParticle(final AbstractGameBase pSceneBase,
                         final GameTextures pGameTextures,
                         final GameSounds pGameSounds,
                         final PhysicsWorld pPhysicsWorld,
                         final FallingObjectsContainer pFallingObjectsContainer,
                         final Engine pEngine) {
        super(pSceneBase, pGameTextures, pGameSounds, pPhysicsWorld, pFallingObjectsContainer, pEngine);
    }

    /**
     * The default start point is the source's right edge.
     */
    public void setInitialPosition(final Sprite pSprite) {
        // Example: a source at x = 100 with scaled width 40 gives mX = 140, while y is copied
        // unchanged.
        mX = pSprite.getX() + pSprite.getWidthScaled();
        mY = pSprite.getY();
    }

    /**
     * Both flags and the player are ignored; every call goes straight to the guarded
     * removeFromWorld.
     */
    public void destroy(boolean touchGround, boolean touchedOther, final Player pPlayer) {
        removeFromWorld();
    }

    public void removeFromWorld() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        // Container removal happens immediately, while sprite and body removal wait for the posted
        // runnable.
        mFallingObjectsContainer.removeObject(this);

        // The sprite is detached and its modifiers cleared before it returns to the pool, so a
        // reused sprite is neither attached nor still fading; the connector is unregistered before
        // the body it reads is destroyed.
        mSceneBase.postRunnable(new Runnable() {
            @Override
            public void run() {
                mSprite.detachSelf();
                mSprite.clearEntityModifiers();
                recycleSprite();
                mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
                mPhysicsWorld.destroyBody(mBody);
                mBody = null;
            }
        });
    }

    public void removeFromWorldSilent() {
    }

    public void onBeginContact(final PhysicsObject pOtherObject, final Body pBodyA, final Body pBodyB) {
        // Only the four boundary types and Static start the fade; contacts with any other type
        // change nothing.
        if ((pOtherObject.getType() == PhysicsObject.PhysicsObjectType.RightBoundary
                || pOtherObject.getType() == PhysicsObject.PhysicsObjectType.LeftBoundary
                || pOtherObject.getType() == PhysicsObject.PhysicsObjectType.BottomBoundary
                || pOtherObject.getType() == PhysicsObject.PhysicsObjectType.TopBoundary
                || pOtherObject.getType() == PhysicsObject.PhysicsObjectType.Static) && !mFadingOut) {
            mFadingOut = true;
            mSprite.registerEntityModifier(mFadeOutModifier);
        }
    }

    public void onEndContact(final PhysicsObject pOtherObject, final Body pBodyA, final Body pBodyB) {
    }

    public float getY() {
        return 0;
    }

    @Override
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
        removeFromWorld();
    }

    @Override
    public boolean touchedPlayer() {
        return false;
    }

    protected void updatePosition() {

    }

    @Override
    public PhysicsObject.PhysicsObjectType getType() {
        return PhysicsObject.PhysicsObjectType.Particle;
    }

    @Override
    public void addToLayer(final Entity pLayer) {
        mSprite = obtainSprite();
        // Alpha is reset because a sprite from the pool may have faded to 0 during an earlier use.
        mSprite.setAlpha(1f);

        // updatePosition is an empty hook here, so a subclass can adjust mX and mY before the
        // sprite is placed.
        updatePosition();

        mSprite.setPosition(mX, mY);

        // Density 1.0, elasticity 0.3 and friction 0.1, in PhysicsFactory's argument order.
        final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.3f, 0.1f);
        // In Box2D this fixture only collides with fixtures whose category has bit 2 set and whose
        // own mask includes bit 4.
        objectFixtureDef.filter.categoryBits = 4;
        objectFixtureDef.filter.maskBits = 2;

        // The hook runs before the body is built, so an override can change any of these values.
        updateFixtureDef(objectFixtureDef);
        mBody = createParticleBody(objectFixtureDef);


        // The user data lets contact handling map the body back to this particle.
        mBody.setUserData(this);

        // The connector copies body position and rotation onto the sprite, using the same 80
        // pixels-per-metre ratio as the body.
        mPhysicsConnector = new PhysicsConnector(mSprite, mBody, true, true, 80.0f);

        mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);

        pLayer.attachChild(mSprite);

        mBody.setAngularVelocity(10);
        mBody.applyLinearImpulse(mForce, mBody.getWorldCenter(), true); // apply force so the objects will "explode"
        mFallingObjectsContainer.addObject(this);
    }

    public Body createParticleBody(final FixtureDef pObjectFixtureDef) {
        // The box is sized from mSprite, so the sprite must already be obtained and positioned.
        return PhysicsFactory.createBoxBody(mPhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, pObjectFixtureDef, 80.0f);
    }

    protected void updateFixtureDef(final FixtureDef pFixtureDef){

    }

    /**
     * Must return a sprite from the same pool that recycleSprite hands it back to.
     */
    protected abstract Sprite obtainSprite();

    protected abstract void recycleSprite();
}
