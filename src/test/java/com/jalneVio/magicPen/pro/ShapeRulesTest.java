/*
 * Runs the game and checks how ShapeManager turns point lists into Box2D bodies and drawable
 * shapes. It covers how a large hull is split into fixtures and which fixture definition they
 * take, how a polyline's contains follows its rotated body, how an ellipse's contains works, and
 * how collision groups and targets decide what collides. Scene positions are in pixels and Box2D
 * positions in metres, at 32 pixels to a metre.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalneVio.andengine.entity.primitive.Ellipse;
import com.jalneVio.andengine.entity.primitive.Polyline;

import java.util.ArrayList;

import org.junit.Test;

public class ShapeRulesTest extends GameTestBase {

	@Test
	public void aHullOfMoreThanEightPointsIsSplitIntoFixturesOfAtMostEight() {
		playGame();
		ShapeManager shapes = get("mShapeManager");
		// The polyline's user data is its Body.
		Body body = (Body) shapes.createPolygon(ring()).getUserData();
		// 8, then fans of the first vertex, the previous last one and up to 6 more: 8, 8, 4
		int[] counts = { 8, 8, 4 };
		// The 16 ring points are all on the hull. The first fixture takes 8, leaving 8; each
		// further fan adds at most 6 new points, so 6 and then 2, which with the 2 shared vertices
		// gives 8 and 4.
		assertEquals(3, body.getFixtureList().size);
		for (int i = 0; i < 3; i++) {
			assertEquals(counts[i], ((PolygonShape) body.getFixtureList().get(i).getShape()).getVertexCount());
		}

		// A square of 4 points fits in one fixture.
		Body small = (Body) shapes.createPolygon(points(0, 0, 60, 0, 60, 60, 0, 60)).getUserData();
		assertEquals(1, small.getFixtureList().size);

		// every fixture takes the fixture definition asked for, not the drawn shapes' one
		Body level = (Body) shapes.createPolygon(ring(), BodyType.StaticBody, ShapeManager.FIXTURE_F11).getUserData();
		for (Fixture fixture : level.getFixtureList()) {
			assertEquals(ShapeManager.FIXTURE_F11.friction, fixture.getFriction(), 0);
			assertEquals(ShapeManager.FIXTURE_F11.restitution, fixture.getRestitution(), 0);
		}
	}

	/** 16 points round (400, 250), 100 apart from it. */
	private static ArrayList<Vector2> ring() {
		ArrayList<Vector2> ring = new ArrayList<Vector2>();
		for (int i = 0; i < 16; i++) {
			// The points are 22.5 degrees apart and no three are in line, so the hull keeps all
			// 16.
			double angle = Math.PI * 2 * i / 16;
			ring.add(new Vector2(400 + (float) Math.cos(angle) * 100, 250 + (float) Math.sin(angle) * 100));
		}
		return ring;
	}

	@Test
	public void aPolylineContainsThePointsOfItsHullWhereverItsBodyTurns() {
		playGame();
		ShapeManager shapes = get("mShapeManager");
		// a 200 x 20 bar centred on (400, 300)
		Polyline bar = shapes.createPolygon(points(300, 290, 500, 290, 500, 310, 300, 310));
		assertTrue(bar.contains(400, 300));
		assertTrue(bar.contains(490, 305));
		// (400,320) lies 10 px below the bar's edge, and (510,300) lies 10 px past its end.
		assertFalse(bar.contains(400, 320));
		assertFalse(bar.contains(510, 300));

		Body body = (Body) bar.getUserData();
		// Turns the body a quarter turn; running its physics connector once copies the new angle
		// onto the polyline, whose contains then tests the upright bar.
		body.setTransform(body.getPosition(), (float) Math.PI / 2);
		world().getPhysicsConnectorManager().findPhysicsConnectorByShape(bar).onUpdate(0);
		// Multiplying Box2D metres by 32 gives scene pixels.
		Vector2 center = body.getWorldCenter().cpy().scl(32);
		// 90 px along y now falls inside the 200-long bar, while 90 px along x is beyond its
		// half-width of 10.
		assertTrue(bar.contains(center.x, center.y + 90));
		assertFalse(bar.contains(center.x + 90, center.y));
	}

	@Test
	public void anEllipseContainsWhatLiesWithinItsRadiusOfItsCentre() {
		Ellipse circle = new Ellipse(80, 80, 20);
		// With x and y of 80 and a radius of 20, the test treats (100,100) as the centre.
		// (120,100) is exactly 20 away and counts; (115,115) is about 21.2 away and does not.
		assertTrue(circle.contains(100, 100));
		assertTrue(circle.contains(120, 100));
		assertFalse(circle.contains(115, 115));
		assertFalse(circle.contains(80, 80));
		circle.setRadius(30);
		assertTrue(circle.contains(115, 115));
	}

	@Test
	public void jointedShapesShareAGroupThatDoesNotCollideAndTargetsLetEverythingThrough() {
		playGame();
		ShapeManager shapes = get("mShapeManager");
		Body a = (Body) shapes.addPolygon(points(360, 100, 420, 100, 420, 160, 360, 160)).getUserData();
		Body b = (Body) shapes.addPolygon(points(380, 110, 440, 110, 440, 170, 380, 170)).getUserData();
		((BodyData) a.getUserData()).group = 20;
		((BodyData) b.getUserData()).group = 20;
		Body c = (Body) shapes.addPolygon(points(560, 100, 620, 100, 620, 160, 560, 160)).getUserData();
		Body d = (Body) shapes.addPolygon(points(580, 110, 640, 110, 640, 170, 580, 170)).getUserData();
		idle(0.2f);
		// a and b overlap and share group 20, so they do not push apart: after 0.2 s they are
		// still 20 px (20/32 m) apart in x. c and d share no group and are pushed more than 30 px
		// apart.
		assertEquals(20 / 32f, b.getPosition().x - a.getPosition().x, 0.01f);
		assertTrue(d.getPosition().x - c.getPosition().x > 30 / 32f);

		shapes.createTarget(720, 200);
		Body falling = (Body) shapes.addPolygon(points(725, 120, 765, 120, 765, 150, 725, 150)).getUserData();
		idle(1);
		// The target at (720,200) lets the block through, so after 1 s the block is below 260 px,
		// having started at 120–150.
		assertTrue(falling.getPosition().y * 32 > 260);
	}
}
