/*
 * Drives the pause, next-level, level-select and quit menus by tapping item centres and sending
 * key presses. Each test checks which child scene the game scene shows and what state each item
 * changes. The item ids used here are 0 to 3 for the pause menu, 10 and 11 for the next-level
 * menu, 50 and 100 for level select, and 200 and 201 for the quit dialog. A level is completed by
 * moving the ball onto each target, and progress is checked through LevelManager's saved level
 * info and the last level stored by Utils.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalneVio.andengine.entity.primitive.Polyline;
import com.jalneVio.magicPen.views.LevelMenuItem;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class MenuTest extends GameTestBase {

	/** Taps the first item of the menu with that id, or the level item with that number. */
	private void tapItem(String menu, int id, int level) {
		@SuppressWarnings("unchecked")
		ArrayList<IMenuItem> items = (ArrayList<IMenuItem>) field(get(menu), "mMenuItems");
		for (IMenuItem item : items) {
			// A level of 0 matches any item with the id. Otherwise the item must be a
			// LevelMenuItem with that level number, since level items share one id.
			if (item.getID() == id && (level == 0 || ((LevelMenuItem) item).getLevel() == level)) {
				// Taps the item's centre converted to scene coordinates, then waits 0.2 s for the
				// menu to react.
				float[] center = item.convertLocalToSceneCoordinates(item.getWidth() / 2, item.getHeight() / 2);
				tap(center[0], center[1]);
				idle(0.2f);
				return;
			}
		}
		throw new AssertionError("no item " + id);
	}

	private void tapItem(String menu, int id) {
		tapItem(menu, id, 0);
	}

	private Scene shown() {
		// The menu or dialog shown over the game, or null when none is.
		return ((Scene) get("mGameScene")).getChildScene();
	}

	private void key(int keyCode) {
		// Sends both down and up, as a real key press does.
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(1 / 60f);
	}

	/** Puts the ball on each target in turn. */
	private void reachTargets() {
		ShapeManager shapes = get("mShapeManager");
		// Moves the ball onto the first remaining target and gives it two frames for the target to
		// go, looping until none are left.
		while (!shapes.getTargets().isEmpty()) {
			Body target = shapes.getTargets().get(0);
			shapes.getBall().setTransform(target.getPosition(), 0);
			idle(2 / 60f);
		}
	}

	@Test
	public void thePauseMenuResumesRestartsAndOpensLevelSelectAndTutorials() {
		playGame();
		tool(3);
		// Tool 5 opens the pause menu. Item 0 resumes, closing the menu and leaving tool 0
		// selected.
		tool(5);
		tapItem("mPauseMenu", 0);
		assertNull(shown());
		assertEquals(0, (int) (Integer) get("mTool"));

		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		Scene before = get("mGameScene");
		key(KeyEvent.KEYCODE_MENU);
		// Item 1 restarts: a new game scene is built and set on the engine, the used-shape count
		// is reset and the drawn shape is gone.
		tapItem("mPauseMenu", 1);
		assertNotSame(before, get("mGameScene"));
		assertSame(get("mGameScene"), ((org.anddev.andengine.engine.Engine) get("mEngine")).getScene());
		assertEquals(0, (int) (Integer) get("mShapeUsed"));
		// Level 1 has one target.
		assertEquals(1, ((ShapeManager) get("mShapeManager")).getTargets().size());
		assertNull(last(Polyline.class));

		key(KeyEvent.KEYCODE_MENU);
		// Item 2 opens level select over the game. Back closes it, and then item 3 starts
		// TutorialActivity.
		tapItem("mPauseMenu", 2);
		assertSame(get("mLevelSelectMenu"), shown());

		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_MENU);
		tapItem("mPauseMenu", 3);
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reachingTheLastTargetCompletesTheLevelAndOffersTheNextOne() {
		playGame();
		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		reachTargets();
		assertSame(get("mNextMenu"), shown());
		// The next-level menu shows 1 shape used. The saved info marks level 1 complete with
		// minShapes 1, and its level-select item shows as complete.
		assertEquals("1", field(get("mShapeUsedText"), "mText"));
		assertTrue(((LevelManager) get("mLevelManager")).loadLevelInfo().get(0).complete);
		assertEquals(1, ((LevelManager) get("mLevelManager")).loadLevelInfo().get(0).minShapes);
		LevelMenuItem first = (LevelMenuItem) ((ArrayList<?>) field(get("mLevelSelectMenu"), "mMenuItems")).get(0);
		assertTrue(first.isComplete());
		// the next-level menu stays until one of its items is chosen
		key(KeyEvent.KEYCODE_BACK);
		assertSame(get("mNextMenu"), shown());

		// Item 11 opens level select as a child of the next-level menu, and back closes only that.
		tapItem("mNextMenu", 11);
		assertSame(get("mLevelSelectMenu"), ((Scene) get("mNextMenu")).getChildScene());
		key(KeyEvent.KEYCODE_BACK);
		assertNull(((Scene) get("mNextMenu")).getChildScene());

		// Item 10 goes to the next level: mLevel becomes 1, no menu is shown and 1 is stored as
		// the last level.
		tapItem("mNextMenu", 10);
		assertEquals(1, (int) (Integer) get("mLevel"));
		assertNull(shown());
		assertEquals(1, Utils.loadLastLevel(mActivity));
	}

	@Test
	public void afterTheLastLevelComesTheFirst() {
		// Starting on index 25, the 26th and last level, the next level wraps around to index 0.
		Utils.saveLastLevel(org.robolectric.RuntimeEnvironment.getApplication(), 25);
		playGame();
		reachTargets();
		tapItem("mNextMenu", 10);
		assertEquals(0, (int) (Integer) get("mLevel"));
	}

	@Test
	public void levelSelectShowsTheCompleteLevelsAndLoadsTheChosenOne() {
		// The saved info has five incomplete entries, then level 5 complete, then twenty entries
		// with only a level, 26 in all, so only item 5 may show the complete marker.
		Utils.writeFile2(org.robolectric.RuntimeEnvironment.getApplication(), "level-info.json",
				"{\"levels\":[" + "{\"level\":0,\"complete\":false},".repeat(5)
						+ "{\"level\":5,\"complete\":true}" + ",{\"level\":6}".repeat(20) + "]}");
		playGame();
		key(KeyEvent.KEYCODE_MENU);
		tapItem("mPauseMenu", 2);
		@SuppressWarnings("unchecked")
		ArrayList<IMenuItem> items = (ArrayList<IMenuItem>) field(get("mLevelSelectMenu"), "mMenuItems");
		// 26 level items plus the close button.
		assertEquals(27, items.size());
		for (int i = 0; i < 26; i++) {
			Sprite marker = (Sprite) field(items.get(i), "mCompleteSprite");
			assertEquals(i == 5, marker.isVisible());
		}
		// Item 50 closes level select.
		tapItem("mLevelSelectMenu", 50);
		assertNull(shown());

		key(KeyEvent.KEYCODE_MENU);
		tapItem("mPauseMenu", 2);
		// Level numbers on items are one-based: the item for 9 loads index 8 and stores it as the
		// last level.
		tapItem("mLevelSelectMenu", 100, 9);
		assertNull(shown());
		assertEquals(8, (int) (Integer) get("mLevel"));
		assertEquals(8, Utils.loadLastLevel(mActivity));
	}

	@Test
	public void aBallOutOfBoundsStartsAgainAndADrawnShapeIsRemoved() {
		playGame();
		ShapeManager shapes = get("mShapeManager");
		Body ball = shapes.getBall();
		IEntity ballSprite = ((BodyData) ball.getUserData()).shape;
		// 1030 px down (1030 / 32 in physics units) is out of bounds for the ball.
		ball.setTransform(ball.getPosition().x, 1030 / 32f, 0);
		idle(0.1f);
		assertNull(ballSprite.getParent());
		Vector2 start = (Vector2) field(shapes, "mDefaultBallPosition");
		Vector2 now = shapes.getBall().getPosition().cpy().scl(32);
		// The new ball body stands 16 px right of and below the stored default position, within 2
		// px in x and a looser 10 px in y.
		assertEquals(start.x + 16, now.x, 2);
		assertEquals(start.y + 16, now.y, 10);

		stroke(300, 100, 360, 100, 420, 100, 420, 160, 360, 170, 300, 160);
		Polyline shape = last(Polyline.class);
		Body body = (Body) shape.getUserData();
		// A drawn shape moved to the same depth is removed along with its physics connector, not
		// restarted.
		body.setTransform(body.getPosition().x, 1030 / 32f, 0);
		idle(0.1f);
		assertNull(shape.getParent());
		assertNull(world().getPhysicsConnectorManager().findPhysicsConnectorByShape(shape));
	}

	@Test
	public void backClosesTheInnermostMenuOrAsksToQuitAndMenuOpensThePauseMenu() {
		playGame();
		key(KeyEvent.KEYCODE_MENU);
		assertSame(get("mPauseMenu"), shown());
		tapItem("mPauseMenu", 2);
		key(KeyEvent.KEYCODE_MENU);
		assertSame(get("mLevelSelectMenu"), shown());
		// Back closes the innermost menu shown. With nothing shown it opens the quit dialog, where
		// 201 dismisses the dialog and 200 finishes the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertNull(shown());

		key(KeyEvent.KEYCODE_BACK);
		assertSame(get("mYesNoDialog"), shown());
		tapItem("mYesNoDialog", 201);
		assertNull(shown());
		assertFalse(mActivity.isFinishing());

		key(KeyEvent.KEYCODE_BACK);
		tapItem("mYesNoDialog", 200);
		assertTrue(mActivity.isFinishing());
	}
}
