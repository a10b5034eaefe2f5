/*
 * Splash activity built on the engine's base splash class, whose hooks supply no screen
 * orientation, no splash texture, no follow-up activity and a duration of zero; each override
 * returns null or 0.
 */
package com.jalneVio.magicPen.pro;

import android.app.Activity;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.ui.activity.BaseSplashActivity;

public class SplashScreen extends BaseSplashActivity {


	@Override
	protected EngineOptions.ScreenOrientation getScreenOrientation() {
		return null;
	}


	@Override
	protected IBitmapTextureAtlasSource onGetSplashTextureAtlasSource() {
		return null;
	}


	@Override
	protected float getSplashDuration() {
		return 0;
	}


	@Override
	protected Class<? extends Activity> getFollowUpActivity() {
		return null;
	}

}
