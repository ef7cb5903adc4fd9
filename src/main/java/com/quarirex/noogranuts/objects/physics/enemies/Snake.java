/*
 * Creates a dynamic Box2D box for a sprite placed at the horizontal middle of the scene, links the
 * two with a connector that copies the body's motion to the sprite, and gives the body a fixed
 * horizontal speed. The connector's per-frame update resets that speed whenever the sprite passes
 * the left or right scene edge, so the object patrols back and forth. removeFromWorld undoes what
 * addToLayer set up and so must only run after it.
 */
package com.quarirex.noogranuts.objects.physics.enemies;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Snake extends PhysicsObject {
	Sprite mSnakeSprite;
	Body mBody;

	public Snake(AbstractGameBase scene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(scene, gameTextures, gameSounds, physicsWorld, engine);
	}

	@Override
	public PhysicsObjectType getType() {
		return null;
	}

	@Override
	public void onBeginContact(PhysicsObject object, Body myBody,
			Body otherBody) {

	}

	@Override
	public void onEndContact(PhysicsObject object, Body myBody, Body otherBody) {

	}

	/**
	 * Destroys the body and detaches the sprite from the scene's last child, so it expects
	 * addToLayer to have been given that child as its layer.
	 */
	@Override
	public void removeFromWorld() {
		mPhysicsWorld.destroyBody(mBody);
		mScene.getLastChild().detachChild(mSnakeSprite);
	}

	@Override
	public void addToLayer(Entity layer) {
		mSnakeSprite = new Sprite(AbstractGameBase.SCENE_WIDTH / 2, 0,
				mGameTextures.mTextureRegionButtonOK);
		final float density = 1;
		final float restitution = 0.1f;
		final float friction = 0.1f;
		final FixtureDef fixture = PhysicsFactory.createFixtureDef(density,
				restitution, friction);
		// Box2D lets two fixtures collide only when each one's mask shares a bit with the other's
		// category, so with both set to 2 this body touches only fixtures that also carry bit 2 in
		// both fields.
		fixture.filter.categoryBits = 2;
		fixture.filter.maskBits = 2;

		// The 80 is the pixel-to-meter ratio, the same one the connector uses, so sprite pixels
		// and body meters stay in step; the starting speed of about 9.81 m/s moves the sprite
		// about 785 pixels per second.
		mBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mSnakeSprite,
				BodyDef.BodyType.DynamicBody, fixture, 80);
		// Stores this object on the body, so code that holds only the body can get back to this
		// PhysicsObject.
		mBody.setUserData(this);
		layer.attachChild(mSnakeSprite);

		mPhysicsWorld.registerPhysicsConnector(new SnakePhysicsConnector(
				mSnakeSprite, mBody));
		// Starts moving right at SensorManager.GRAVITY_EARTH meters per second.
		mBody.setLinearVelocity(new Vector2(SensorManager.GRAVITY_EARTH, 0));
	}
	
	class SnakePhysicsConnector extends PhysicsConnector{
		public SnakePhysicsConnector(IShape pShape, Body pBody) {
			super(pShape, pBody, 80);
		}

		/**
		 * Reads the outer mSnakeSprite and mBody rather than its own shape and body, so both
		 * fields must be set before the connector is registered. Velocity is set, never negated:
		 * past the left edge it becomes +9.81, past the right edge -9.81, so a sprite that stays
		 * outside for several frames keeps heading back instead of jittering.
		 */
		@Override
		public void onUpdate(float pSecondsElapsed) {
			super.onUpdate(pSecondsElapsed);
			if (mSnakeSprite.getX() < 0)
				mBody.setLinearVelocity(new Vector2(SensorManager.GRAVITY_EARTH, 0));
			else if (mSnakeSprite.getX() + mSnakeSprite.getWidthScaled() > AbstractGameBase.SCENE_WIDTH)
				mBody.setLinearVelocity(new Vector2(-SensorManager.GRAVITY_EARTH, 0));
		}				
	}

}
