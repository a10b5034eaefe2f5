/*
 * Base for the game's Robolectric tests: it starts MagicpenActivity, waits for its loader threads,
 * and then drives it with touch events while advancing the paused main looper's clock. Touch
 * helpers take camera coordinates and scale them to the content view's pixel size, and each event
 * sent is followed by one frame of idle time so the engine handles it. Private state of the
 * activity and its helpers is read and written by field name through reflection, searching
 * superclasses too. mActivity is set by startGame, so every other instance helper needs startGame
 * or playGame first.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MagicpenActivity as Android does, plays its update loop forward and touches its content
 * view in camera coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected MagicpenActivity mActivity;

	/** Starts the game and waits for its background loading to end and show the Play button. */
	protected MagicpenActivity startGame() {
		mActivity = Robolectric.buildActivity(MagicpenActivity.class).setup().get();
		// Joins each live thread whose class name starts with the activity's class name (its
		// nested thread classes), waiting up to 30 s for each, so background loading has ended
		// before any checks.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(MagicpenActivity.class.getName())) {
				try {
					thread.join(30000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// 50 ms of looper time lets work posted by the loader run, after which the Play button
		// must be attached.
		idle(0.05f);
		assertNotNull("loading did not finish", ((IEntity) get("mPlay")).getParent());
		return mActivity;
	}

	/** Starts the game and taps Play. */
	protected MagicpenActivity playGame() {
		startGame();
		// (400, 260) is where Play is tapped; 0.1 s more lets the game scene take over.
		tap(400, 260);
		idle(0.1f);
		return mActivity;
	}

	protected static void idle(float seconds) {
		// Time is truncated to whole milliseconds, so 1/60 s becomes 16 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected View contentView() {
		// The engine's view is the first child of the activity's content frame.
		return ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends one MotionEvent with the given camera-raw pointer positions (x0, y0, x1, y1, ...). */
	protected void touch(int action, float... points) {
		View view = contentView();
		// An odd trailing value is ignored; each pair becomes one pointer whose id equals its
		// index.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Camera to view pixels: in a view twice the camera's width, x = 100 becomes 200.
			coords[i].x = points[2 * i] * view.getWidth() / MagicpenActivity.CAMERA_WIDTH;
			coords[i].y = points[2 * i + 1] * view.getHeight() / MagicpenActivity.CAMERA_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the two 1 values are the x and y precision.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// One frame of looper time so the touch is handled before the caller checks anything.
		idle(1 / 60f);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(String name) {
		return (T) field(mActivity, name);
	}

	protected void set(String name, Object value) {
		try {
			// Writes through the same hierarchy search that field uses; reflection errors become
			// assertion failures.
			declared(mActivity, name).set(mActivity, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls one of the activity's own no-argument methods, as its menus and keys do. */
	protected void call(String name) {
		try {
			// Only methods declared on MagicpenActivity itself are found, not inherited ones.
			Method method = MagicpenActivity.class.getDeclaredMethod(name);
			method.setAccessible(true);
			method.invoke(mActivity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		// Walks up from the runtime class, so a field declared in a subclass hides a field of the
		// same name higher up.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A stroke of the given points, from a down through the moves to an up at the last point. */
	protected void stroke(float... points) {
		// At least one pair is required; with only one pair, the stroke is a down and an up at the
		// same point.
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		// An extra frame after the up lets the finished stroke become a shape.
		idle(1 / 60f);
	}

	@SuppressWarnings("unchecked")
	protected static List<IEntity> children(Entity entity) {
		// Returns the entity's own child list, not a copy, so later additions show in it.
		return (List<IEntity>) field(entity, "mChildren");
	}

	/** The last visible entity of that type in the front layer, where drawn shapes go. */
	protected <T> T last(Class<T> type) {
		List<IEntity> front = children(((ShapeManager) get("mShapeManager")).getFrontLayer());
		// Scans from the newest child back and skips hidden entities; returns null when nothing
		// matches.
		for (int i = front.size() - 1; i >= 0; i--) {
			if (type.isInstance(front.get(i)) && front.get(i).isVisible()) {
				return type.cast(front.get(i));
			}
		}
		return null;
	}

	protected static ArrayList<Vector2> points(float... xy) {
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		for (int i = 0; i < xy.length; i += 2) {
			points.add(new Vector2(xy[i], xy[i + 1]));
		}
		return points;
	}

	protected void tool(int tool) {
		// Tool buttons sit 113 px apart starting at x = 163, at y = 40: tool 1 is at 276 and tool
		// 5, the menu button, is at 728.
		tap(163 + 113 * tool, 40);
		idle(1 / 60f);
	}

	protected PhysicsWorld world() {
		return get("mPhysicsWorld");
	}

	protected int jointCount() {
		int count = 0;
		// Counts by walking the world's joint iterator to its end.
		for (Iterator<Joint> joints = world().getJoints(); joints.hasNext(); joints.next()) {
			count++;
		}
		return count;
	}
}
