/*
 * Drives the game camera with touches. A drag with tool 4 scrolls the camera and clamps its
 * centre, a two-finger pinch sets the zoom factor, and a second finger cancels a stroke in
 * progress; none of these may use up a shape.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.jalneVio.andengine.entity.primitive.Polyline;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.junit.Test;

public class ZoomTest extends GameTestBase {
	/**
	 * Packs pointer index 1 above the action code, as Android does for a second finger.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	/**
	 * Puts two fingers on y = 260, symmetric about x = 400, fromGap apart, then moves them through
	 * each gap in turn before lifting them in order.
	 */
	private void pinch(float fromGap, float... gaps) {
		touch(MotionEvent.ACTION_DOWN, 400 - fromGap / 2, 260);
		touch(SECOND_DOWN, 400 - fromGap / 2, 260, 400 + fromGap / 2, 260);
		float gap = fromGap;
		for (float next : gaps) {
			gap = next;
			touch(MotionEvent.ACTION_MOVE, 400 - gap / 2, 260, 400 + gap / 2, 260);
		}
		touch(SECOND_UP, 400 - gap / 2, 260, 400 + gap / 2, 260);
		touch(MotionEvent.ACTION_UP, 400 - gap / 2, 260);
	}

	@Test
	public void aDragWithTheZoomToolScrollsWithinBounds() {
		playGame();
		ZoomCamera camera = get("mCamera");
		tool(4);
		stroke(400, 300, 350, 300, 300, 280);
		// The centre moves against the drag: 100 px left and 20 px up take it from (400,260) to
		// (500,280).
		assertEquals(500, camera.getCenterX(), 0.01f);
		assertEquals(280, camera.getCenterY(), 0.01f);
		// Without clamping, this drag would move the centre to (1200,80); it stops at the bounds
		// given in the next two lines.
		stroke(700, 300, 100, 300, 0, 500);
		assertEquals(800 - 400 + 800 / 7f, camera.getCenterX(), 0.01f);
		assertEquals(260 - 520 / 7f, camera.getCenterY(), 0.01f);
		assertEquals(0, (int) (Integer) get("mShapeUsed"));
	}

	@Test
	public void twoFingersZoomBetweenOneAndFive() {
		playGame();
		ZoomCamera camera = get("mCamera");
		// The gap grows 1.5 times, so the zoom becomes 1.5. In the next pinch, the 10-fold growth
		// is capped at 5; in the last, the shrink is floored at 1.
		pinch(200, 300);
		assertEquals(1.5f, camera.getZoomFactor(), 0.01f);
		pinch(100, 200, 1000);
		assertEquals(5, camera.getZoomFactor(), 0.01f);
		pinch(400, 10);
		assertEquals(1, camera.getZoomFactor(), 0.01f);
	}

	@Test
	public void aSecondFingerCancelsAStrokeInProgress() {
		playGame();
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, 300 + 20 * i, 100 + 10 * i);
		}
		Polyline drawing = get("mDrawingPolyline");
		assertEquals(true, drawing.isVisible());
		// A second finger down hides the drawing polyline, and the later up events add no shape.
		touch(SECOND_DOWN, 380, 140, 500, 140);
		assertFalse(drawing.isVisible());
		touch(SECOND_UP, 380, 140, 500, 140);
		touch(MotionEvent.ACTION_UP, 380, 140);
		idle(1 / 60f);
		assertEquals(0, (int) (Integer) get("mShapeUsed"));
	}
}
