/*
 * Builds the game's on-screen objects and pairs each with a Box2D body: drawn circles and
 * polylines, the ball and animated targets. Each create method makes the sprite or shape, builds
 * the body and cross-links the two through user data. The shape holds its Body, and the body holds
 * a BodyData pointing back at the shape. Most create methods also register a physics connector
 * whose update moves any links attached to the body. The add methods do the same, then attach the
 * result to the front layer and make it touchable; a non-null scene must be set first, since the
 * layers are created only in setScene.
 */
package com.jalneVio.magicPen.pro;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalneVio.andengine.entity.primitive.Ellipse;
import com.jalneVio.andengine.entity.primitive.Polyline;
import com.jalneVio.andengine.extension.physics.box2d.MPhysicsConnector;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class ShapeManager {
	public static final String FIX_NAME_STATIC = "static";
	public static final String FIX_NAME_DEFAULT = "default";

	/**
	 * Arguments are density, elasticity and friction in PhysicsFactory.createFixtureDef order;
	 * these static definitions are shared by every ShapeManager and many are reachable by string
	 * key through getFixture.
	 */
	public static final FixtureDef FIXTURE_DYNAMIC = PhysicsFactory
			.createFixtureDef(3.5f, .1f, .1f);
	public static final FixtureDef FIXTURE_BALL = PhysicsFactory
			.createFixtureDef(1f, 0.1f, 0.3f);
	public static final FixtureDef FIXTURE_STATIC = PhysicsFactory
			.createFixtureDef(0f, 0.3f, 0.1f);

	public static final FixtureDef FIXTURE_F0 = PhysicsFactory.createFixtureDef(
			3f, 0.2f, 0.1f);
	public static final FixtureDef FIXTURE_F1 = PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.3f);
	public static final FixtureDef FIXTURE_F2 = PhysicsFactory.createFixtureDef(
			4.0f, 0.2f, 0.1f);

	public static final FixtureDef FIXTURE_F3 = PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.1f);

	public static final FixtureDef FIXTURE_F4 = PhysicsFactory.createFixtureDef(
			0.0f, 0.0f, 0.1f);

	public static final FixtureDef FIXTURE_STATIC_BOUNCE = PhysicsFactory
			.createFixtureDef(0f, 0.2f, 0.5f);

	public static final FixtureDef FIXTURE_BALL_CIRCLE = PhysicsFactory
			.createFixtureDef(1f, 0.3f, 0.1f);
	public static final FixtureDef FIXTURE_BALL_BOX = PhysicsFactory
			.createFixtureDef(1f, 0.3f, 0.5f);

	public static final FixtureDef FIXTURE_F8 = PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.1f);
	public static final FixtureDef FIXTURE_F11 = PhysicsFactory
			.createFixtureDef(0.0f, 0.1f, 1f);
	
	public static final FixtureDef FIXTURE_F13 = PhysicsFactory
			.createFixtureDef(0.0f, 0.0f, 0.1f);
	
	public static final FixtureDef FIXTURE_F14= PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.3f);
	public static final FixtureDef FIXTURE_F15= PhysicsFactory.createFixtureDef(
			3.0f, 0.1f, 0.1f);
	
	public static final FixtureDef FIXTURE_F16= PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.3f);
	public static final FixtureDef FIXTURE_F17= PhysicsFactory.createFixtureDef(
			3.0f, 0.2f, 0.1f);

	/**
	 * Ball shape selector read by createBall: TYPE_CIRCLE gives a circle body with the BALL
	 * texture, any other value a box body with BALL2.
	 */
	public static final int TYPE_BOX = 0;
	public static final int TYPE_CIRCLE = 1;

	/**
	 * Group numbers stored in each body's BodyData: the ball gets GROUP_BALL, targets
	 * GROUP_TARGET, and drawn circles and polygons GROUP_DEFAULT.
	 */
	public static final int GROUP_BALL = 0;
	public static final int GROUP_TARGET = 1;
	public static final int GROUP_BORDER = 2;
	public static final int GROUP_LINKED = 10;
	public static final int GROUP_DEFAULT = 9;

	/**
	 * Per-fixture vertex cap used by createPolygonBody, matching Box2D's default limit of eight
	 * vertices per polygon.
	 */
	private final int MAX_VERTICE_COUNT = 8;

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;
	private Context mContext;
	private Engine mEngine;
	/**
	 * Name-to-fixture table filled once in the constructor; any key not put there gives null from
	 * getFixture.
	 */
	private HashMap<String, FixtureDef> mFixures;
	/**
	 * Target bodies in creation order; after removeTarget the later indexes shift down by one.
	 */
	private ArrayList<Body> mTargets;
	/**
	 * Body of the most recently created ball; each createBall call replaces it without removing
	 * the old body from the world.
	 */
	private Body mBall;
	
	public static final int TEXTURE_SIZE = 1024;

	/**
	 * Kept with mDefaultBallPosition so createBall() can rebuild the last ball.
	 */
	private int mBallType = TYPE_CIRCLE;

	/**
	 * Starts at 11, one past GROUP_LINKED and so above every fixed GROUP_ value;
	 * increaseGroupIndex only counts up.
	 */
	private int mGroupIndex = GROUP_LINKED + 1;

	private Entity mFrontLayer;
	private Entity mBackLayer;

	private Vector2 mDefaultBallPosition;

	public Scene getScene() {
		return mScene;
	}

	/**
	 * A null scene is ignored and leaves the previous scene and layers in place. Each non-null
	 * call makes two fresh layers, back at child index 0 and front at 1; objects already on
	 * earlier layers are not moved.
	 */
	public void setScene(Scene pScene) {
		if (pScene != null) {
			this.mScene = pScene;
			mBackLayer = new Entity();
			mScene.attachChild(mBackLayer, 0);
			mFrontLayer = new Entity();
			mScene.attachChild(mFrontLayer, 1);

		}
	}

	public PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}

	public void setPhysicsWorld(PhysicsWorld pPhysicsWorld) {
		this.mPhysicsWorld = pPhysicsWorld;
	}

	/**
	 * setScene runs first so the layers exist; with a null scene, mScene and both layers stay null
	 * and every add method throws NullPointerException.
	 */
	public ShapeManager(Scene pScene, PhysicsWorld pPhysicsWorld,
			Context pContext, Engine pEngine) {
		setScene(pScene);
		mPhysicsWorld = pPhysicsWorld;
		mContext = pContext;
		mEngine = pEngine;
		mFixures = new HashMap<String, FixtureDef>();
		mFixures.put("dynamic", FIXTURE_DYNAMIC);
		// Key "static" maps to the definition with friction 0.5, while "default" maps to
		// FIXTURE_STATIC.
		mFixures.put(FIX_NAME_STATIC, FIXTURE_STATIC_BOUNCE);
		mFixures.put(FIX_NAME_DEFAULT, FIXTURE_STATIC);

		mFixures.put("f0", FIXTURE_F0);
		mFixures.put("f1", FIXTURE_F1);
		mFixures.put("f2", FIXTURE_F2);
		mFixures.put("f3", FIXTURE_F3);
		mFixures.put("f4", FIXTURE_F4);
		mFixures.put("f8", FIXTURE_F8);
		mFixures.put("f11", FIXTURE_F11);
		mFixures.put("f13", FIXTURE_F13);
		mFixures.put("f14", FIXTURE_F14);
		mFixures.put("f15", FIXTURE_F15);
		mFixures.put("f16", FIXTURE_F16);
		mFixures.put("f17", FIXTURE_F17);

		mTargets = new ArrayList<Body>();

	}

	/**
	 * Uses FIXTURE_DYNAMIC; in both overloads the body is always dynamic.
	 */
	public Ellipse createCircle(float pX, float pY, float radius) {
		return createCircle(pX, pY, radius, FIXTURE_DYNAMIC);
	}

	public Ellipse createCircle(float pX, float pY, float radius,
			FixtureDef fixture) {
		// The ellipse is placed at (pX - radius, pY - radius), so with radius 10 the point (100,
		// 100) becomes (90, 90).
		Ellipse circle = new Ellipse(pX - radius, pY - radius, radius);
		final Body bodyCircle = PhysicsFactory.createCircleBody(mPhysicsWorld,
				circle, BodyType.DynamicBody, fixture);
		BodyData data = new BodyData(ShapeManager.GROUP_DEFAULT);
		data.shape = circle;
		bodyCircle.setUserData(data);
		// This connector calls updateLinkPositionM, which treats link offsets as relative to the
		// body centre.
		mPhysicsWorld.registerPhysicsConnector(new MPhysicsConnector(circle,
				bodyCircle, true, true) {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				updateLinkPositionM(bodyCircle);
			}

		});
		// Shape and body now point at each other: the ellipse holds the Body, the body holds a
		// BodyData with the ellipse.
		circle.setUserData(bodyCircle);
		return circle;
	}

	/**
	 * Moves every link so its centre sits at the body centre plus the link's offset rotated by the
	 * body angle, with the world centre scaled by 32 into pixels. Example: centre (3, 2) gives
	 * (96, 64); offset (10, 0) at angle 0 with an 8 by 8 link gives position (102, 60). Non-null
	 * user data must be a BodyData, or the cast throws.
	 */
	public void updateLinkPositionM(Body body) {
		Object data = body.getUserData();
		if (data != null) {

			BodyData bData = (BodyData) data;
			Vector2 vect = body.getWorldCenter();
			float x = vect.x * 32;
			float y = vect.y * 32;
			for (Link iLink : bData.links) {
				Vector2 ro = Utils.rotate(iLink.getShapeX(), iLink.getShapeY(),
						body.getAngle());
				iLink.setPosition(ro.x + x - iLink.getWidth() / 2, ro.y + y
						- iLink.getHeight() / 2);
			}
		}

	}

	/**
	 * Same placement as updateLinkPositionM, except half the shape's width and height is taken off
	 * each offset before rotating; on a 64 by 64 ball an offset of (32, 32) lands on the body
	 * centre.
	 */
	public void updateLinkPosition(Body body) {
		Object data = body.getUserData();
		if (data != null) {

			BodyData bData = (BodyData) data;
			Vector2 vect = body.getWorldCenter();
			float x = vect.x * 32;
			float y = vect.y * 32;
			for (Link iLink : bData.links) {
				// link offsets are relative to the shape's top-left corner
				Vector2 ro = Utils.rotate(iLink.getShapeX() - bData.shape.getWidth()
						/ 2, iLink.getShapeY() - bData.shape.getHeight() / 2,
						body.getAngle());
				iLink.setPosition(ro.x + x - iLink.getWidth() / 2, ro.y + y
						- iLink.getHeight() / 2);
			}
		}

	}

	/**
	 * Default-fixture circle, attached to the front layer and registered for touch.
	 */
	public Ellipse addCircle(float pX, float pY, float radius) {
		final Ellipse circle = createCircle(pX, pY, radius);
		getFrontLayer().attachChild(circle);
		mScene.registerTouchArea(circle);
		return circle;
	}

	public Ellipse addCircle(float pX, float pY, float radius, FixtureDef fixture) {
		final Ellipse circle = createCircle(pX, pY, radius, fixture);
		getFrontLayer().attachChild(circle);
		mScene.registerTouchArea(circle);
		return circle;
	}

	/**
	 * A null from createPolygon is returned as is, with nothing attached or registered.
	 */
	public Polyline addPolygon(ArrayList<Vector2> vertices) {
		Polyline polygon = createPolygon(vertices);
		if (polygon != null) {
			mScene.registerTouchArea(polygon);
			getFrontLayer().attachChild(polygon);
		}
		return polygon;
	}

	public Polyline addPolygon(ArrayList<Vector2> vertices,
			BodyType pBodyType) {
		Polyline polygon = createPolygon(vertices, pBodyType);
		if (polygon != null) {
			mScene.registerTouchArea(polygon);
			getFrontLayer().attachChild(polygon);
		}
		return polygon;
	}

	public Polyline addPolygon(ArrayList<Vector2> vertices,
			BodyType pBodyType, FixtureDef fixture) {
		Polyline polygon = createPolygon(vertices, pBodyType, fixture);
		if (polygon != null) {
			mScene.registerTouchArea(polygon);
			getFrontLayer().attachChild(polygon);
		}
		return polygon;
	}

	/**
	 * Defaults to a dynamic body with FIXTURE_DYNAMIC.
	 */
	public Polyline createPolygon(ArrayList<Vector2> vertices) {
		return createPolygon(vertices, BodyType.DynamicBody);
	}

	public Polyline createPolygon(ArrayList<Vector2> vertices,
			BodyType pBodyType) {
		return createPolygon(vertices, pBodyType, FIXTURE_DYNAMIC);
	}

	/**
	 * The list is simplified, then recentred in place. The same vectors then become the body
	 * vertices in physics units, so the caller's Vector2 objects are changed. A hull of fewer
	 * than three points, such as a straight drag's, gives null.
	 */
	public Polyline createPolygon(ArrayList<Vector2> vertices,
			BodyType pBodyType, FixtureDef fixture) {
		vertices = PolygonHelper.simplify(vertices);
		Log.e("MAGIC", "Create polygon:" + vertices.size());
		Vector2[] ve = vertices.toArray(new Vector2[vertices.size()]);
		// Fewer than three vertices give null here, and then no shape is made.
		Vector2 center = simplifyPolygon(ve);
		if (center == null) {
			return null;
		}
		// The polyline is placed at the old bounding-box centre, and its points are now relative
		// to that centre.
		Polyline polygon = new Polyline(center.x, center.y, ve);
		final Body bodyPolygon = createPolygonBody(mPhysicsWorld, polygon, ve,
				pBodyType, fixture);
		BodyData data = new BodyData(ShapeManager.GROUP_DEFAULT);
		data.shape = polygon;
		bodyPolygon.setUserData(data);
		// Static polygons get no connector, so the physics step never moves their polyline or
		// repositions their links.
		if (pBodyType != BodyType.StaticBody) {

			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					polygon, bodyPolygon, true, true) {

				@Override
				public void onUpdate(float pSecondsElapsed) {
					super.onUpdate(pSecondsElapsed);
					updateLinkPositionM(bodyPolygon);
				}

			});
		}
		// Completes the cross-link so a touched polyline leads to its body.
		polygon.setUserData(bodyPolygon);
		return polygon;
	}

	/**
	 * Converts the vertices in place: half the shape's width and height is taken off each, then it
	 * is divided by 32 into physics units. The first vertices, up to eight, create the body
	 * itself.
	 */
	public Body createPolygonBody(final PhysicsWorld pPhysicsWorld,
			final Shape pShape, Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {

		final float widthHalf = pShape.getWidth() / 2;
		final float heightHalf = pShape.getHeight() / 2;

		final int verticeCount = pVertices.length;
		Vector2 tmp;
		for (int i = 0; i < verticeCount; i++) {
			tmp = pVertices[i];
			tmp.x = (-widthHalf + tmp.x) / 32;
			tmp.y = (-heightHalf + tmp.y) / 32;
		}

		int currentIndex = 0;
		int noVertice = 0;
		noVertice = Math.min(verticeCount, MAX_VERTICE_COUNT);
		Vector2[] shapeVertices = new Vector2[noVertice];

		for (int i = 0; i < noVertice; i++) {
			shapeVertices[i] = pVertices[i];
		}

		currentIndex = noVertice;
		final Body body = PhysicsFactory.createPolygonBody(pPhysicsWorld,
				pShape, shapeVertices, pBodyType, pFixtureDef);

		// remaining vertices are added as fan-shaped fixtures sharing the first vertex
		while (currentIndex < verticeCount) {
			// Each extra fixture adds at most six new vertices, leaving room for the two shared
			// ones within the eight-vertex cap. With 12 vertices the body takes v0 to v7, then one
			// fixture takes v0, v7, v8, v9, v10, v11 and the loop ends at index 12.
			noVertice = Math.min(verticeCount - currentIndex,
					MAX_VERTICE_COUNT - 2);

			shapeVertices = new Vector2[noVertice + 2];
			shapeVertices[0] = pVertices[0];
			// Repeating the last vertex already used joins this fixture edge to edge with the
			// previous one.
			shapeVertices[1] = pVertices[currentIndex - 1];

			for (int i = 0; i < noVertice; i++) {
				shapeVertices[i + 2] = pVertices[currentIndex + i];
			}
			currentIndex += noVertice;

			PolygonShape poly = new PolygonShape();
			poly.set(shapeVertices);

			pFixtureDef.shape = poly;
			body.createFixture(pFixtureDef);

			// Box2D copies the shape into the fixture, so the PolygonShape can be disposed once
			// the fixture exists.
			poly.dispose();
		}

		return body;
	}

	/**
	 * Finds the points' bounding box, moves every point so the box centre becomes the origin, and
	 * returns that centre. Example: x from 10 to 50 and y from 20 to 40 give centre (30, 30), and
	 * the point (10, 20) becomes (-20, -10). Fewer than three points give null with the array
	 * untouched.
	 */
	public Vector2 simplifyPolygon(Vector2[] vertices) {
		if (vertices.length < 3) {
			return null;
		}
		float minX = vertices[0].x;
		float maxX = vertices[0].x;
		float minY = vertices[0].y;
		float maxY = vertices[0].y;
		for (Vector2 vect : vertices) {
			if (vect.x < minX) {
				minX = vect.x;
			}
			if (vect.x > maxX) {
				maxX = vect.x;
			}
			if (vect.y < minY) {
				minY = vect.y;
			}
			if (vect.y > maxY) {
				maxY = vect.y;
			}
		}
		float hw = (minX + maxX) / 2;
		float hh = (minY + maxY) / 2;
		for (Vector2 vect : vertices) {
			vect.x = vect.x - hw;
			vect.y = vect.y - hh;
		}
		return new Vector2(hw, hh);
	}

	public FixtureDef getFixture(String name) {
		return mFixures.get(name);
	}

	/**
	 * Delegates to TexureManager.loadTexture with this manager's context and engine.
	 */
	public TextureObject loadTexture(String framePath, String textureName,
			int width, int height) {
		return TexureManager.loadTexture(mContext, mEngine, framePath,
				textureName, width, height);
	}

	/**
	 * Rebuilds the ball at the position and type of the last createBall(x, y, type) call; before
	 * any such call mDefaultBallPosition is null and this throws.
	 */
	public void createBall() {
		createBall(mDefaultBallPosition.x, mDefaultBallPosition.y, mBallType);
	}

	/**
	 * Records position and type for the no-argument overload before building; the connector uses
	 * updateLinkPosition, so links on the ball take offsets from its top-left corner.
	 */
	public void createBall(float x, float y, int pType) {
		mDefaultBallPosition = new Vector2(x, y);
		mBallType = pType;
		Sprite ball;
		Body ballBody;
		if (pType == TYPE_CIRCLE) {
			ball = new Sprite(x, y, TexureManager.BALL);
			ballBody = PhysicsFactory.createCircleBody(mPhysicsWorld, ball,
					BodyType.DynamicBody, FIXTURE_BALL_CIRCLE);

		} else {
			ball = new Sprite(x, y, TexureManager.BALL2);
			ballBody = PhysicsFactory.createBoxBody(mPhysicsWorld, ball,
					BodyType.DynamicBody, FIXTURE_BALL_BOX);
		}
		BodyData data = new BodyData(ShapeManager.GROUP_BALL);
		data.shape = ball;
		ballBody.setUserData(data);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(ball, ballBody,
				true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				updateLinkPosition(ballBody);
			}
		});
		getFrontLayer().attachChild(ball);
		mScene.registerTouchArea(ball);
		ball.setUserData(ballBody);
		mBall = ballBody;
	}

	/**
	 * Targets are static boxes animated at 200 ms per frame; unlike the ball they are not
	 * registered as touch areas, and each body is appended to mTargets.
	 */
	public void createTarget(float x, float y) {

		AnimatedSprite target = new AnimatedSprite(x, y, TexureManager.TARGET);
		target.animate(200L);
		Body targetBody = PhysicsFactory.createBoxBody(mPhysicsWorld, target,
				BodyType.StaticBody, FIXTURE_DYNAMIC);
		BodyData data = new BodyData(ShapeManager.GROUP_TARGET);
		data.shape = target;
		targetBody.setUserData(data);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(target,
				targetBody, true, true));
		getFrontLayer().attachChild(target);
		target.setUserData(targetBody);
		mTargets.add(targetBody);
	}

	/**
	 * Wraps an existing shape-body pair; the update uses updateLinkPosition, so link offsets count
	 * from the shape's top-left corner and the body's user data must be a BodyData or null.
	 */
	public void createPhysicConnector(IShape shape, final Body body) {
		getPhysicsWorld().registerPhysicsConnector(
				new PhysicsConnector(shape, body, true, true) {
					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						updateLinkPosition(body);
					}
				});
	}

	public Body getTarget(int index) {
		return mTargets.get(index);
	}

	public void removeTarget(int index) {
		mTargets.remove(index);
	}

	/**
	 * Returns the live list, so the caller's changes alter the manager's targets.
	 */
	public ArrayList<Body> getTargets() {
		return mTargets;
	}

	public void clearTarget() {
		mTargets.clear();
	}

	public Body getBall() {
		return mBall;
	}

	public Entity getBackLayer() {
		return mBackLayer;
	}

	public void setBackLayer(Entity mBackLayer) {
		this.mBackLayer = mBackLayer;
	}

	public Entity getFrontLayer() {
		return mFrontLayer;
	}

	/**
	 * Replacing a layer affects only later add calls; children already on the old layer stay
	 * there.
	 */
	public void setFrontLayer(Entity mFrontLayer) {
		this.mFrontLayer = mFrontLayer;
	}

	public int getGroupIndex() {
		return mGroupIndex;
	}

	public void setGroupIndex(int mGroupIndex) {
		this.mGroupIndex = mGroupIndex;
	}

	public void increaseGroupIndex() {
		this.mGroupIndex++;
	}
}
