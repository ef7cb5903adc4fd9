// Stand-in for AndEngine's PhysicsFactory: builds fixture definitions and box, circle and polygon Box2D bodies placed at a shape's scene centre (pixels divided by the pixel-to-metre ratio).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IAreaShape;

public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final float[] center = pAreaShape.getSceneCenterCoordinates();
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pAreaShape.getWidthScaled() / 2 / pPixelToMeterRatio, pAreaShape.getHeightScaled() / 2 / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, center[0], center[1], pAreaShape.getRotation(), box, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final float[] center = pAreaShape.getSceneCenterCoordinates();
		return createCircleBody(pPhysicsWorld, center[0], center[1], pAreaShape.getWidthScaled() / 2, pAreaShape.getRotation(),
				pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius,
			final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, circle, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	/** The vertices are in metres, relative to the shape's centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final float[] center = pAreaShape.getSceneCenterCoordinates();
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pPhysicsWorld, center[0], center[1], pAreaShape.getRotation(), polygon, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRotation,
			final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / pPixelToMeterRatio, pCenterY / pPixelToMeterRatio);
		bodyDef.angle = (float) Math.toRadians(pRotation);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pShape.dispose();
		return body;
	}
}
