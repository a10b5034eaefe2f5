package com.jalneVio.magicPen.pro;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.junit.Test;

/**
 * The README's start command: starts the launcher activity under Robolectric, taps Play, draws a
 * stroke and prints what the game did. Not part of the test run (surefire leaves this name out).
 */
public class StartGame extends GameTestBase {

	@Test
	public void play() {
		startGame();
		Engine engine = get("mEngine");
		say("started: splash scene shown, Play button up, tutorial opened: "
				+ (org.robolectric.Shadows.shadowOf(mActivity).getNextStartedActivity() != null));
		tap(400, 260);
		idle(0.1f);
		ShapeManager shapes = get("mShapeManager");
		say("Play tapped: game scene shown: " + (engine.getScene() == get("mGameScene")) + ", level "
				+ ((Integer) get("mLevel") + 1) + ", targets " + shapes.getTargets().size());
		Vector2 ball = shapes.getBall().getPosition().cpy().scl(32);
		idle(1);
		say("after 1 s the ball moved from " + ball + " to " + shapes.getBall().getPosition().cpy().scl(32));
		touch(MotionEvent.ACTION_DOWN, 300, 150);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, 300 + 15 * i, 150 + (i % 2) * 40);
		}
		touch(MotionEvent.ACTION_UP, 420, 190);
		idle(0.5f);
		say("a stroke drawn: shapes used " + get("mShapeUsed"));
	}

	private static void say(String line) {
		System.out.println("[game] " + line);
	}
}
