/*
 * Plays from a saved last level of 2, then checks that the engine shows the game scene with the
 * HUD on its camera, that the ball starts at the position given in the level file, and that the
 * ball has moved down within 0.3 s.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.Engine;
import org.json.JSONObject;
import org.junit.Test;

public class PlayTest extends GameTestBase {

	@Test
	public void playShowsTheGameWithTheHudAndTheLastLevelAndTheBallFalls() throws Exception {
		Utils.saveLastLevel(RuntimeEnvironment.getApplication(), 2);
		playGame();

		Engine engine = get("mEngine");
		assertSame(get("mGameScene"), engine.getScene());
		assertSame(get("mHud"), engine.getCamera().getHUD());
		assertEquals(2, (int) (Integer) get("mLevel"));

		// The test pairs saved level 2 with maps/level03.json, so mLevel counts from zero while
		// the file names count from one.
		JSONObject ball = new JSONObject(Utils.readFile(mActivity, "maps/level03.json")).getJSONObject("ball");
		ShapeManager shapes = get("mShapeManager");
		Body body = shapes.getBall();
		float y = body.getPosition().y;
		Vector2 start = (Vector2) field(shapes, "mDefaultBallPosition");
		assertEquals(new Vector2(ball.getInt("x"), ball.getInt("y")), start);
		idle(0.3f);
		// A larger y here means lower on the screen, so the ball has fallen.
		assertTrue(body.getPosition().y > y);
	}
}
