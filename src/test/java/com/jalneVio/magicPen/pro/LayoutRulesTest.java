/*
 * Checks the layout arithmetic of the level-select menu and the quit dialog, and rules of
 * LevelManager's map parsing. Items without an id are keyed by their index, joints need two known
 * bodies, and fixture and body type strings fall back to defaults. Private LevelManager methods
 * are called by name through run, and results are read from its private maps and from the physics
 * world.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.IShape;
import org.json.JSONObject;
import org.junit.Test;

public class LayoutRulesTest extends GameTestBase {

	@Test
	public void levelSelectLaysItsLevelsOutSevenARowAndTheCloseButtonAboveThem() {
		playGame();
		@SuppressWarnings("unchecked")
		ArrayList<IMenuItem> items = (ArrayList<IMenuItem>) field(get("mLevelSelectMenu"), "mMenuItems");
		// Seven columns share 650 px, so each is about 92.86 px wide and a 64 px item is centred
		// with about 14.43 px on each side. Item 7 starts row 1 at x ≈ 89.43, y = 238, and item 25
		// (column 4, row 3) lands at x ≈ 460.86, y = 398.
		float xStep = 650 / 7f;
		// 26 levels make 4 rows of 80 in the 320 high grid
		for (int i : new int[] { 0, 6, 7, 25 }) {
			assertEquals("level " + (i + 1), 75 + (i % 7) * xStep + (xStep - 64) / 2, items.get(i).getX(), 0.01f);
			assertEquals("level " + (i + 1), 150 + (i / 7) * 80 + 8, items.get(i).getY(), 0.01f);
		}
		// Item 26, after the 26 levels, is the close button. It is placed half its height to the
		// right of x = 650 and one and a half heights above the grid's top at 150.
		IMenuItem close = items.get(26);
		assertEquals(650 + close.getHeight() / 2, close.getX(), 0.01f);
		assertEquals(150 - 3 * close.getHeight() / 2, close.getY(), 0.01f);
	}

	@Test
	public void theQuitDialogIsCentredAndLaidOutAgainWhenClosed() {
		playGame();
		// Runs twice so the second opening checks that the layout is redone after the dialog was
		// closed.
		for (int shown = 0; shown < 2; shown++) {
			mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(1 / 60f);
			Object dialog = get("mYesNoDialog");
			// Each position derives from the dialog background's 700 by 367 size and its origin at
			// (50, 76.5).
			assertEquals(50, ((IShape) field(dialog, "mBackground")).getX(), 0.01f);
			assertEquals(76.5f, ((IShape) field(dialog, "mBackground")).getY(), 0.01f);
			IShape message = (IShape) field(dialog, "mMessageText");
			assertEquals((800 - message.getWidth()) / 2, message.getX(), 0.01f);
			// Integer division: 367 / 3 is 122, giving y = 198.5, and for the No button 367 * 2 /
			// 3 is 244, giving 320.5.
			assertEquals(367 / 3 + 76.5f, message.getY(), 0.01f);
			// Yes starts at a fifth of the width, 140 + 50 = 190. No ends at four fifths, 610, so
			// with its 128 px width it starts at 482.
			assertEquals(700 / 5 + 50, ((IShape) field(dialog, "mYesButton")).getX(), 0.01f);
			assertEquals(700 * 4 / 5 + 50 - 128, ((IShape) field(dialog, "mNoButton")).getX(), 0.01f);
			assertEquals(367 * 2 / 3 + 76.5f, ((IShape) field(dialog, "mNoButton")).getY(), 0.01f);
			// Back again closes the dialog before the next round.
			mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(1 / 60f);
		}
	}

	/**
	 * Takes the first declared method with that name regardless of its parameters, so overloads
	 * are not told apart.
	 */
	private Object run(LevelManager manager, String method, Object... args) throws Exception {
		for (Method candidate : LevelManager.class.getDeclaredMethods()) {
			if (candidate.getName().equals(method)) {
				candidate.setAccessible(true);
				return candidate.invoke(manager, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void levelItemsWithoutIdsAreKeyedByIndexAndJointsNeedTwoKnownBodies() throws Exception {
		playGame();
		LevelManager manager = get("mLevelManager");
		HashMap<String, Object> images = (HashMap<String, Object>) field(manager, "mImages");
		HashMap<String, Body> bodies = (HashMap<String, Body>) field(manager, "mBodies");
		// The image has no id, so it is stored under its index as the key "7".
		run(manager, "addImage", new JSONObject("{src:'img/wheel.png',x:300,y:100,w:64,h:64}"), 7);
		assertNotNull(images.get("7"));
		// The body's img names that image key, and the body's BodyData shape becomes that image.
		run(manager, "addBody", new JSONObject("{type:'circle',x:300,y:100,r:32,img:'7'}"), 4);
		run(manager, "addBody", new JSONObject("{type:'box',x:500,y:100,w:40,h:40,id:'a'}"), 5);
		assertNotNull(bodies.get("4"));
		assertSame(images.get("7"), ((BodyData) bodies.get("4").getUserData()).shape);

		// Records as 0 or 1 whether any joint exists yet, to compare after the failing calls.
		int joints = world().getJoints().hasNext() ? 1 : 0;
		// Joints that name an unknown body id or an empty one are skipped without creating
		// anything.
		run(manager, "addJoint", new JSONObject("{bodyA:'4',bodyB:'missing',x:300,y:100}"));
		run(manager, "addJoint", new JSONObject("{bodyA:'',bodyB:'a',x:300,y:100}"));
		assertEquals(joints, world().getJoints().hasNext() ? 1 : 0);
		// A joint that succeeds gives both bodies the next group index, one above the shape
		// manager's current one.
		int group = ((ShapeManager) get("mShapeManager")).getGroupIndex();
		run(manager, "addJoint", new JSONObject("{bodyA:'4',bodyB:'a',x:400,y:100}"));
		assertNotNull(world().getJoints().next());
		assertEquals(group + 1, ((BodyData) bodies.get("4").getUserData()).group);
		assertEquals(group + 1, ((BodyData) bodies.get("a").getUserData()).group);
	}

	@Test
	public void unknownFixturesFallBackToTheDefaultAndOnlyDynamicMakesADynamicBody() throws Exception {
		playGame();
		LevelManager manager = get("mLevelManager");
		// The fixture names are f1 (known), nope (unknown) and empty. Body types are matched
		// case-sensitively, so only lower-case dynamic gives a dynamic body.
		String[][] cases = { { "f1", "dynamic" }, { "nope", "Dynamic" }, { "", "" } };
		// f1 gives friction 0.3 and restitution 0.2; the default used for unknown and empty names
		// gives 0.1 and 0.3.
		float[] friction = { 0.3f, 0.1f, 0.1f };
		float[] restitution = { 0.2f, 0.3f, 0.3f };
		BodyType[] types = { BodyType.DynamicBody, BodyType.StaticBody, BodyType.StaticBody };
		for (int i = 0; i < cases.length; i++) {
			// Boxes at x = 100, 160 and 220, each passing its case index as the second argument.
			Body body = (Body) run(manager, "createBox", new JSONObject(
					"{x:" + (100 + 60 * i) + ",y:300,w:40,h:20,fixture:'" + cases[i][0] + "',bodyType:'" + cases[i][1] + "'}"), i);
			Fixture fixture = body.getFixtureList().get(0);
			assertEquals(cases[i][0], friction[i], fixture.getFriction(), 0.001f);
			assertEquals(cases[i][0], restitution[i], fixture.getRestitution(), 0.001f);
			assertEquals(cases[i][1], types[i], body.getType());
		}
	}
}
