/*
 * Keeps a shape in step with a Box2D body on each update. The body's position, in meters, is
 * scaled by the pixel-to-meter ratio and set on the shape, and its angle, in radians, becomes the
 * shape's rotation in degrees.
 */
package com.jalneVio.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.util.MathUtils;

public class MPhysicsConnector extends PhysicsConnector {

	public MPhysicsConnector(final IShape pShape, final Body pBody, final boolean pUdatePosition, final boolean pUpdateRotation) {
		super(pShape, pBody, pUdatePosition, pUpdateRotation);
	}

	public MPhysicsConnector(final IShape pShape, final Body pBody, final float pPixelToMeterRatio) {
		super(pShape, pBody, pPixelToMeterRatio);
	}

	public MPhysicsConnector(final IShape pShape, final Body pBody) {
		super(pShape, pBody);
	}

	public MPhysicsConnector(final IShape pShape, final Body pBody, final boolean pUdatePosition, final boolean pUpdateRotation, final float pPixelToMeterRatio) {
		super(pShape, pBody, pUdatePosition, pUpdateRotation, pPixelToMeterRatio);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		final IShape shape = this.mShape;
		final Body body = this.mBody;

		if(mUpdatePosition) 	{
			final Vector2 position = body.getPosition();

			final float pixelToMeterRatio = this.mPixelToMeterRatio;

			// The scaled point goes to setPosition as is, with no shift by the shape's width or
			// height: a body at (2, 3) with ratio 32 puts the shape at (64, 96).
			shape.setPosition(position.x * pixelToMeterRatio, position.y * pixelToMeterRatio);
		}

		if(mUpdateRotation) 	{
			final float angle = body.getAngle();

			shape.setRotation(MathUtils.radToDeg(angle));
		}
	}
}
