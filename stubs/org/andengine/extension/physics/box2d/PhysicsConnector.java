// Stand-in for AndEngine's PhysicsConnector: after each physics step, centres its shape on its Box2D body (metres times the pixel-to-metre ratio) and turns it with the body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;

public class PhysicsConnector implements IUpdateHandler {
	protected RectangularShape mShape;
	protected final Body mBody;
	protected final boolean mUpdatePosition;
	protected final boolean mUpdateRotation;
	protected final float mPixelToMeterRatio;

	public PhysicsConnector(final IShape pShape, final Body pBody, final float pPixelToMeterRatio) {
		this(pShape, pBody, true, true, pPixelToMeterRatio);
	}

	public PhysicsConnector(final IShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation,
			final float pPixelToMeterRatio) {
		mShape = (RectangularShape) pShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
		mPixelToMeterRatio = pPixelToMeterRatio;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mUpdatePosition) {
			final Vector2 position = mBody.getPosition();
			// Width and height are read on every update here, so resizing the shape re-centres it;
			// AndEngine takes the half sizes once, when the connector is built.
			mShape.setPosition(position.x * mPixelToMeterRatio - mShape.getWidth() / 2,
					position.y * mPixelToMeterRatio - mShape.getHeight() / 2);
		}
		if (mUpdateRotation) {
			mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
		}
	}

	@Override
	public void reset() {
	}
}
