/*
 * Drives the drawing tools end to end through GameTestBase: strokes become dynamic polygon bodies,
 * a held touch grows a circle, links join two shapes with a revolute joint, the delete tool
 * removes a shape with its joints and links, and the renderer's GL calls are recorded. Each test
 * starts a fresh game with playGame, sends touches in camera coordinates and advances the main
 * looper with idle so physics and update handlers run. Results are read from the activity's
 * private fields and from the shape manager's front layer, where last finds the newest visible
 * shape of a type. A shape's user data is its Body, and that body's user data is a BodyData
 * leading back to the shape, which several asserts follow.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.jalneVio.andengine.entity.primitive.AbstractMagicShape;
import com.jalneVio.andengine.entity.primitive.Ellipse;
import com.jalneVio.andengine.entity.primitive.Polyline;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class DrawTest extends GameTestBase {

	@Test
	public void aDragBecomesAFallingConvexBodyInTheNextColour() {
		playGame();
		// Six points that enclose an area; the first finished shape takes colour index 1, not 0.
		stroke(300, 150, 340, 150, 380, 150, 380, 190, 340, 200, 300, 190);
		Polyline polygon = last(Polyline.class);
		assertNotNull(polygon);
		Body body = (Body) polygon.getUserData();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(1, (int) (Integer) get("mShapeUsed"));
		assertEquals(1, polygon.getColor());
		// A falling body's y grows, so after 0.3 s of simulated time it must exceed the starting
		// value.
		float y = body.getPosition().y;
		idle(0.3f);
		assertTrue(body.getPosition().y > y);

		// each stroke takes the next colour, wrapping after the last
		for (int colour : new int[] { 2, 3, 0 }) {
			stroke(500, 150, 540, 150, 580, 150, 580, 190, 540, 200, 500, 190);
			assertEquals(colour, last(Polyline.class).getColor());
		}
		// Four shapes are counted in all: the first one plus three made in the loop.
		assertEquals(4, (int) (Integer) get("mShapeUsed"));
	}

	@Test
	public void aSquareKeepsItsCornersAndAStraightDragAddsNoShape() {
		playGame();
		// Seventeen points walk the edges of a 100 px square and return to the start, yet the body
		// gets a single fixture of only four vertices, so the points along each side are not kept
		// as corners.
		stroke(100, 100, 125, 100, 150, 100, 175, 100, 200, 100, 200, 125, 200, 150, 200, 175, 200, 200, 175, 200,
				150, 200, 125, 200, 100, 200, 100, 175, 100, 150, 100, 125, 100, 100);
		Polyline square = last(Polyline.class);
		Body body = (Body) square.getUserData();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(1, body.getFixtureList().size);
		assertEquals(4, ((PolygonShape) body.getFixtureList().get(0).getShape()).getVertexCount());

		// front is the layer's own child list, so its size shows shapes added by later strokes
		// without fetching it again.
		ShapeManager manager = get("mShapeManager");
		List<IEntity> front = children(manager.getFrontLayer());
		int shapes = front.size();
		// Five collinear points enclose no area, so no shape is added and the used-shape count
		// stays at 1.
		stroke(330, 300, 360, 300, 390, 300, 420, 300, 450, 300);
		assertEquals(shapes, front.size());
		assertEquals(1, (int) (Integer) get("mShapeUsed"));
		// Both addPolygon overloads return null for three collinear points.
		assertNull(manager.addPolygon(points(330, 300, 390, 300, 450, 300), BodyType.StaticBody));
		assertNull(manager.addPolygon(points(330, 300, 390, 300, 450, 300), BodyType.StaticBody, ShapeManager.FIXTURE_F11));
		assertEquals(shapes, front.size());
		// A proper stroke afterwards still works and adds exactly one shape.
		stroke(500, 150, 540, 150, 580, 150, 580, 190, 540, 200, 500, 190);
		assertEquals(shapes + 1, front.size());
		assertNotSame(square, last(Polyline.class));
	}

	@Test
	public void aTouchHeldStillGrowsACircleThatBecomesADynamicCircleBody() {
		playGame();
		// A down with no moves starts the circle; after 0.4 s the circle exists but is still
		// hidden, and by 0.6 s it is visible.
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		idle(0.4f);
		Ellipse growing = get("mExpandingCircle");
		assertFalse(growing.isVisible());
		idle(0.2f);
		assertTrue(growing.isVisible());
		// getX is the circle's centre, since Ellipse positions itself by its centre.
		assertEquals(400, growing.getX(), 0.5f);
		idle(0.6f);
		// 3 px every 0.15 s
		float radius = growing.getRadius();
		// After 1.2 s held in all, any multiple of 3 from 9 to 15 is accepted.
		assertTrue(radius >= 9 && radius <= 15 && radius % 3 == 0);
		touch(MotionEvent.ACTION_UP, 400, 200);
		// One frame after the up, the circle has become a body. Physics units are pixels divided
		// by 32, so the fixture radius is radius / 32 and x is 400 / 32 = 12.5.
		idle(1 / 60f);

		Ellipse circle = last(Ellipse.class);
		Body body = (Body) circle.getUserData();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(radius / 32, body.getFixtureList().get(0).getShape().getRadius(), 0.001f);
		assertEquals(400 / 32f, body.getPosition().x, 0.05f);
		// The growing preview is hidden again, so last returned a separate Ellipse that owns the
		// body.
		assertFalse(growing.isVisible());
	}

	/** Places a link of the tool on a drawn shape, then draws a second shape over it. */
	private RevoluteJoint join(int tool) {
		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		Polyline first = last(Polyline.class);
		// Selects the link tool. The tap 20 px left of and 10 px below the first shape's position
		// places the link, which is in the front layer one frame later.
		tool(tool);
		tap(first.getX() - 20, first.getY() + 10);
		idle(1 / 60f);
		Link link = last(Link.class);
		// Centre of the link sprite, the point the second stroke must surround.
		float x = link.getX() + link.getWidth() / 2;
		float y = link.getY() + link.getHeight() / 2;
		// starts above the first shape, so no second link is placed
		stroke(x - 30, y - 90, x + 20, y - 90, x + 20, y + 40, x - 30, y + 40, x - 31, y - 80);
		// The only joint in the world: bodyA is the first shape's body and bodyB belongs to the
		// shape drawn second.
		RevoluteJoint joint = (RevoluteJoint) world().getJoints().next();
		assertSame(first.getUserData(), joint.getBodyA());
		assertSame(last(Polyline.class).getUserData(), joint.getBodyB());
		// Tool 2 makes a pin, and any other tool (here 3) makes a hinge.
		assertEquals(tool == 2 ? Link.PIN : Link.HINGE, link.getType());
		assertSame(joint.getBodyB(), link.getBodyB());

		// the link follows its body as it falls
		idle(0.3f);
		// Anchor A in pixels (physics units × 32); after 0.3 s of falling, the link's centre must
		// stay within 1 px of it.
		Vector2 anchor = joint.getAnchorA().cpy().scl(32);
		assertEquals(anchor.x, link.getX() + link.getWidth() / 2, 1);
		assertEquals(anchor.y, link.getY() + link.getHeight() / 2, 1);
		return joint;
	}

	@Test
	public void aPinJoinsTwoShapesRigidlyAndAHingeLetsThemTurn() {
		playGame();
		RevoluteJoint pin = join(2);
		// A pin is a revolute joint whose limits are both 0, so the two bodies cannot turn against
		// each other.
		assertTrue(pin.isLimitEnabled());
		assertEquals(0, pin.getLowerLimit(), 0);
		assertEquals(0, pin.getUpperLimit(), 0);

		// playGame starts a fresh activity, so the hinge case does not reuse the pin's world.
		playGame();
		assertFalse(join(3).isLimitEnabled());
	}

	@Test
	public void deleteRemovesATappedShapeWithItsJointsAndLinks() {
		playGame();
		RevoluteJoint joint = join(2);
		// Follows each joint body's BodyData back to the Polyline drawn for it.
		Polyline first = (Polyline) ((BodyData) joint.getBodyA().getUserData()).shape;
		Polyline second = (Polyline) ((BodyData) joint.getBodyB().getUserData()).shape;
		Link link = last(Link.class);
		// Tool 1 deletes; the tap lands 45 px right of the first shape's position.
		tool(1);
		tap(first.getX() + 45, first.getY());
		idle(1 / 60f);
		// Removing the shape also drops its physics connector, the joint, the link sprite and the
		// link's entry in the surviving body's list.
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
		// The shape is deleted before any second shape completes the link.
		tool(1);
		tap(first.getX() + 45, first.getY());
		idle(1 / 60f);
		assertNull(first.getParent());
		assertNull(link.getParent());
		// Back to the drawing tool. The same stroke that made a joint in join now only makes a
		// shape, because the pending link went with the deleted shape.
		tool(0);
		stroke(x - 30, y - 90, x + 20, y - 90, x + 20, y + 40, x - 30, y + 40, x - 31, y - 80);
		assertEquals(0, jointCount());
		assertNotNull(last(Polyline.class));
	}

	@Test
	public void theRendererDrawsShapesInTwoPassesClosedAndTheStrokeInProgressOpen() {
		playGame();
		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		// A down plus four moves and no up leaves a stroke in progress, which is drawn as an open
		// strip.
		touch(MotionEvent.ACTION_DOWN, 500, 100);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, 500 + 20 * i, 100 + 10 * i);
		}
		final List<String> calls = new ArrayList<String>();
		// A proxy GL10 answers every call with null and records only the colour, line width and
		// draw calls, with arguments formatted by Arrays.toString.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().matches("glColor4f|glLineWidth|glDrawArrays")) {
							calls.add(method.getName() + Arrays.toString(args));
						}
						return null;
					}
				});
		((Engine) get("mEngine")).onDrawFrame(gl);

		// The finished shape (colour 1) is expected as a loop of 5 points, and the stroke (colour
		// 2, the next colour) as a strip of 4. Each six-call sequence must appear unbroken in the
		// recorded calls.
		String shape = passes(1, GL10.GL_LINE_LOOP, 5);
		String stroke = passes(2, GL10.GL_LINE_STRIP, 4);
		String drawn = String.join("\n", calls);
		assertTrue(drawn, drawn.contains(shape));
		assertTrue(drawn, drawn.contains(stroke));
	}

	/**
	 * Expected GL calls for one shape: a wide pass at width 5 in the CORLORS colour at alpha 0.5,
	 * then a thin pass at width 1 in the CORLORS2 colour at alpha 1, both drawing the same
	 * vertices. Floats print as Arrays.toString prints them, for example 5.0.
	 */
	private static String passes(int colour, int mode, int count) {
		float[] wide = AbstractMagicShape.CORLORS[colour];
		float[] thin = AbstractMagicShape.CORLORS2[colour];
		return String.join("\n", "glColor4f[" + wide[0] + ", " + wide[1] + ", " + wide[2] + ", 0.5]", "glLineWidth[5.0]",
				"glDrawArrays[" + mode + ", 0, " + count + "]", "glLineWidth[1.0]",
				"glColor4f[" + thin[0] + ", " + thin[1] + ", " + thin[2] + ", 1.0]", "glDrawArrays[" + mode + ", 0, " + count + "]");
	}
}
