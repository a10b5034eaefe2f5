/*
 * A Sprite that also holds the data of a link between two bodies: bodyA, bodyB, a type of HINGE or
 * PIN, and a shape position kept apart from the sprite's own. It only stores these values; a new
 * Link starts as HINGE at (0, 0).
 */
package com.jalneVio.magicPen.pro;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Link extends Sprite {

	public static final int HINGE = 0;
	public static final int PIN = 1;

	protected Body mBodyA;
	protected Body mBodyB;
	protected int mType = HINGE;
	protected Vector2 mShapePos = new Vector2();

	public Link(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public float getShapeX() {
		return mShapePos.x;
	}

	public void setShapeX(float shapeX) {
		this.mShapePos.x = shapeX;
	}

	public float getShapeY() {
		return mShapePos.y;
	}

	public void setShapeY(float shapeY) {
		this.mShapePos.y = shapeY;
	}

	public Vector2 getShapePos() {
		return mShapePos;
	}

	/**
	 * Keeps the given Vector2 itself, so later setShapeX and setShapeY calls change the caller's
	 * vector.
	 */
	public void setShapePos(Vector2 shapePos) {
		this.mShapePos = shapePos;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public Body getBodyA() {
		return mBodyA;
	}

	public void setBodyA(Body bodyA) {
		this.mBodyA = bodyA;
	}

	public Body getBodyB() {
		return mBodyB;
	}

	public void setBodyB(Body bodyB) {
		this.mBodyB = bodyB;
	}

}
