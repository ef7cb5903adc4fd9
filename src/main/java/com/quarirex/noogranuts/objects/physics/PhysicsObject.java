/*
 * Base for game objects that own a Box2D body: it keeps the physics world, engine and scene for
 * subclasses, and declares the type tag, contact callbacks and removal hook that each concrete
 * object implements.
 */
package com.quarirex.noogranuts.objects.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.quarirex.noogranuts.objects.GameObject;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class PhysicsObject extends GameObject
{
	public static enum PhysicsObjectType
	{
		Player, Enemy, FallingObjectFood, FallingObjectRock, FallingObjectClock, Particle, Static, StaticEdge, BottomBoundary, TopBoundary, LeftBoundary, RightBoundary
	}
	
	protected PhysicsWorld mPhysicsWorld;
	protected Engine mEngine;
	protected AbstractGameBase mScene;

	public PhysicsObject(AbstractGameBase mainScene, GameTextures gameTexture, GameSounds gameSounds, PhysicsWorld physicsWorld, Engine engine)
	{
		super(mainScene, gameTexture, gameSounds, engine);
		mScene = mainScene;
		mPhysicsWorld = physicsWorld;
		mEngine = engine;
	}

	public abstract PhysicsObjectType getType();

	/**
	 * Receives the other object's wrapper plus both bodies, so an implementation can branch on
	 * otherObject.getType() without inspecting fixtures.
	 */
	public abstract void onBeginContact(PhysicsObject otherObject, Body myBody, Body otherObjectBody);

	public abstract void onEndContact(PhysicsObject otherObject, Body myBody, Body otherObjectBody);

	/**
	 * Implementations release their body and sprites here; RockBall delegates to its guarded
	 * destroy().
	 */
	public abstract void removeFromWorld();
}
