package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.jalneVio.andengine.entity.primitive.AbstractMagicShape;
import com.jalneVio.andengine.entity.primitive.Ellipse;
import com.jalneVio.andengine.entity.primitive.Polyline;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

import java.util.Iterator;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;

public class DrawTest extends GameTestBase {

	/** A stroke of the given points, from a down through the moves to an up at the last point. */
	protected void stroke(float... points) {
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		idle(1 / 60f);
	}

	protected <T> T last(Class<T> type) {
		Entity front = ((ShapeManager) get("mShapeManager")).getFrontLayer();
		for (int i = front.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(front.getChild(i)) && front.getChild(i).isVisible()) {
				return type.cast(front.getChild(i));
			}
		}
		return null;
	}

	@Test
	public void aDragBecomesAFallingConvexBodyInTheNextColour() {
		playGame();
		stroke(300, 150, 340, 150, 380, 150, 380, 190, 340, 200, 300, 190);
		Polyline polygon = last(Polyline.class);
		assertNotNull(polygon);
		Body body = (Body) polygon.getUserData();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(1, (int) (Integer) get("mShapeUsed"));
		assertEquals(1, polygon.getColor());
		float y = body.getPosition().y;
		idle(0.3f);
		assertTrue(body.getPosition().y > y);

		stroke(500, 150, 540, 150, 580, 150, 580, 190, 540, 200, 500, 190);
		assertEquals(2, last(Polyline.class).getColor());
		assertEquals(2, (int) (Integer) get("mShapeUsed"));
	}

	@Test
	public void aTouchHeldStillGrowsACircleThatBecomesADynamicCircleBody() {
		playGame();
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		idle(0.4f);
		Ellipse growing = get("mExpandingCircle");
		assertFalse(growing.isVisible());
		idle(0.2f);
		assertTrue(growing.isVisible());
		assertEquals(400, growing.getX(), 0.5f);
		idle(0.6f);
		// 3 px every 0.15 s
		float radius = growing.getRadius();
		assertTrue(radius >= 9 && radius <= 15 && radius % 3 == 0);
		touch(MotionEvent.ACTION_UP, 400, 200);
		idle(1 / 60f);

		Ellipse circle = last(Ellipse.class);
		Body body = (Body) circle.getUserData();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(radius / 32, body.getFixtureList().get(0).getShape().getRadius(), 0.001f);
		assertEquals(400 / 32f, body.getPosition().x, 0.05f);
		assertFalse(growing.isVisible());
	}

	protected void tool(int tool) {
		tap(163 + 113 * tool, 40);
		idle(1 / 60f);
	}

	protected PhysicsWorld world() {
		return get("mPhysicsWorld");
	}

	protected int jointCount() {
		int count = 0;
		for (Iterator<Joint> joints = world().getJoints(); joints.hasNext(); joints.next()) {
			count++;
		}
		return count;
	}

	/** Places a link of the tool on a drawn shape, then draws a second shape over it. */
	private RevoluteJoint join(int tool) {
		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		Polyline first = last(Polyline.class);
		tool(tool);
		tap(first.getX() - 20, first.getY() + 10);
		idle(1 / 60f);
		Link link = last(Link.class);
		float x = link.getX() + link.getWidth() / 2;
		float y = link.getY() + link.getHeight() / 2;
		// starts above the first shape, so no second link is placed
		stroke(x - 30, y - 90, x + 20, y - 90, x + 20, y + 40, x - 30, y + 40, x - 31, y - 80);
		RevoluteJoint joint = (RevoluteJoint) world().getJoints().next();
		assertSame(first.getUserData(), joint.getBodyA());
		assertSame(last(Polyline.class).getUserData(), joint.getBodyB());
		assertEquals(tool == 2 ? Link.PIN : Link.HINGE, link.getType());
		assertSame(joint.getBodyB(), link.getBodyB());

		// the link follows its body as it falls
		idle(0.3f);
		Vector2 anchor = joint.getAnchorA().cpy().scl(32);
		assertEquals(anchor.x, link.getX() + link.getWidth() / 2, 1);
		assertEquals(anchor.y, link.getY() + link.getHeight() / 2, 1);
		return joint;
	}

	@Test
	public void aPinJoinsTwoShapesRigidlyAndAHingeLetsThemTurn() {
		playGame();
		RevoluteJoint pin = join(2);
		assertTrue(pin.isLimitEnabled());
		assertEquals(0, pin.getLowerLimit(), 0);
		assertEquals(0, pin.getUpperLimit(), 0);

		playGame();
		assertFalse(join(3).isLimitEnabled());
	}

	@Test
	public void deleteRemovesATappedShapeWithItsJointsAndLinks() {
		playGame();
		RevoluteJoint joint = join(2);
		Polyline first = (Polyline) ((BodyData) joint.getBodyA().getUserData()).shape;
		Polyline second = (Polyline) ((BodyData) joint.getBodyB().getUserData()).shape;
		Link link = last(Link.class);
		tool(1);
		tap(first.getX() + 45, first.getY());
		idle(1 / 60f);
		assertNull(first.getParent());
		assertNull(world().getPhysicsConnectorManager().findPhysicsConnectorByShape(first));
		assertEquals(0, jointCount());
		assertNull(link.getParent());
		assertTrue(((BodyData) ((Body) second.getUserData()).getUserData()).links.isEmpty());
		assertSame(second, last(Polyline.class));
	}

	@Test
	public void aPendingLinkGoesWithTheShapeItWasPlacedOn() {
		playGame();
		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		Polyline first = last(Polyline.class);
		tool(2);
		tap(first.getX() - 20, first.getY() + 10);
		idle(1 / 60f);
		Link link = last(Link.class);
		float x = link.getX() + link.getWidth() / 2;
		float y = link.getY() + link.getHeight() / 2;
		tool(1);
		tap(first.getX() + 45, first.getY());
		idle(1 / 60f);
		assertNull(first.getParent());
		assertNull(link.getParent());
		tool(0);
		stroke(x - 30, y - 90, x + 20, y - 90, x + 20, y + 40, x - 30, y + 40, x - 31, y - 80);
		assertEquals(0, jointCount());
		assertNotNull(last(Polyline.class));
	}
}
