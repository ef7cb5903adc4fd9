/*
 * Adds the fixed right wall to the Box2D world, mirroring the left wall. It is a box 10 px wide
 * just past SCENE_WIDTH, running from 500 px above the scene top down to the scene bottom. The
 * body stores this object as its user data, so contact handling can identify it through getType.
 * Its callbacks and removeFromWorld are empty, so the wall stays for the life of the world.
 */
package com.quarirex.noogranuts.objects.physics.unmoveable;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class RightBoundary extends PhysicsObject {

	public RightBoundary(AbstractGameBase gameScene, GameTextures gameTextures,
			GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine) {
		super(gameScene, gameTextures, gameSounds, physicsWorld, engine);
	}

	@Override
	public void addToLayer(Entity layer) {
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(
				0.f, 0.5f, 0.f);
		// Category 2 and mask 15 match the other walls, so anything these walls collide with hits
		// all of them alike.
		wallFixtureDef.filter.categoryBits = 2;
		wallFixtureDef.filter.maskBits = 15;
		// The box spans x from SCENE_WIDTH to SCENE_WIDTH + 10. Its inner face is exactly the
		// scene's right edge.
		IAreaShape rect = new Rectangle(AbstractGameBase.SCENE_WIDTH, -500, 10, GameClassicScene.SCENE_HEIGHT + 500, 
				mEngine.getVertexBufferObjectManager());
		
		// Uses the same 80 px-per-meter ratio as the other walls. A different ratio here would
		// move this wall relative to them.
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				rect, BodyDef.BodyType.StaticBody,
				wallFixtureDef, 80);		
		body.setUserData(this);
	}
	
	@Override
	public PhysicsObjectType getType() {
		return PhysicsObjectType.RightBoundary;
	}

	@Override
	public void onBeginContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {
		
	}

	@Override
	public void onEndContact(PhysicsObject other, Body fixtureMe,
			Body fixtureOther) {
		
	}

	@Override
	public void removeFromWorld() {
		
	}

}
