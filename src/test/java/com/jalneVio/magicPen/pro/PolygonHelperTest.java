/*
 * Checks PolygonHelper's geometry on hand-picked points: the hull that simplify builds, the
 * left-of-line and inside tests, the angle at a vertex, and the pruning of redundant points. It
 * also checks setGroup, which spreads a collision group across bodies linked by joints in a real
 * Box2D world. GameTestBase.points reads its arguments as x, y pairs.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalneVio.magicPen.pro.GameTestBase.points;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric, like every test that loads Box2D: its natives load into one sandbox class loader only.
@RunWith(RobolectricTestRunner.class)
public class PolygonHelperTest {
	private final PolygonHelper mHelper = new PolygonHelper();

	@Test
	public void theHullWrapsTheOutsidePointsFromTheLeftmost() {
		// (5,5) and (3,7) lie inside the square and drop out. The hull starts at the leftmost
		// point with the smaller y, (0,0), then goes on to (10,0).
		ArrayList<Vector2> hull = PolygonHelper.simplify(points(5, 5, 10, 0, 0, 0, 10, 10, 3, 7, 0, 10));
		assertEquals(points(0, 0, 10, 0, 10, 10, 0, 10), hull);
		// runs of points on one line keep only their ends
		assertEquals(points(0, 0, 10, 0, 10, 10, 0, 10),
				PolygonHelper.simplify(points(0, 0, 5, 0, 10, 0, 10, 5, 10, 10, 5, 10, 0, 10, 0, 5)));
		// When all the points are on one line, the hull collapses to the two ends, (0,0) and
		// (10,0), even though (2,0) is listed last.
		assertEquals(points(0, 0, 10, 0), PolygonHelper.simplify(points(0, 0, 5, 0, 10, 0, 2, 0)));
		// listed from the middle of a left edge, the hull still starts at a corner
		assertEquals(points(0, 0, 0, 10), PolygonHelper.simplify(points(0, 5, 0, 0, 0, 10)));
		assertEquals(points(0, 0, 10, 0, 10, 10, 0, 10),
				PolygonHelper.simplify(points(0, 5, 0, 0, 10, 0, 10, 10, 0, 10)));
		// One point, or none, gives an empty hull rather than a one-point hull.
		assertTrue(PolygonHelper.simplify(points(4, 4)).isEmpty());
		assertTrue(PolygonHelper.simplify(points()).isEmpty());
	}

	@Test
	public void isLeftAndIsInsideFollowTheCrossProduct() {
		// Left means the cross product (b − a) × (p − a) is negative. For p = (0,−1) it is 1·(−1)
		// − 0·0 = −1, so p is left. For p = (2,0), which is on the line, it is 0, which does not
		// count as left.
		assertTrue(PolygonHelper.isLeft(new Vector2(0, 0), new Vector2(1, 0), new Vector2(0, -1)));
		assertFalse(PolygonHelper.isLeft(new Vector2(0, 0), new Vector2(1, 0), new Vector2(0, 1)));
		assertFalse(PolygonHelper.isLeft(new Vector2(0, 0), new Vector2(1, 0), new Vector2(2, 0)));

		Vector2[] square = points(0, 0, 10, 0, 10, 10, 0, 10).toArray(new Vector2[4]);
		// Points on an edge, such as (10,5) and (5,10), count as inside.
		assertTrue(mHelper.isInside(new Vector2(5, 5), square));
		assertTrue(mHelper.isInside(new Vector2(10, 5), square));
		assertTrue(mHelper.isInside(new Vector2(5, 10), square));
		assertFalse(mHelper.isInside(new Vector2(11, 5), square));
		assertFalse(mHelper.isInside(new Vector2(5, -1), square));
		// A two-point polygon does not contain even its own vertex.
		assertFalse(mHelper.isInside(new Vector2(0, 0), points(0, 0, 10, 0).toArray(new Vector2[2])));
	}

	@Test
	public void getAngleIsInDegreesAndNaNForAZeroRay() {
		Vector2 origin = new Vector2(0, 0);
		// The angle at the origin between rays to (1,0) and (0,1) is 90 degrees. The last two
		// arguments match the ray lengths: 1 and 1 here, and 2 and 3 for the opposite rays, which
		// give 180.
		assertEquals(90, mHelper.getAngle(origin, new Vector2(1, 0), new Vector2(0, 1), 1, 1), 1e-9);
		assertEquals(180, mHelper.getAngle(origin, new Vector2(2, 0), new Vector2(-3, 0), 2, 3), 1e-9);
		// A zero-length ray, passed with length 0, yields NaN rather than an exception.
		assertTrue(Double.isNaN(mHelper.getAngle(origin, origin, new Vector2(0, 1), 0, 1)));
	}

	@Test
	public void removeRedundantPointsDropsStraightAndCrowdedMiddlePoints() {
		// (10,0) lies almost on the line from (0,0) to (20,1) and is dropped. In the next case
		// (10,0) is kept because the path turns 90 degrees there.
		assertEquals(points(0, 0, 20, 1), Arrays.asList(mHelper.removeRedundantPoints(points(0, 0, 10, 0, 20, 1))));
		assertEquals(points(0, 0, 10, 0, 10, 10), Arrays.asList(mHelper.removeRedundantPoints(points(0, 0, 10, 0, 10, 10))));
		// (3,0) sits on a straight run close to (0,0), so it goes, while both ends and the corner
		// (20,0) stay.
		assertEquals(points(0, 0, 20, 0, 20, 20),
				Arrays.asList(mHelper.removeRedundantPoints(points(0, 0, 3, 0, 20, 0, 20, 20))));
		// Two points come back unchanged.
		assertArrayEquals(points(1, 1, 2, 2).toArray(), mHelper.removeRedundantPoints(points(1, 1, 2, 2)));
	}

	/**
	 * Builds a dynamic body at (x, 0) whose BodyData holds the given group, which setGroup reads
	 * and writes.
	 */
	private static Body body(PhysicsWorld world, float x, int group) {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x, 0);
		Body body = world.createBody(def);
		body.setUserData(new BodyData(group));
		return body;
	}

	/**
	 * Joins two bodies with a revolute joint anchored at a's position; setGroup finds the linked
	 * bodies through these joints.
	 */
	private static void join(PhysicsWorld world, Body a, Body b) {
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(a, b, a.getPosition());
		world.createJoint(def);
	}

	private static int group(Body body) {
		return ((BodyData) body.getUserData()).group;
	}

	@Test
	public void setGroupReachesEveryJointedBodyKeepsGroupZeroAndEndsOnCycles() {
		PhysicsWorld world = new PhysicsWorld(new Vector2(0, 0), false);
		Body a = body(world, 0, 9);
		Body b = body(world, 1, 9);
		Body c = body(world, 2, 12);
		Body ball = body(world, 3, 0);
		Body apart = body(world, 4, 9);
		join(world, a, b);
		join(world, b, c);
		join(world, c, a);
		join(world, c, ball);

		// a, b and c form a joint cycle, so the walk has to stop at bodies it has already set. The
		// ball in group 0 is jointed to c yet keeps 0. apart has no joints, so it keeps 9.
		PolygonHelper.setGroup(world, b, 20);
		assertEquals(20, group(a));
		assertEquals(20, group(b));
		assertEquals(20, group(c));
		assertEquals(0, group(ball));
		assertEquals(9, group(apart));
		// Frees the native Box2D world.
		world.dispose();
	}
}
