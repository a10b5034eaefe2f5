/*
 * Checks LevelManager against the map assets and its saved progress file. Maps are loaded the way
 * the game restarts a level, by setting mLevel and calling loadCurrentLevel, and are then counted
 * against the JSON in the asset folder. One test also loads under a locale with other digits, and
 * from a zip asset path holding a minimal map. The last test covers level-info.json when it is
 * missing, when it cannot be parsed and after a save.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.badlogic.gdx.physics.box2d.World;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LevelManagerTest extends GameTestBase {

	/** Every map loads through the restart path, building its ball, targets, shapes and joints. */
	@Test
	public void everyMapBuildsItsBodiesAndJoints() throws Exception {
		playGame();
		for (int level = 0; level < MagicpenActivity.NUM_LEVEL; level++) {
			// Clears the log so only messages from this load are checked, then loads the level and
			// gives it 0.2 s for its bodies to appear.
			ShadowLog.clear();
			set("mLevel", level);
			call("loadCurrentLevel");
			idle(0.2f);

			// Map file names are one-based with two digits, so level index 0 reads
			// maps/level01.json.
			JSONObject map = new JSONObject(Utils.readFile(mActivity, String.format("maps/level%02d.json", level + 1)));
			World world = (World) field(get("mPhysicsWorld"), "mWorld");
			ShapeManager shapes = get("mShapeManager");
			String name = "level " + (level + 1);
			assertEquals(name, map.getJSONArray("targets").length(), shapes.getTargets().size());
			// four border walls, the ball, the targets and the map's shapes
			assertEquals(name, 5 + map.getJSONArray("targets").length() + map.getJSONArray("shapes").length(),
					world.getBodyCount());
			assertEquals(name, map.getJSONArray("joints").length(), world.getJointCount());
			// Any logged throwable during the load fails the level, even if the counts match.
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				assertTrue(name + ": " + item.msg, item.throwable == null);
			}
		}
	}

	@Test
	public void mapsLoadInALocaleWithOtherDigitsAndWithoutImagesShapesOrJoints() throws Exception {
		playGame();
		ShapeManager shapes = get("mShapeManager");
		World world = (World) field(get("mPhysicsWorld"), "mWorld");
		int before = world.getBodyCount();
		int targets = shapes.getTargets().size();
		Locale locale = Locale.getDefault();
		// Persian formats numbers with its own digits, and the map must still load with the same
		// targets and bodies. The finally restores the old default so later tests are not
		// affected.
		Locale.setDefault(new Locale("fa"));
		try {
			call("loadCurrentLevel");
			idle(0.2f);
		} finally {
			Locale.setDefault(locale);
		}
		world = (World) field(get("mPhysicsWorld"), "mWorld");
		assertEquals(targets, shapes.getTargets().size());
		assertEquals(before, world.getBodyCount());

		// a map of only a ball and a target, in an asset path of its own
		File apk = File.createTempFile("map", ".zip");
		apk.deleteOnExit();
		// The zip holds assets/maps/level01.json, so once added as an asset path the map is found
		// at maps/level01.json.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/maps/level01.json"));
			zip.write("{\"ball\":{\"x\":100,\"y\":100},\"targets\":[{\"x\":300,\"y\":300}]}".getBytes());
		}
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// A context whose getAssets returns only that asset manager, so load(0) reads the small
		// map while sharing the game's engine and shape manager.
		new LevelManager(new ContextWrapper(mActivity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, get("mEngine"), shapes).load(0);
		// The map has no images, shapes or joints keys, and it adds one target and two bodies, the
		// ball and the target, to the running world.
		assertEquals(targets + 1, shapes.getTargets().size());
		assertEquals(before + 2, world.getBodyCount());
	}

	@Test
	public void levelInfoIsFreshWhenMissingOrBrokenAndReadsBackWhatIsSaved() {
		startGame();
		LevelManager manager = get("mLevelManager");
		// With the file missing, the result is a fresh list of 26 levels numbered 0 to 25, none
		// complete and each with 0 shapes.
		mActivity.deleteFile("level-info.json");
		assertFresh(manager.loadLevelInfo());

		// Unparsable JSON gives the same fresh list rather than an error.
		Utils.writeFile2(mActivity, "level-info.json", "{levels: [broken");
		assertFresh(manager.loadLevelInfo());

		ArrayList<LevelInfo> infos = manager.loadLevelInfo();
		infos.get(3).complete = true;
		infos.get(3).minShapes = 2;
		// Saving and reading back keeps complete and minShapes for level 3 and leaves level 4
		// untouched.
		manager.saveLevelInfo(infos);
		ArrayList<LevelInfo> read = manager.loadLevelInfo();
		assertEquals(26, read.size());
		assertTrue(read.get(3).complete);
		assertEquals(2, read.get(3).minShapes);
		assertEquals(3, read.get(3).level);
		assertFalse(read.get(4).complete);
	}

	private static void assertFresh(ArrayList<LevelInfo> infos) {
		assertEquals(26, infos.size());
		for (int i = 0; i < 26; i++) {
			assertEquals(i, infos.get(i).level);
			assertFalse(infos.get(i).complete);
			assertEquals(0, infos.get(i).minShapes);
		}
	}
}
