/*
 * Runs a physics drawing puzzle on AndEngine and Box2D. A splash scene is shown while a background
 * thread loads fonts, textures, menus and the saved level, and a touch on the play button switches
 * to the game scene. Touches on the game scene become circles (a held finger) or polygons (a
 * drag), which ShapeManager turns into bodies. Hinge and pin taps leave pending links that the
 * next shape covering them turns into revolute joints. The contact listener queues bodies that hit
 * the outer border and removes targets the ball touches; an update handler drains that queue each
 * frame, and removing the last target opens the next-level menu. Level changes dispose the physics
 * world and rebuild the scene through initLevel before the level manager reloads.
 */
package com.jalneVio.magicPen.pro;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.google.ads.AdView;
import com.jalneVio.andengine.entity.primitive.AbstractMagicShape;
import com.jalneVio.andengine.entity.primitive.Ellipse;
import com.jalneVio.andengine.entity.primitive.Polyline;
import com.jalneVio.magicPen.listener.IOnToolChange;
import com.jalneVio.magicPen.views.LevelMenuItem;
import com.jalneVio.magicPen.views.LevelSelectAnimator;
import com.jalneVio.magicPen.views.LevelSelectMenu;
import com.jalneVio.magicPen.views.YesNoDialog;
import com.jalneVio.magicPen.views.YesNoDialogAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * One activity object is the listener for scene touches, area touches, clicks from every menu, HUD
 * tool changes, scrolling and pinch zoom, so all of that state lives in the fields below.
 */
