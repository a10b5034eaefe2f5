/*
 * Starts the game twice. It checks that the splash scene comes first with a turning propeller
 * sprite, and that the tutorial activity opens on the first start only, which Utils.isFirstRun
 * then reports as over.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void splashTurnsThenShowsPlayAndOpensTheTutorialOnTheFirstRunOnly() {
		startGame();
		Engine engine = get("mEngine");
		assertSame(get("mSplashScene"), engine.getScene());
		Sprite propeller = get("mPropeller");
		float angle = propeller.getRotation();
		idle(0.5f);
		// The rotation has to change by more than 0.01 over 0.5 s.
		assertNotEquals(angle, propeller.getRotation(), 0.01f);

		Intent tutorial = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertFalse(Utils.isFirstRun(mActivity));

		// The second start finds the first run already recorded and starts no activity.
		startGame();
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}
}
