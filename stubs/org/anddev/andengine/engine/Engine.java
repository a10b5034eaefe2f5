// Stand-in for AndEngine's Engine (engine stand-in, see README): the update loop on the main Looper, touch dispatch
// and the renderer's frame.
package org.anddev.andengine.engine;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final float TICK_SECONDS = 1 / 60f;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;
	private MultiTouchController mTouchController;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Handler mUpdateThreadHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;

	/**
	 * Ticks run on the main Looper with a fixed 1/60 s step, unlike AndEngine, whose own update
	 * thread passes the measured time since the last update.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if(Engine.this.mRunning) {
				Engine.this.onUpdate(TICK_SECONDS);
				Engine.this.mUpdateThreadHandler.postDelayed(this, (long) (TICK_SECONDS * 1000));
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mUpdateThreadHandler.postDelayed(this.mTick, (long) (TICK_SECONDS * 1000));
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mUpdateThreadHandler.removeCallbacks(this.mTick);
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	/**
	 * This stub only stores the controller and never consults it, unlike AndEngine, which hands
	 * each MotionEvent to its touch controller.
	 */
	public void setTouchController(final MultiTouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** May be called from any thread; runs first in the next tick. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	/** The queued runnables, then the update handlers, then the scene, then the camera's HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		for(int count = this.mUpdateThreadRunnables.size(); count > 0; count--) {
			this.mUpdateThreadRunnables.poll().run();
		}
		for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = this.mCamera.getHUD();
		if(hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	/** The scene in the camera's view, then the HUD; the caller hands in the GL10. */
	public void onDrawFrame(final GL10 pGL) {
		pGL.glMatrixMode(GL10.GL_PROJECTION);
		pGL.glLoadIdentity();
		pGL.glOrthof(this.mCamera.getMinX(), this.mCamera.getMinX() + this.mCamera.getWidth(),
				this.mCamera.getMinY() + this.mCamera.getHeight(), this.mCamera.getMinY(), -1, 1);
		pGL.glMatrixMode(GL10.GL_MODELVIEW);
		pGL.glLoadIdentity();
		if(this.mScene != null) {
			this.mScene.onDraw(pGL, this.mCamera);
		}
		final HUD hud = this.mCamera.getHUD();
		if(hud != null) {
			hud.onDraw(pGL, this.mCamera);
		}
	}

	/** View pixels map in proportion onto the camera's raw size; one TouchEvent per MotionEvent. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final MotionEvent motionEvent = MotionEvent.obtain(pMotionEvent);
		final Matrix toCamera = new Matrix();
		toCamera.setScale(this.mCamera.getWidthRaw() / Math.max(1, pView.getWidth()),
				this.mCamera.getHeightRaw() / Math.max(1, pView.getHeight()));
		motionEvent.transform(toCamera);
		final int action;
		switch(motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			default:
				action = motionEvent.getActionMasked();
		}
		if(this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					Engine.this.onTouchEvent(action, motionEvent);
				}
			});
		} else {
			this.onTouchEvent(action, motionEvent);
		}
		return true;
	}

	/** The HUD first, in raw camera coordinates; if it does not handle the touch, the scene in scene coordinates. */
	private void onTouchEvent(final int pAction, final MotionEvent pMotionEvent) {
		final int index = pMotionEvent.getActionIndex();
		final float rawX = pMotionEvent.getX(index);
		final float rawY = pMotionEvent.getY(index);
		final HUD hud = this.mCamera.getHUD();
		if(hud != null && hud.onSceneTouchEvent(new TouchEvent(rawX, rawY, pAction, pMotionEvent))) {
			return;
		}
		if(this.mScene != null) {
			final float[] scene = this.mCamera.convertRawToSceneCoordinates(rawX, rawY);
			this.mScene.onSceneTouchEvent(new TouchEvent(scene[0], scene[1], pAction, pMotionEvent));
		}
	}
}