public class MagicpenActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener,
		Scene.IOnAreaTouchListener, MenuScene.IOnMenuItemClickListener, IOnToolChange,
		ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {


	/**
	 * Logical view size in pixels; it sizes the camera, the resolution policy, the border walls
	 * (three times this size) and the scroll limits.
	 */
	public static final int CAMERA_WIDTH = 800;

	public static final int CAMERA_HEIGHT = 520;
	/**
	 * Level count; mLevel stays within 0 to NUM_LEVEL - 1, and "next level" wraps from the last
	 * level back to 0.
	 */
	public static final int NUM_LEVEL = 26;

	public static final String tag = "MAGIC_PEN";



	static final public int BACK_LAYER = 0;

	static final public int TOP_LAYER = 0;

	static final public int FRONT_LAYER = 1;

	private ImageView mBuyPro;

	private AdView mAdView;

	private Scene mSplashScene;

	private IUpdateHandler mSplashUpdater;

	private ZoomCamera mCamera;

	private Engine mEngine;

	private TextureObject mSplashBackgroundTextureObject;

	private TextureObject mLoadingTextureObject;

	private TextureObject mPropellerTextureObject;

	private Sprite mPropeller;

	private Sprite mLoading;

	/**
	 * Propeller rotation in degrees, accumulated at 120 degrees per second by mSplashUpdater.
	 */
	private float mPropellerAngle = 0;

	private Sprite mPlay;

	private TextureObject mPlayTextureObject;

	private Scene mGameScene;

	private MenuScene mPauseMenu;

	private MenuScene mNextMenu;

	private LevelSelectMenu mLevelSelectMenu;

	private YesNoDialog mYesNoDialog;

	/**
	 * Zero-based level index; the level-select items show it as i + 1, and it is saved whenever a
	 * level loads.
	 */
	private int mLevel = 0;

	private PhysicsWorld mPhysicsWorld;

	private ShapeManager mShapeManager;

	private Polyline mDrawingPolyline;

	private LevelManager mLevelManager;

	private HUD mHud;

	private ArrayList<LevelInfo> mLevelInfos;

	private SurfaceScrollDetector mScrollDetector;

	private PinchZoomDetector mPinchZoomDetector;	


	private TextureRegion mTextureHinge;

	private TextureRegion mTexturePin;

	/**
	 * Scene coordinates of the current drag, which become the polygon's vertices; the touch-down
	 * point itself is not included.
	 */
	private ArrayList<Vector2> mMovingPoints;

	/**
	 * Pending links keyed by the body they were tapped on, at most one per body; addNewJoint
	 * consumes the entries that a newly drawn shape covers.
	 */
	private HashMap<Body, Link> mNewLink;

	/**
	 * Bodies to destroy, filled by the contact listener during the physics step and emptied by
	 * OutsideBodyCleaner on the update pass, so no body is destroyed inside a Box2D callback.
	 */
	private Queue<Body> mOutsideBodies;

	/**
	 * Shape count on the next-level menu; it holds at most 6 characters.
	 */
	private ChangeableText mShapeUsedText;

	/**
	 * Shared fonts created in loadResources; the menus built afterwards depend on them, so they
	 * must be loaded first.
	 */
	public static Font LargeFont;

	public static Font MediumFont;

	public static Font SmallFont;

	/**
	 * Preview circle drawn at the touch point while DrawCircleUpdater grows its radius.
	 */
	private Ellipse mExpandingCircle;

	private DrawCircleUpdater mCircleUpdater;

	/**
	 * Active HUD tool; TOOL_MENU is never stored here, because onToolChange opens the pause menu
	 * instead.
	 */
	private int mTool = 0;


	private final int TOOL_DRAW = 0;

	private final int TOOL_DELETE = 1;

	private final int TOOL_PIN = 2;

	private final int TOOL_HINGE = 3;

	private final int TOOL_ZOOM = 4;

	private final int TOOL_MENU = 5;

	/**
	 * State of the current stroke. It stays DRAW_UNKNOWN until a 0.5 s hold makes it DRAW_CIRCLE
	 * or more than three move points make it DRAW_POLYGON, and clearTouchData resets it.
	 */
	private int mDrawAction = 0;


	private final int DRAW_UNKNOWN = 0;

	private final int DRAW_CIRCLE = 1;

	private final int DRAW_POLYGON = 2;

	/**
	 * Menu item ids, all dispatched by one switch in onMenuItemClicked, so they must differ from
	 * one another.
	 */
	private final int MENU_CLOSE_BUTTON = 50;

	private final int PAUSE_MENU_RESUME = 0;

	private final int PAUSE_MENU_RESTART = 1;

	private final int PAUSE_MENU_LEVEL_SELECT = 2;
	private final int PAUSE_MENU_TUTORIALS = 3;

	private final int NEXT_MENU_NEXT_LEVEL = 10;

	private final int NEXT_MENU_LEVEL_SELECT = 11;

	private final int NEXT_MENU_NOTHING = 12;

	/**
	 * Every level button shares this id; the chosen level is read from the LevelMenuItem itself.
	 */
	private final int LEVEL_SELECT_MENU_LEVEL_ID = 100;

	/**
	 * Touch-down position; it becomes the centre of a circle shape.
	 */
	private float mTouchX;

	private float mTouchY;

	/**
	 * Shapes created in the current level; initLevel resets it, and removeTarget records it when
	 * the level is completed.
	 */
	private int mShapeUsed;

	/**
	 * Colour index, advanced on every touch down and wrapped at the length of
	 * AbstractMagicShape.CORLORS.
	 */
	private int mCurrentColorIndex = 0;

	@Override
	public Engine onLoadEngine() {
		// The zoom camera starts at zoom 1, covering the whole 800 by 520 view.
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Full screen and landscape; the ratio policy keeps the 800:520 aspect on any display.
		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);


		// Touch callbacks arrive on the engine's update thread, the same thread that steps physics
		// and updates the scene.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		mEngine = new Engine(engineOptions);



		// The multi-touch controller is installed only when the device supports it; if the check
		// throws, the exception is swallowed and the engine's default touch controller stays, so
		// pinch zoom never starts.
		try{
			if(MultiTouch.isSupported(this))
			{
				mEngine.setTouchController(new MultiTouchController());           
			}
		}catch (MultiTouchException e) {

		}



		return mEngine;
	}
	private static final int TEXTURE_SIZE = 32;
	@Override
	public void onLoadResources() {
		// Only the splash textures are loaded here, because onLoadScene needs them immediately;
		// everything else loads later on the background thread in onLoadComplete.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("splash/");


		mSplashBackgroundTextureObject = TexureManager.loadTexture(this, mEngine,
				"splash/", "splash.jpg", 1024, 1024);

		mPropellerTextureObject = TexureManager.loadTexture( this, mEngine,
				"splash/", "propeller.png", 512, 512);

		mLoadingTextureObject = TexureManager.loadTexture( this, mEngine,
				"splash/", "loading.png", 256, 128);

		mPlayTextureObject = TexureManager.loadTexture( this, mEngine,
				"splash/", "play.png", 256, 256);

	}

	@Override
	public Scene onLoadScene() {

		// The background is disabled because the full-screen splash sprite covers the view.
		mSplashScene = new Scene();
		mSplashScene.setBackgroundEnabled(false);        

		Sprite background = createSprite(0,0,mSplashBackgroundTextureObject);
		mSplashScene.attachChild(background);

		mPropeller = createSprite(-110, -85, mPropellerTextureObject);
		// Sets the pivot that setRotation in mSplashUpdater turns the propeller around.
		mPropeller.setRotationCenter(255f, 255f);
		mSplashScene.attachChild(mPropeller);

		// Centres the loading sprite; for example, a 256-wide region gives x = (800 - 256) / 2 =
		// 272.
		float x = (CAMERA_WIDTH - mLoadingTextureObject.textureRegion.getWidth()) / 2;
		float y = (CAMERA_HEIGHT - mLoadingTextureObject.textureRegion.getHeight()) / 2;
		mLoading = new Sprite( x, y , mLoadingTextureObject.textureRegion );
		mSplashScene.attachChild( mLoading );


		// Only the play sprite is registered as a touch area (in showPlayButton), so this listener
		// can fire only after loading has finished.
		mSplashScene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ){					
					setBuyProVisibility(View.GONE);
					setAdViewVisibility(View.GONE);
					// The HUD is attached only at this point, so it never appears over the splash
					// scene.
					mEngine.getCamera().setHUD(mHud);
					// The physics world starts stepping only now for the first level, because
					// initLevel(true) does not register it.
					mGameScene.registerUpdateHandler(mPhysicsWorld);
					mEngine.setScene(mGameScene);
				}
				return true;
			}
		});

		return mSplashScene;
	}



	@Override
	public void onLoadComplete() { 
		// Spins the propeller each frame until the game scene becomes current, then unregisters
		// itself.
		mSplashUpdater = new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if( mEngine.getScene() == mGameScene ){
					mEngine.unregisterUpdateHandler( mSplashUpdater );
				}
				else{
					mPropellerAngle += 120 * pSecondsElapsed;
					mPropeller.setRotation( mPropellerAngle );
				}
			}
		};

		new Thread(){
			@Override
			public void run(){
				try {
					// Keeps the splash on screen for a second before the loading starts.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					Log.e(tag, "", e1);
				}

				// The order matters: the fonts and HUD are needed by the menus, loadScenes creates
				// the managers that load levels, and mLevelInfos must exist before
				// createLevelSelectMenu reads one entry per level.
				loadResources();	

				loadScenes();	


				TexureManager.loadTextures( getApplicationContext(),  mEngine);


				mLevel = Utils.loadLastLevel(getApplicationContext());
				// Clamps a stored level past the end; a saved value of 30 becomes 25.
				mLevel = Math.min(mLevel, NUM_LEVEL - 1);

				mLevelManager.load(mLevel);	

				// The returned list must hold at least NUM_LEVEL entries, since
				// createLevelSelectMenu and removeTarget index it by level.
				mLevelInfos = mLevelManager.loadLevelInfo();	

				createPauseMenu();
				createNextLevelMenu();
				createLevelSelectMenu();
				createYesNoDialog();
				showPlayButton();

				// On the first run the tutorial activity opens over the splash; showTutorials
				// clears the flag.
				if(Utils.isFirstRun(getApplicationContext())){
					showTutorials();
				}
			}
		}.start();


	}

	/**
	 * Called from the loader thread, so the scene-graph changes are posted to the update thread.
	 */
	private void showPlayButton() {

		mPlayTextureObject = TexureManager.loadTexture(getApplicationContext(), mEngine,
				"splash/", "play.png", 256, 256);

		mPlay = createSprite(mPlayTextureObject);

		runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				// Moves the loading sprite into the game scene, hidden, where restart and level
				// changes reuse it as an indicator.
				mSplashScene.detachChild(mLoading);

				mGameScene.attachChild(mLoading);
				mLoading.setVisible(false);


				mSplashScene.attachChild( mPlay );
				mSplashScene.registerTouchArea(mPlay);
				// The propeller starts turning only once the play button is shown.
				mEngine.registerUpdateHandler(mSplashUpdater);
			}
		});
		setBuyProVisibility(View.VISIBLE);
		setAdViewVisibility(View.VISIBLE);

	}

	/**
	 * Width of the menu item images.
	 */
	static final int MENU_WIDTH = 512;


	/**
	 * Adds four items whose ids are the PAUSE_MENU constants handled in onMenuItemClicked; the
	 * added order is their on-screen order.
	 */
	private void createPauseMenu() {
		mPauseMenu = new MenuScene(mCamera);
		mPauseMenu.setBackgroundEnabled(false);

		TextureRegion backgroundTR;
		Sprite background;

		backgroundTR = TexureManager.loadTexture(this, mEngine, "menu/pause/",
				"background.png", 1024, 512).textureRegion;
		background = new Sprite(100, 51, backgroundTR);
		mPauseMenu.attachChild(background);

		TextureRegion menuItemTR = null;
		SpriteMenuItem item = null;

		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/pause/",
				"resume.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(PAUSE_MENU_RESUME, menuItemTR);
		mPauseMenu.addMenuItem(item);

		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/pause/",
				"restart.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(PAUSE_MENU_RESTART, menuItemTR);
		mPauseMenu.addMenuItem(item);

		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/pause/",
				"levelSelect.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(PAUSE_MENU_LEVEL_SELECT, menuItemTR);
		mPauseMenu.addMenuItem(item);

		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/pause/",
				"tutorials.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(PAUSE_MENU_TUTORIALS, menuItemTR);
		mPauseMenu.addMenuItem(item);

		// The animator is set and all items are added before buildAnimations, so the layout covers
		// every item; 12 is the spacing between items.
		AlphaMenuAnimator animator = new AlphaMenuAnimator(12);
		mPauseMenu.setMenuAnimator(animator);
		mPauseMenu.buildAnimations();
		mPauseMenu.setOnMenuItemClickListener(this);

	}

	/**
	 * Shows the shape count of the finished level with buttons for the next level and level
	 * select.
	 */
	private void createNextLevelMenu() {
		mNextMenu = new MenuScene(mCamera);
		mNextMenu.setBackgroundEnabled(false);

		TextureRegion backgroundTR;
		Sprite background;

		backgroundTR = TexureManager.loadTexture(this, mEngine, "menu/nextLevel/",
				"background.png", 1024, 512).textureRegion;
		background = new Sprite(100, 21, backgroundTR);
		mNextMenu.attachChild(background);

		TextureRegion shapeUsedTR = TexureManager.loadTexture(this, mEngine, "menu/nextLevel/",
				"shapesUsed.png", MENU_WIDTH, 64).textureRegion;

		Sprite shapeUsedSprite = new Sprite(100, 70, shapeUsedTR);
		background.attachChild(shapeUsedSprite);		

		// The text x is relative to the background, so 400 - 100 = 300 places it at the screen's
		// horizontal centre.
		mShapeUsedText = new ChangeableText(CAMERA_WIDTH / 2 - background.getX(), 90, LargeFont,
				"", HorizontalAlign.CENTER, 6);		
		background.attachChild(mShapeUsedText);

		TextureRegion menuItemTR = null;
		SpriteMenuItem item = null;

		// A 1-pixel-wide first item takes the top slot of the item layout, pushing the two buttons
		// below the count; its id matches no case in onMenuItemClicked.
		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/nextLevel/",
				"nothing.png", 1, 64).textureRegion;
		item = new SpriteMenuItem(NEXT_MENU_NOTHING, menuItemTR);
		mNextMenu.addMenuItem(item);


		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/nextLevel/",
				"nextLevel.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(NEXT_MENU_NEXT_LEVEL, menuItemTR);
		mNextMenu.addMenuItem(item);

		menuItemTR = TexureManager.loadTexture(this, mEngine, "menu/nextLevel/",
				"levelSelect.png", MENU_WIDTH, 64).textureRegion;
		item = new SpriteMenuItem(NEXT_MENU_LEVEL_SELECT, menuItemTR);
		mNextMenu.addMenuItem(item);

		AlphaMenuAnimator animator = new AlphaMenuAnimator(12);
		mNextMenu.setMenuAnimator(animator);
		mNextMenu.buildAnimations();
		mNextMenu.setOnMenuItemClickListener(this);

	}

	private void createLevelSelectMenu() {
		mLevelSelectMenu = new LevelSelectMenu(mCamera);	

		// The animator's numeric layout arguments are passed through unchanged to
		// LevelSelectAnimator.
		LevelSelectAnimator animator = new LevelSelectAnimator(75, 150, 650, 320,
				7);

		mLevelSelectMenu.setMenuAnimator(animator);
		mLevelSelectMenu.setBackgroundEnabled(false);

		TextureRegion backgroundTR;
		Sprite background;

		backgroundTR = TexureManager.loadTexture(this, mEngine, "menu/levelSelect/",
				"background.png", 1024, 512).textureRegion;
		background = new Sprite(0, 8, backgroundTR);
		mLevelSelectMenu.attachChild(background);


		TextureRegion menuItemTR = TexureManager.loadTexture(this, mEngine,
				"menu/levelSelect/", "levelBorder.png", 64, 64).textureRegion;
		LevelMenuItem item;
		// One button per level, numbered from 1 and marked complete from the saved info, followed
		// by a close button.
		for (int i = 0; i < NUM_LEVEL; i++) {
			LevelInfo levelInfo = mLevelInfos.get(i);
			item = new LevelMenuItem(LEVEL_SELECT_MENU_LEVEL_ID, menuItemTR, i + 1,
					levelInfo.complete, MediumFont);
			mLevelSelectMenu.addMenuItem(item);
		}

		mLevelSelectMenu.addMenuItem(new SpriteMenuItem(MENU_CLOSE_BUTTON, TexureManager.CLOSE_BUTTON));

		mLevelSelectMenu.buildAnimations();
		mLevelSelectMenu.setOnMenuItemClickListener(this);

	}

	/**
	 * Builds the quit confirmation that the back key opens when no menu is showing.
	 */
	private void createYesNoDialog(){
		TextureRegion backgroundTr = TexureManager.loadTexture(this, mEngine, "menu/yesNoDialog/",
				"background.png", 1024, 512).textureRegion;
		Sprite background = new Sprite(0,0, backgroundTr);

		mYesNoDialog = new YesNoDialog(mCamera, 700, 367, background);
		mYesNoDialog.setMessage("Are you sure you want to quit?");
		mYesNoDialog.setMenuAnimator(new YesNoDialogAnimator());
		mYesNoDialog.buildAnimations();
		mYesNoDialog.setOnMenuItemClickListener(this);

	}	

	private void loadResources() {
		// The HUD reports tool changes back to onToolChange.
		mHud = new HUD(mEngine, getApplicationContext());
		mHud.setToolChangeListener(this);

		loadLinkTexture();

		FontFactory.setAssetBasePath("fonts/");
		// Three sizes (128, 72 and 48) come from one font asset, each in its own 256 by 256 atlas;
		// the atlases are loaded before the fonts.
		BitmapTextureAtlas largeFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		LargeFont = FontFactory.createFromAsset(largeFontTexture, this,
				"homework smart.TTF", 128, true, Color.BLACK);

		BitmapTextureAtlas mediumFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		MediumFont = FontFactory.createFromAsset(mediumFontTexture, this,
				"homework smart.TTF", 72, true, Color.BLACK);

		BitmapTextureAtlas smallFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		SmallFont = FontFactory.createFromAsset(smallFontTexture, this,
				"homework smart.TTF", 48, true, Color.BLACK);

		mEngine.getTextureManager().loadTextures(largeFontTexture,
				mediumFontTexture, smallFontTexture);

		mEngine.getFontManager().loadFonts(LargeFont, MediumFont, SmallFont);		
	}

	/**
	 * The collections are created before initLevel, because touch handling and clearScene use
	 * them.
	 */
	private void loadScenes() {
		mMovingPoints = new ArrayList<Vector2>();
		mNewLink = new HashMap<Body, Link>();
		mOutsideBodies = new LinkedList<Body>();

		// The scene and physics world start as null and are set by initLevel before any level
		// loads.
		mShapeManager = new ShapeManager(null, null, this, mEngine);
		mLevelManager = new LevelManager(this, mEngine, mShapeManager);

		initLevel(true);

	}	


	/**
	 * Hinge and pin icons each get a 32 by 32 atlas, used by addLink.
	 */
	private void loadLinkTexture() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("link/");

		BitmapTextureAtlas hingeTexture = new BitmapTextureAtlas(TEXTURE_SIZE, TEXTURE_SIZE,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTextureHinge = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(hingeTexture, getApplicationContext(), "hinge.png",
						0, 0);
		mEngine.getTextureManager().loadTexture(hingeTexture);

		BitmapTextureAtlas pinTexture = new BitmapTextureAtlas(TEXTURE_SIZE, TEXTURE_SIZE,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTexturePin = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pinTexture,
				getApplicationContext(), "pin.png", 0, 0);

		mEngine.getTextureManager().loadTexture(pinTexture);

	}

	// Body groups: 0 = ball, 1 = target, 2 = border, higher values = drawn shapes
	private void setContactListener() {
		// preSolve runs for every touching pair on every physics step, before the collision
		// response, so contacts can be switched off per step. Any exception, such as a body
		// without BodyData, is logged and leaves that contact unchanged.
		mPhysicsWorld.setContactListener(new ContactListener() {

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				try {
					Body bodyA = contact.getFixtureA().getBody();
					Body bodyB = contact.getFixtureB().getBody();
					BodyData bodyDataA = (BodyData) bodyA.getUserData();
					BodyData bodyDataB = (BodyData) bodyB.getUserData();

					// Bodies that share a group value above 10 pass through each other;
					// addNewJoint gives both bodies of a joint a fresh shared group.
					if (bodyDataA.group > 10) {
						if (bodyDataA.group == bodyDataB.group) {
							contact.setEnabled(false);
						}
					}

					// The ball touching a target removes that target.
					Body targetBody = null;
					if (bodyDataA.group == 0
							&& bodyDataB.group == 1) {
						targetBody = bodyB;
					}
					if (bodyDataB.group == 0
							&& bodyDataA.group == 1) {
						targetBody = bodyA;
					}

					if (targetBody != null) {
						contact.setEnabled(false);
						removeTarget(targetBody);
					}

					// Targets are sensors in effect: nothing ever collides with them physically.
					if (bodyDataA.group == 1
							|| bodyDataB.group == 1) {
						contact.setEnabled(false);
					}

					// A body with group 9 or more that reaches the outer border is queued for
					// destruction, for example a shape that falls out of the three-screen world.
					Body outsideBody = null;
					if (bodyDataA.group == 2
							&& bodyDataB.group >= 9) {
						outsideBody = bodyB;
					}
					if (bodyDataB.group == 2
							&& bodyDataA.group >= 9) {
						outsideBody = bodyA;
					}

					if (outsideBody != null) {
						mOutsideBodies.add(outsideBody);
					}

					// A ball that reaches the border is also queued, and OutsideBodyCleaner then
					// creates a new ball.
					Body ball = null;
					if (bodyDataA.group == 0
							&& bodyDataB.group == 2) {
						ball = bodyA;
					}
					if (bodyDataA.group == 2
							&& bodyDataB.group == 0) {
						ball = bodyB;
					}
					if (ball != null) {
						mOutsideBodies.add(ball);
					}

				} catch (Exception e) {
					Log.e(tag, "", e);
				}

			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {

			}

			@Override
			public void endContact(Contact contact) {

			}

			@Override
			public void beginContact(Contact contact) {

			}
		});

	}

	/**
	 * Works only on bodies still in the target list, so repeated contacts with a target already
	 * removed are ignored.
	 */
	private void removeTarget(Body targetBody) {

		try {		

			ArrayList<Body> targets = mShapeManager.getTargets();			
			int targetIndex = targets.indexOf(targetBody);
			if (targetIndex != -1) {
				BodyData data = (BodyData) targetBody.getUserData();

				if (data != null) {
					mShapeManager.getFrontLayer().detachChild(data.shape);
					// The body is queued instead of destroyed here, because this runs inside
					// preSolve during the step.
					mOutsideBodies.add(targetBody);
				}

				targets.remove(targetIndex);

				// The last target removed completes the level: it is marked complete, the shape
				// count of its first completion and then the best (lowest) one is kept, progress
				// is saved and the next-level menu is shown.
				if (targets.size() == 0) {
					LevelInfo info = mLevelInfos.get(mLevel);
					if (!info.complete) {
						info.complete = true;
						info.minShapes = mShapeUsed;
					}
					if (info.minShapes > mShapeUsed) {
						info.minShapes = mShapeUsed;
					}
					mLevelManager.saveLevelInfo(mLevelInfos);
					mLevelSelectMenu.setLevelComplete(mLevel, true);

					mShapeUsedText.setText(String.valueOf(mShapeUsed));
					// Places the next-level menu 50 px down before opening it.
					mNextMenu.setPosition(0, 50);
					showMenu(mNextMenu);
				}
			}

		} catch (Exception e) {
			Log.e(tag, "", e);
		}

	}

	/**
	 * Destroys the body behind a queued shape and removes its sprite and touch area. Bodies
	 * without BodyData are skipped, and failures are logged.
	 */
	private void removeOutsideBody(Body body) {
		if (body != null) {
			try {

				BodyData data = (BodyData) body.getUserData();
				if( data != null ){
					PhysicsConnector physicsConnector = mPhysicsWorld
							.getPhysicsConnectorManager().findPhysicsConnectorByShape(
									data.shape);
					if (physicsConnector != null) {
						mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
						mPhysicsWorld.destroyBody(physicsConnector.getBody());
					}

					mShapeManager.getFrontLayer().detachChild(data.shape);
					mGameScene.unregisterTouchArea(data.shape);
				}

			} catch (Exception e) {
				Log.e(tag, "", e);
			}
		}
	}

	/**
	 * Callers show mLoading first; after 0.1 s the handler unregisters itself, so it fires once,
	 * and then clears the old level, builds a new scene and world, loads the level and saves it as
	 * the last level.
	 */
	private void loadCurrentLevel() {


		mEngine.registerUpdateHandler(new TimerHandler(0.1f,
				new ITimerCallback() {


					@Override	
					public void onTimePassed(TimerHandler pTimerHandler) {						
						mEngine.unregisterUpdateHandler(pTimerHandler);
						clearScene();
						initLevel(false);
						mLevelManager.load(mLevel);

						Utils.saveLastLevel(getApplicationContext(), mLevel);
						mLoading.setVisible(false);
					}



				}));
	}

	/**
	 * Counters for logFPS, which logs frames divided by seconds for each window longer than 5 s;
	 * for example, 300 frames in 5.02 s logs about 59.8.
	 */
	int frameCount = 0;
	float timeCount = 0;

	private void logFPS() {
		mGameScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				frameCount++;
				timeCount += pSecondsElapsed;

				if (timeCount > 5) {
					Log.e(tag, "FPS: " + frameCount / timeCount);
					frameCount = 0;
					timeCount = 0;
				}

			}
		});

	}

	/**
	 * Stops and disposes the physics world before tearing down the scene, so no update steps a
	 * disposed world. Pending links, moving points, targets and queued bodies are cleared, and the
	 * tool is reset to draw.
	 */
	private void clearScene() {

		mGameScene.unregisterUpdateHandler(mPhysicsWorld);	
		mPhysicsWorld.dispose();	

		mGameScene.clearChildScene();
		mGameScene.clearTouchAreas();
		mGameScene.clearUpdateHandlers();
		mGameScene.clearEntityModifiers();
		mGameScene.reset();

		TexureManager.unloadResources(mEngine);


		mMovingPoints.clear();
		mNewLink.clear();
		mShapeManager.clearTarget();
		mOutsideBodies.clear();

		mHud.setCurrentTool(TOOL_DRAW);
	}

	/**
	 * Creates a fresh scene and physics world on each call. Gravity is +9.81 on y because screen y
	 * grows downward.
	 */
	private void initLevel(boolean firstInit) {

		mShapeUsed = 0;
		mGameScene = new Scene();	

		mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH),
				false);

		mShapeManager.setScene(mGameScene);
		mShapeManager.setPhysicsWorld(mPhysicsWorld);

		mScrollDetector = new SurfaceScrollDetector(this);		
		// The pinch detector is null where multi-touch is unavailable; zoomAndScroll checks for
		// that.
		if(MultiTouch.isSupportedByAndroidVersion()) {
			try {
				mPinchZoomDetector = new PinchZoomDetector(this);
			} catch (final MultiTouchException e) {
				mPinchZoomDetector = null;
			}
		} else {
			mPinchZoomDetector = null;
		}
		
		
		
		
		// Resets the view to zoom 1, centred at (400, 260).
		mCamera.setZoomFactor(1);
		mCamera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);

		// On a reload the new scene becomes current at once, and the loading sprite moves from the
		// old scene into the new one.
		if( !firstInit ){
			mEngine.setScene(mGameScene);
			mLoading.detachSelf();
			mGameScene.attachChild( mLoading );		
			mLoading.setVisible(false);
		}


		// The preview shapes are recreated because the previous ones belonged to the discarded
		// scene.
		mExpandingCircle = new Ellipse(0, 0, 32);
		mExpandingCircle.setVisible(false);
		mShapeManager.getFrontLayer().attachChild(mExpandingCircle);

		mDrawingPolyline = new Polyline(0, 0, new Vector2[] {});
		mDrawingPolyline.setVisible(false);
		mDrawingPolyline.setClosed(false);
		mShapeManager.getFrontLayer().attachChild(mDrawingPolyline);

		// The contact listener and border walls belong to the new world, so they are set up again
		// for each level.
		setContactListener();
		createBorder();

		// On the first init the physics world is registered by the splash touch instead.
		if( !firstInit ){
			mGameScene.registerUpdateHandler(mPhysicsWorld);

		}
		mCircleUpdater = new DrawCircleUpdater();		

		// Each scene gets its own cleaner to drain mOutsideBodies.
		mGameScene.registerUpdateHandler(new OutsideBodyCleaner());

		mGameScene.setOnSceneTouchListener(this);
		mGameScene.setOnAreaTouchListener(this);

	}

	/**
	 * Four static walls, each 1 px thick, enclose the region from (-800, -520) to (1600, 1040),
	 * three screens in each direction. They have group 2, density 0, elasticity 0.5 and friction
	 * 0.5.
	 */
	private void createBorder() {

		Shape border;

		float left = -CAMERA_WIDTH;
		float top = -CAMERA_HEIGHT;
		float width = CAMERA_WIDTH * 3;
		float height = CAMERA_HEIGHT * 3;
		float borderWidth = 1;

		// Bottom

		border = new Rectangle(left, top + height, width, borderWidth);

		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f,
				0.5f);

		Body wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld,
				border, BodyDef.BodyType.StaticBody, wallFixtureDef);
		wallBody.setUserData(new BodyData(2));

		// Top
		border = new Rectangle(left, top - borderWidth, width, borderWidth);
		wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, border,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		wallBody.setUserData(new BodyData(2));

		// Left
		border = new Rectangle(left - borderWidth, top, borderWidth, height);
		wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, border,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		wallBody.setUserData(new BodyData(2));

		// Right
		border = new Rectangle(left + width, top, borderWidth, height);
		wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, border,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		wallBody.setUserData(new BodyData(2));
	}

	/**
	 * The zoom tool always pans or zooms. Any gesture with more than one pointer zooms and cancels
	 * a stroke in progress. Otherwise the touch draws. The event is always consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {

		if(mTool == TOOL_ZOOM) {
			zoomAndScroll(event);
		} 
		else if(event.getMotionEvent().getPointerCount() > 1) {
			zoomAndScroll(event);

			if(mDrawAction != DRAW_UNKNOWN){
				clearTouchData();
			}


		}
		else{
			touchDraw(event);
		}

		return true;
	}
	/**
	 * While a pinch is under way, scrolling is disabled; it is re-enabled on the next touch down
	 * that is not a pinch.
	 */
	private void zoomAndScroll(TouchEvent event) {
		if(mPinchZoomDetector != null) {
			mPinchZoomDetector.onTouchEvent(event);

			if(mPinchZoomDetector.isZooming()) {
				mScrollDetector.setEnabled(false);
			} else {
				if(event.isActionDown()) {
					mScrollDetector.setEnabled(true);
				} 
				scroll(event);
			}
		} else {
			scroll(event);
		}
	}

	/**
	 * Panning happens only with the zoom tool, so a two-finger gesture under other tools zooms
	 * without moving the view.
	 */
	private void scroll(TouchEvent pSceneTouchEvent) {

		if( mTool == TOOL_ZOOM ){			
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}
	}


	/**
	 * Shared with DrawCircleUpdater: -1 means no finger is down, and mTouchTime holds the seconds
	 * measured toward the next circle step.
	 */
	private  int mTouchAction = -1;
	private float mTouchTime = 0;


	/**
	 * Down starts the hold timer and picks a colour. Moves collect points and, on the fourth point
	 * (size 4 > 3), commit to a polygon. Up posts shape creation and a reset to the update thread.
	 * Once a circle has started, moves are ignored.
	 */
	private void touchDraw(TouchEvent pSceneTouchEvent) {



		int action = pSceneTouchEvent.getAction();	
		switch (action) {
		case TouchEvent.ACTION_DOWN:			
			mTouchAction = TouchEvent.ACTION_DOWN;		
			mGameScene.registerUpdateHandler(mCircleUpdater);

			mTouchX = pSceneTouchEvent.getX();
			mTouchY = pSceneTouchEvent.getY();
			// For example, with 5 colours the index goes 4, 0, 1 on successive touches.
			mCurrentColorIndex = (mCurrentColorIndex + 1) % AbstractMagicShape.CORLORS.length;
			mDrawingPolyline.setColor(mCurrentColorIndex);
			mExpandingCircle.setColor(mCurrentColorIndex);
			break;

		case TouchEvent.ACTION_UP:
			mTouchAction = TouchEvent.ACTION_UP;	

			runOnUpdateThread( new Runnable(){

				@Override
				public void run() {
					addNewShape();
					clearTouchData();
				}} );	

			break;
		case TouchEvent.ACTION_MOVE:
			mTouchAction = TouchEvent.ACTION_MOVE;	


			if (mDrawAction == DRAW_UNKNOWN) {

				mMovingPoints.add(new Vector2(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY()));	

				if (mMovingPoints.size() > 3) {

					mDrawAction = DRAW_POLYGON;
					// Drawing while another tool is selected switches the HUD back to the draw
					// tool.
					if(mTool != TOOL_DRAW){
						mHud.setCurrentTool(TOOL_DRAW);
					}

					mDrawingPolyline.setVisible(true);
					mDrawingPolyline.setVertices(mMovingPoints);
				}

			} else if (mDrawAction == DRAW_POLYGON) {
				mMovingPoints.add(new Vector2(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY()));
				mDrawingPolyline.setVertices(mMovingPoints);
			}
			break;
		}

	}

	/**
	 * A circle uses the touch-down centre and the grown radius; a polygon uses the collected
	 * points. A short tap (still DRAW_UNKNOWN) adds nothing.
	 */
	private void addNewShape() {
		AbstractMagicShape shape = null;

		if (mDrawAction == DRAW_CIRCLE) {
			shape = mShapeManager.addCircle(mTouchX, mTouchY,
					mExpandingCircle.getRadius());
			mShapeUsed++;
		} else if (mDrawAction == DRAW_POLYGON) {
			shape = mShapeManager.addPolygon(mMovingPoints);
			// A stroke that makes no shape, such as a straight drag, is not counted.
			if (shape != null) {
				mShapeUsed++;
			}
		}

		if (shape != null) {
			shape.setColor(mCurrentColorIndex);
			addNewJoint(shape);
		}
	}

	/**
	 * Every pending link whose centre lies inside the new shape is turned into a revolute joint
	 * between the link's body and the new shape's body, anchored at that centre.
	 */
	private void addNewJoint(Shape pShape) {
		Map.Entry<Body, Link> entry;
		Iterator<Map.Entry<Body, Link>> iter = mNewLink.entrySet().iterator();
		Link link;
		ArrayList<Body> removeList = new ArrayList<Body>();
		while (iter.hasNext()) {
			entry = iter.next();
			link = entry.getValue();
			if (pShape.contains(link.getX() + link.getWidth() / 2, link.getY()
					+ link.getHeight() / 2)) {
				Body fixedBody = link.getBodyA();
				Body body = (Body) pShape.getUserData();
				link.setBodyB(body);

				// Both bodies get a new shared group, so preSolve stops them from colliding with
				// each other.
				mShapeManager.increaseGroupIndex();
				PolygonHelper.setGroup(mPhysicsWorld, fixedBody,
						mShapeManager.getGroupIndex());
				PolygonHelper.setGroup(mPhysicsWorld, body,
						mShapeManager.getGroupIndex());

				RevoluteJointDef def = new RevoluteJointDef();
				// Converts pixels to Box2D metres at 32 px per metre; a 32 by 32 link at (100,
				// 200) has its centre at (116, 216), giving an anchor of (3.625, 6.75).
				Vector2 anchor = new Vector2((link.getX() + link.getWidth() / 2) / 32.0f,
						(link.getY() + link.getHeight() / 2) / 32.0f);
				def.initialize(fixedBody, body, anchor);

				// Pins do not rotate
				if (link.getType() == Link.PIN) {
					// A zero angle limit locks the two bodies' relative rotation.
					def.enableLimit = true;
					def.lowerAngle = 0;
					def.upperAngle = 0;
				}

				mPhysicsWorld.createJoint(def);

				removeList.add(entry.getKey());

			}
		}

		// The keys are removed after the loop, so the map is not changed while it is being
		// iterated.
		for (Body key : removeList) {
			mNewLink.remove(key);
		}
	}

	/**
	 * Resets every part of a stroke and stops the circle timer; a multi-touch gesture and touch up
	 * both call it.
	 */
	private void clearTouchData() {

		mTouchTime = 0;
		mTouchAction = -1;
		mDrawAction = DRAW_UNKNOWN;
		mExpandingCircle.setRadius(0);
		mExpandingCircle.setVisible(false);
		mGameScene.unregisterUpdateHandler(mCircleUpdater);
		mMovingPoints.clear();
		mDrawingPolyline.setVertices(mMovingPoints);
		mDrawingPolyline.setVisible(false);	
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Only touch down is handled: the delete tool removes a drawn shape on the update thread,
		// and the hinge and pin tools place a link at the local touch point.
		if (pSceneTouchEvent.isActionDown()) 
		{
			switch (mTool) {
			case TOOL_DELETE:
				if (pTouchArea instanceof AbstractMagicShape) {

					final Shape shape = (Shape) pTouchArea;

					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							removeShape(shape);

						}
					});

				}
				break;
			case TOOL_HINGE:
			case TOOL_PIN:
				addLink((Shape) pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				break;
			default:
				break;
			}
		} 

		// Returning false lets the scene touch listener receive the same event, so the tap also
		// starts stroke timing in touchDraw.
		return false;

	}

	/**
	 * Called only with the hinge or pin tool active, so a link is always created. A second tap on
	 * the same body replaces the body's pending link, detaching the old sprite and dropping it
	 * from BodyData.links.
	 */
	private void addLink(Shape pShape, float pTouchX, float pTouchY) {
		Body body = (Body) pShape.getUserData();
		Link link = null;

		if (mTool == TOOL_HINGE) {
			link = new Link(0, 0, mTextureHinge);
			link.setType(Link.HINGE);
		} else if (mTool == TOOL_PIN) {
			link = new Link(0, 0, mTexturePin);
			link.setType(Link.PIN);
		}

		link.setShapeX(pTouchX);
		link.setShapeY(pTouchY);

		link.setBodyA(body);

		mShapeManager.getFrontLayer().attachChild(link);

		BodyData data;
		if (body.getUserData() != null) {
			data = (BodyData) body.getUserData();
		} else {
			// Bodies without user data get a BodyData here, so their links can be tracked.
			data = new BodyData();
			body.setUserData(data);
		}

		if (mNewLink.containsKey(body)) {
			Link removedLink = mNewLink.get(body);
			data.links.remove(removedLink);
			mNewLink.remove(body);
			mShapeManager.getFrontLayer().detachChild(removedLink);
		}

		data.links.add(link);

		mNewLink.put(body, link);
	}

	/**
	 * Removes the body's own link sprites and its pending link, then destroys each joint to it
	 * along with the matching link sprites on the partner body.
	 */
	private void removeShape(Shape pShape) {

		PhysicsConnector physicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(pShape);
		Body body = physicsConnector.getBody();
		removeOwnLink(body);
		// A pending link on this body must not join a later shape to the destroyed body.
		mNewLink.remove(body);

		ArrayList<Body> newGroup = new ArrayList<Body>();
		Iterator<Joint> iter = mPhysicsWorld.getJoints();
		while (iter.hasNext()) {
			Joint joint = iter.next();
			Body jointedBody = null;
			if (joint.getBodyA() == body) {
				jointedBody = joint.getBodyB();
			}

			if (joint.getBodyB() == body) {
				jointedBody = joint.getBodyA();
			}

			if (jointedBody != null) {

				newGroup.add(jointedBody);

				removeOtherLink(body, jointedBody);
				mPhysicsWorld.destroyJoint(joint);

			}
		}

		// Each former partner gets its own new group, so it no longer shares the no-collision
		// group it had with the removed body.
		for (Body newGroupBody : newGroup) {
			mShapeManager.increaseGroupIndex();
			PolygonHelper.setGroup(mPhysicsWorld, newGroupBody,
					mShapeManager.getGroupIndex());
		}

		mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
		mPhysicsWorld.destroyBody(body);
		mGameScene.unregisterTouchArea(pShape);
		mShapeManager.getFrontLayer().detachChild(pShape);

		System.gc();
	}

	/**
	 * Detaches every link sprite recorded on the body and empties the list.
	 */
	private void removeOwnLink(Body body) {
		Object objectData = body.getUserData();
		if (objectData != null) {
			BodyData data = (BodyData) objectData;

			ArrayList<Link> removeList = data.links;
			for (Link link : removeList) {
				mShapeManager.getFrontLayer().detachChild(link);
			}
			removeList.clear();

		}
	}

	/**
	 * Removes from the other body's list the links that connect to the given body.
	 */
	private void removeOtherLink(Body body, Body otherBody) {
		Object objectData = otherBody.getUserData();
		if (objectData != null) {
			BodyData data = (BodyData) objectData;

			ArrayList<Link> removingList = data.links;
			// The index advances only when nothing is removed, because a removal shifts later
			// items down; for [linkToBody, other], index 0 is checked twice.
			for (int i = 0; i < removingList.size();) {
				Link link = removingList.get(i);

				if (link.getBodyA() == body || link.getBodyB() == body) {
					mShapeManager.getFrontLayer().detachChild(link);
					removingList.remove(i);
				} else {
					i++;
				}

			}

		}
	}

	/**
	 * The menu tool opens the pause menu without changing mTool; closing that menu resets the HUD
	 * to the draw tool.
	 */
	@Override
	public void onToolChange(int pTool) {
		if(pTool == TOOL_MENU) {
			showMenu( mPauseMenu );
		} else {
			mTool = pTool;
		}


	}

	/**
	 * Camera zoom at the start of a pinch; the detector's factor is applied relative to it.
	 */
	private float mPinchZoomStartedCameraZoomFactor;

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
		onScroll(pDistanceX, pDistanceY);
	}

	/**
	 * Drag distances are divided by the zoom, so a 100 px drag at zoom 2 moves the view 50 units.
	 * The centre is then clamped; at zoom 1 x stays in 285.7 to 514.3 and y in 185.7 to 334.3,
	 * allowing about a seventh of the view past each side.
	 */
	private void onScroll(float distanceX, float distanceY) {
		final float zoomFactor = mCamera.getZoomFactor();
		float newX = mCamera.getCenterX() - distanceX / zoomFactor;
		float newY = mCamera.getCenterY() - distanceY / zoomFactor;


		float border = CAMERA_WIDTH;

		float maxX = border - mCamera.getWidth() / 2 + CAMERA_WIDTH / 7f;
		float maxY = CAMERA_HEIGHT - mCamera.getHeight() / 2 + CAMERA_HEIGHT / 7f;
		float minX = mCamera.getWidth() / 2 - CAMERA_WIDTH / 7f;
		float minY = mCamera.getHeight() / 2 - CAMERA_HEIGHT / 7f;

		if( newX > maxX ){
			newX = maxX;
		}

		if( newY > maxY ){
			newY = maxY;
		}

		if( newX < minX ){
			newX = minX;
		}

		if( newY < minY ){
			newY = minY;
		}



		mCamera.setCenter(newX, newY);
	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
		mPinchZoomStartedCameraZoomFactor = mCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
		onZoom(mPinchZoomStartedCameraZoomFactor * pZoomFactor);
	}

	/**
	 * Keeps the zoom between 1 and 5, then re-runs the scroll clamp with no movement so the centre
	 * fits the new view size.
	 */
	private void onZoom(float zoomFactor) {
		zoomFactor = Math.max(1, zoomFactor);
		zoomFactor = Math.min(5, zoomFactor);
		mCamera.setZoomFactor(zoomFactor);		
		onScroll(0, 0);
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
		onZoom(mPinchZoomStartedCameraZoomFactor * pZoomFactor);
	}

	/**
	 * Every menu reports here by item id. Restart, next level and level select close the menus,
	 * show the loading sprite and reload through loadCurrentLevel.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		int id = pMenuItem.getID();

		switch (id) {
		case PAUSE_MENU_RESUME:
			hideMenu(mPauseMenu);
			break;

		case PAUSE_MENU_RESTART:

			hideMenu(mPauseMenu);
			mLoading.setVisible(true);
			mGameScene.clearChildScene();
			loadCurrentLevel();

			break;

		case PAUSE_MENU_LEVEL_SELECT:
			hideMenu(mPauseMenu);
			showMenu(mLevelSelectMenu);
			break;

		case PAUSE_MENU_TUTORIALS:
			hideMenu(mPauseMenu);
			showTutorials();
			break;

		case NEXT_MENU_NEXT_LEVEL:
			hideMenu(mNextMenu);
			// Wraps around: after level 25 comes level 0.
			mLevel = (mLevel + 1) % NUM_LEVEL;

			mGameScene.clearChildScene();
			mLoading.setVisible(true);
			loadCurrentLevel();
			break;

		case NEXT_MENU_LEVEL_SELECT:
			// Opens level select on top of the next-level menu instead of closing that menu.
			mNextMenu.setChildSceneModal(mLevelSelectMenu);
			break;

		case LEVEL_SELECT_MENU_LEVEL_ID:
			hideMenu(mLevelSelectMenu);
			// Level buttons are numbered from 1, and mLevel from 0.
			mLevel = ((LevelMenuItem) pMenuItem).getLevel() - 1;
			mLoading.setVisible(true);
			mGameScene.clearChildScene();
			loadCurrentLevel();
			break;

		case MENU_CLOSE_BUTTON:
			hideMenu(mLevelSelectMenu);
			break;
		// "Yes" in the quit dialog
		case YesNoDialog.YES_BUTTON_ID:
			finish();
			break;
		// "No" in the quit dialog
		case YesNoDialog.NO_BUTTON_ID:
			hideMenu( mYesNoDialog );
			break;
		}

		return false;
	}

	/**
	 * The first-run flag is cleared before the tutorial starts.
	 */
	private void showTutorials() {		
		Intent intent = new Intent(this, TutorialActivity.class);				
		Utils.setFirstRun(this, false);
		startActivityForResult(intent, 0);
	}

	/**
	 * Only key-down events on the game scene are handled here, and every one of them is consumed;
	 * other events go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction() != KeyEvent.ACTION_DOWN){
			return super.onKeyDown(keyCode, pKeyEvent);
		}
		else if( mEngine.getScene() !=  mGameScene ){			
			return super.onKeyDown(keyCode, pKeyEvent);
		}
		else{		
			switch( keyCode ){
			case KeyEvent.KEYCODE_BACK:
				// Back closes the innermost open menu, unless it is the next-level menu, which
				// back cannot close. With no menu open, back opens the quit dialog.
				if (mGameScene.hasChildScene()) {
					Scene scene = mGameScene.getChildScene();
					while( scene.hasChildScene() ){
						scene = scene.getChildScene();
					}

					if( scene != mNextMenu ){
						hideMenu(scene);
					}

				} else {

					showMenu(mYesNoDialog);
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				if (!mGameScene.hasChildScene()) {
					showMenu(mPauseMenu);

				}
				break;
			}			
			return true;
		}
	}



	/**
	 * Registered on touch down. After a hold of more than 0.5 s with no polygon started, it begins
	 * a circle at the down point; after that each 0.15 s adds 3 px to the radius. From radius 0, a
	 * 2 s hold gives about 10 steps, or radius 30.
	 */
	private class DrawCircleUpdater implements IUpdateHandler {

		@Override
		public void reset() {

		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			if( mTouchAction == -1 ){
				mTouchTime = 0;
			}
			else if( mDrawAction == DRAW_CIRCLE || mDrawAction == DRAW_UNKNOWN ){

				mTouchTime += pSecondsElapsed;

				switch (mTouchAction) {

				case TouchEvent.ACTION_DOWN:
				default:

					if (mDrawAction == DRAW_UNKNOWN) {

						if (mTouchTime > 0.5) {
							mTouchTime = 0;
							mDrawAction = DRAW_CIRCLE;
							if(mTool != TOOL_DRAW){
								mHud.setCurrentTool(TOOL_DRAW);
							}
							mExpandingCircle.setPosition(mTouchX, mTouchY);
							mExpandingCircle.setVisible(true);
						}

					} else if (mDrawAction == DRAW_CIRCLE) {
						if (mTouchTime > 0.15) {
							mTouchTime = 0;
							mExpandingCircle.setRadius(mExpandingCircle
									.getRadius() + 3);
						}

					}

					break;
				}

			}
		}

	}

	/**
	 * Drains the destruction queue on the update pass, outside the physics step, and creates a new
	 * ball when the destroyed body was the current ball.
	 */
	class OutsideBodyCleaner implements IUpdateHandler {

		@Override
		public void reset() {

		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			while (!mOutsideBodies.isEmpty()) {
				Body body = mOutsideBodies.poll();
				removeOutsideBody(body);

				if (body == mShapeManager.getBall()) {
					mShapeManager.createBall();
				}

			}
		}

	}


	/**
	 * Records the sprite with its texture object through TexureManager.addLoadedResources.
	 */
	private Sprite createSprite( float pX, float pY, TextureObject pTextureObject ){
		Sprite sprite = new Sprite(pX, pY, pTextureObject.textureRegion);   

		TexureManager.addLoadedResources( sprite, pTextureObject);
		return sprite;
	}

	/**
	 * Centres the sprite in the 800 by 520 view.
	 */
	private Sprite createSprite( TextureObject pTextureObject ){
		float x = (CAMERA_WIDTH - pTextureObject.textureRegion.getWidth()) / 2; 
		float y = (CAMERA_HEIGHT - pTextureObject.textureRegion.getHeight()) / 2; 
		return createSprite(x, y, pTextureObject);
	}

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
	}

	private void showMenu( MenuScene pMenuScene ){
		// The game scene is still drawn, but its updates (including physics) and touches are
		// blocked while the menu is open; the HUD is disabled as well.
		mGameScene.setChildScene(pMenuScene, false, true, true);
		mHud.setEnable(false);
	}

	/**
	 * back() removes the menu from its parent scene; closing the pause menu also returns the HUD
	 * to the draw tool.
	 */
	private void hideMenu( Scene pMenuScene ){
		pMenuScene.back();
		mHud.setEnable(true);
		if( pMenuScene == mPauseMenu ){
			mHud.setCurrentTool(TOOL_DRAW);
		}
	}

	private void setBuyProVisibility(final int pVisibility){

		// These views can only be changed on the Android UI thread, while the callers run on the
		// loader or update thread.
		runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( mBuyPro != null  ){
					mBuyPro.setVisibility(pVisibility);
				}
			}});
	}

	private void setAdViewVisibility(final int pVisibility){
		runOnUiThread( new Runnable(){
			@Override
			public void run() {
				if( mAdView != null  ){
					mAdView.setVisibility(pVisibility);
				}
			}});
	}
}
