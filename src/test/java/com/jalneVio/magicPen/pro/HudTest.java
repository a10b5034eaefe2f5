/*
 * Checks the toolbar. Tool buttons switch the activity's mTool and show only the chosen button in
 * colour, the hide and show buttons slide the bar and store the choice for the next start, and the
 * menu button opens the pause menu. assertFocus reads the HUD's sprite arrays and its buttons
 * entity by reflection.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class HudTest extends GameTestBase {

	/**
	 * The buttons entity must hold six children in order: the coloured sprite at the chosen tool's
	 * index and the grey sprite everywhere else.
	 */
	private void assertFocus(int tool) {
		HUD hud = get("mHud");
		Entity buttons = (Entity) field(hud, "mButtonsView");
		Sprite[] coloured = (Sprite[]) field(hud, "mButtons");
		Sprite[] grey = (Sprite[]) field(hud, "mGreyButtons");
		assertEquals(6, children(buttons).size());
		for (int i = 0; i < 6; i++) {
			assertSame(i == tool ? coloured[i] : grey[i], children(buttons).get(i));
		}
	}

	@Test
	public void toolButtonsSwitchTheToolAndShowItColoured() {
		playGame();
		assertFocus(0);
		// Ends at 0 so the switch back to the drawing tool is checked too.
		for (int tool : new int[] { 1, 2, 3, 4, 0 }) {
			tool(tool);
			assertEquals(tool, (int) (Integer) get("mTool"));
			assertFocus(tool);
		}
	}

	@Test
	public void hideAndShowSlideTheBarAndAreRememberedForTheNextStart() {
		playGame();
		HUD hud = get("mHud");
		Sprite background = (Sprite) field(hud, "mBackground");
		tap(60, 40);
		idle(1 / 60f);
		assertFalse(((Entity) field(hud, "mButtonsView")).isVisible());
		// Once hidden, the background slides left so that only its last 80 px stay on screen.
		assertEquals(-background.getWidth() + 80, background.getX(), 0.01f);
		assertFalse(Utils.isShowToolbar(mActivity));
		// the bar hidden, the tool buttons take no taps
		tool(1);
		assertEquals(0, (int) (Integer) get("mTool"));

		// A new start reads the stored hidden state, so the bar begins hidden; the tap at (50, 40)
		// brings it back.
		playGame();
		hud = get("mHud");
		assertFalse(((Entity) field(hud, "mButtonsView")).isVisible());
		tap(50, 40);
		idle(1 / 60f);
		assertTrue(((Entity) field(hud, "mButtonsView")).isVisible());
		assertEquals(0, ((Sprite) field(hud, "mBackground")).getX(), 0.01f);
		assertTrue(Utils.isShowToolbar(mActivity));
	}

	@Test
	public void theMenuButtonOpensThePauseMenuKeepingTheToolAndTheHudIgnoresTapsMeanwhile() {
		playGame();
		tool(2);
		// Tool 5 is the menu button: it opens the pause menu as the game scene's child without
		// changing the tool, and the HUD ignores taps while the menu is open.
		tool(5);
		Scene game = get("mGameScene");
		assertSame(get("mPauseMenu"), game.getChildScene());
		assertEquals(2, (int) (Integer) get("mTool"));
		tool(1);
		assertEquals(2, (int) (Integer) get("mTool"));
	}
}
