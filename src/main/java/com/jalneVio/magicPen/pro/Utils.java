/*
 * Static helpers shared by the app: a random source seeded from the clock, 2D rotation of libGDX
 * vectors, reading whole text files from assets or from app-private storage, and writing to that
 * storage. It also keeps the last level, the first-run flag and the toolbar flag in one private
 * preferences file, opens a store link, and scales 800x480 reference coordinates to the screen.
 * The coordinate conversion reads the scale factors that TutorialActivity.onCreate sets, so it
 * returns 0 until that has run.
 */
package com.jalneVio.magicPen.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class Utils {
	public static final boolean PRO = true;
	public static final String PRO_PACKAGE = "com.jalneVio.magicPen";
	public static final boolean DEBUG = false;

	private static final String PREFERENCES = "preferences";
	private static final String PREF_LAST_LEVEL = "last_level";
	private static final String PREF_FIRST_RUN = "first_run";
	private static final String PREF_SHOW_TOOLBAR = "show_toolbar";

	/**
	 * One generator, seeded from the clock when the class loads, is shared by both random methods.
	 */
	private static Random mRandom = new Random(System.currentTimeMillis());

	public static int random() {
		return mRandom.nextInt();
	}
	
	/**
	 * n must be positive or nextInt throws IllegalArgumentException; the result lies in 0..n-1.
	 */
	public static int random(int n) {
		return mRandom.nextInt(n);
	}

	private final static String tag = "MAGIC_PEN";
	
	public static Vector2 rotate(Vector2 v, float angle){
		return rotate(v.x, v.y, angle);
	}
	
	/**
	 * Turns the point counter-clockwise by angle radians about the origin, so rotate(1, 0, PI/2)
	 * gives about (0, 1). It returns a new vector and leaves the inputs unchanged.
	 */
	public static Vector2 rotate(float x, float y, float angle){
		Vector2 result = new Vector2();
		result.x = (float) (x*Math.cos(angle) - y*Math.sin(angle));
		result.y = (float) (x*Math.sin(angle) + y*Math.cos(angle));
		return result;
	}

	public static Vector2 rrotate(Vector2 v, float angle){
		return rrotate(v.x, v.y, angle);
	}
	
	/**
	 * Applies the inverse rotation, by -angle, so rrotate(rotate(v, a), a) gives back v apart from
	 * rounding; rrotate(1, 0, PI/2) gives about (0, -1).
	 */
	public static Vector2 rrotate(float x, float y, float angle){
		Vector2 result = new Vector2();
		result.x = (float) (x*Math.cos(angle) + y*Math.sin(angle));
		result.y = (float) (-x*Math.sin(angle) + y*Math.cos(angle));
		return result;
	}
	
	/**
	 * Reads a text asset line by line and adds a newline after every line, the last one included,
	 * so a file holding lines a and b yields "a\nb\n". On an IOException the error is logged and
	 * whatever was read so far, or an empty result, is returned.
	 */
	public static String readFile(Context context, String file) {
		String res = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getAssets().open(file));
			BufferedReader buffReader = new BufferedReader(inputReader);
			String line = "";
			do {
				line = buffReader.readLine();
				if (line != null) {
					res += line + '\n';
				} else {
					break;
				}
			} while (true);
			buffReader.close();
			inputReader.close();
		} catch (IOException e) {
			Log.e(tag, "", e);
		}

		return res;
	}

	/**
	 * Works like readFile but reads from the app's private files directory, which is where
	 * writeFile2 stores its output.
	 */
	public static String readFile2(Context context, String file) {
		String res = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context.openFileInput(file));
			BufferedReader buffReader = new BufferedReader(inputReader);
			String line = "";
			do {
				line = buffReader.readLine();
				if (line != null) {
					res += line + '\n';
				} else {
					break;
				}
			} while (true);
			buffReader.close();
			inputReader.close();
		} catch (IOException e) {
			Log.e(tag, "", e);
		}
		
		return res;
	}
	
	/**
	 * Replaces the whole file with content, since MODE_PRIVATE overwrites rather than appends. The
	 * try block closes the writer even when writing fails.
	 */
	public static void writeFile2(Context context, String file, String content) {
		try (OutputStreamWriter outputWriter = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE))) {
			outputWriter.write(content);
		} catch (IOException e) {
			Log.e(tag, "", e);
		}
	}

	/**
	 * commit writes synchronously, so the value is saved by the time this returns.
	 */
	public static void saveLastLevel(Context context, int lastLevel) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_LAST_LEVEL, lastLevel);
		editor.commit();
	}

	/**
	 * Returns 0 when no level has been saved yet.
	 */
	public static int loadLastLevel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		return prefs.getInt(PREF_LAST_LEVEL, 0);
	}

	public static void setFirstRun(Context context, boolean firstRun) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_FIRST_RUN, firstRun);
		editor.commit();
	}

	/**
	 * Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
	 * called.
	 */
	public static boolean isFirstRun(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(PREF_FIRST_RUN, true);
	}
	

	public static void setShowToolbar(Context context, boolean showToolbar) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_SHOW_TOOLBAR, showToolbar);
		editor.commit();
	}

	/**
	 * The toolbar is shown by default while the flag has never been set.
	 */
	public static boolean isShowToolbar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(PREF_SHOW_TOOLBAR, true);
	}
	
	/**
	 * Opens the store page for PRO_PACKAGE. Any failure, such as no app handling the market
	 * scheme, is only logged.
	 */
	public static void openMarket(Context context) {
		try {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id=" + PRO_PACKAGE));
			context.startActivity(goToMarket);
		} catch (Exception e) {
			Log.e(tag, "", e);
		}

	}
	
	
	
	/**
	 * Maps an x in the 800-wide reference layout to pixels, rounding to the nearest whole number:
	 * at a 1.5 scale, 125 becomes 188 (187.5 rounded up).
	 */
	public static int convertCoordX(int x){
		return Math.round(x * TutorialActivity.WIDTH_SCALE);
	}
	
	public static int convertCoordY(int y){
		return Math.round(y * TutorialActivity.HEIGHT_SCALE);
	}

}
