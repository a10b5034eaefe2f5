/*
 * Builds a level's physics scene from a JSON map file, and reads and writes per-level progress in
 * a separate JSON file. load parses one map and passes its parts through the add methods in a
 * fixed order: ball, targets, images, shapes, joints. Images are kept in mImages by id so box and
 * circle shapes can reuse their sprites, and bodies are kept in mBodies by id so joints can
 * connect them; without an id, the entry's array index is used. Every scene object is created
 * through the ShapeManager given to the constructor.
 */
package com.jalneVio.magicPen.pro;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.jalneVio.andengine.entity.primitive.Polyline;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelManager {
	private final String BALL = "ball";
	private final String TARGETS = "targets";
	private final String IMGS = "imgs";
	private final String SRC = "src";
	private final String SHAPES = "shapes";
	private final String JOINTS = "joints";

	private final String TYPE = "type";
	private final String BODY_TYPE = "bodyType";
	private final String VERTICES = "vertices";
	private final String X = "x";
	private final String Y = "y";
	private final String W = "w";
	private final String H = "h";
	private final String R = "r";
	private final String ID = "id";
	private final String IMG = "img";
	private final String FIXTURE = "fixture";
	public static final String FIXTURE_DEFAULT = "default";
	private final String BODY_A = "bodyA";
	private final String BODY_B = "bodyB";
	private final String LINKABLE = "linkable";
	private final String ANGLE = "angle";

	private final String TYPE_POLYGON = "polygon";
	private final String TYPE_BOX = "box";
	private final String TYPE_CIRCLE = "circle";

	private final String LEVEL_INFO_FILE_NAME = "level-info.json";
	private final String LEVELS = "levels";
	private final String LEVEL = "level";
	private final String COMPLETE = "complete";
	private final String NUM_SHAPES = "shapes";

	private final String tag = "MAGIC_PEN";
	
	/**
	 * Sprites from the "imgs" array, keyed by their id or, without one, by their index in that
	 * array; filled by addImage and read by createBox and createCircle.
	 */
	private HashMap<String, Sprite> mImages;
	/**
	 * Bodies from the "shapes" array, keyed by id or array index; addJoint looks up both ends of a
	 * joint here.
	 */
	private HashMap<String, Body> mBodies;
	/**
	 * Textures keyed by the full image src, so images in one map that share a src load their
	 * texture once.
	 */
	private HashMap<String, TextureObject> mTextures;
	private Context mContext;
	
	private ShapeManager mShapeManager;
	
	public LevelManager(Context context, Engine engine,
			ShapeManager shapeManager) {
		mContext = context;
		mShapeManager = shapeManager;
		mImages = new HashMap<String, Sprite>();
		mBodies = new HashMap<String, Body>();
		mTextures = new HashMap<String, TextureObject>();
	}

	/**
	 * Reads level-info.json into one LevelInfo per entry of the "levels" array, in file order;
	 * missing keys become 0 or false through optInt and optBoolean. On a JSONException,
	 * MagicpenActivity.NUM_LEVEL default entries numbered from 0 are appended, none complete and
	 * each with minShapes 0.
	 */
	public ArrayList<LevelInfo> loadLevelInfo(){
		ArrayList<LevelInfo> levelInfoList = new ArrayList<LevelInfo>();
		
		String jString = Utils.readFile2(mContext, LEVEL_INFO_FILE_NAME);
		
		try {
			JSONObject rootJObject = new JSONObject(jString);
			JSONArray jLevels = rootJObject.optJSONArray(LEVELS);
			int len = jLevels.length();
			for (int i=0; i<len; i++) {
				JSONObject jLevel = jLevels.getJSONObject(i);
				LevelInfo levelInfo = new LevelInfo();
				levelInfo.level =  jLevel.optInt(LEVEL);
				levelInfo.complete = jLevel.optBoolean(COMPLETE);
				// NUM_SHAPES and SHAPES both hold "shapes", but they are read from different JSON
				// documents, so the keys never meet.
				levelInfo.minShapes = jLevel.optInt(NUM_SHAPES);
				levelInfoList.add(levelInfo);
			}
				
		} catch (JSONException e) {
			Log.e(tag, "", e);
			
			for (int i=0; i<MagicpenActivity.NUM_LEVEL; i++){
				LevelInfo levelInfo = new LevelInfo();
				levelInfo.level = i;
				levelInfo.complete = false;
				levelInfo.minShapes = 0;
				levelInfoList.add(levelInfo);
			}

		}
		return levelInfoList;
	}
	
	/**
	 * Writes the list in the layout loadLevelInfo reads, one object per level with "level",
	 * "complete" and "shapes" keys inside a "levels" array, and hands the whole text to
	 * Utils.writeFile2.
	 */
	public void saveLevelInfo(ArrayList<LevelInfo> levelInfoList) {
		JSONObject rootJObject = new JSONObject();

		JSONArray jlevels = new JSONArray();
		try {
			rootJObject.accumulate(LEVELS, jlevels);
			int len = levelInfoList.size();
			for (int i=0; i<len; i++) {
				LevelInfo levelInfo = levelInfoList.get(i);
				
				JSONObject jLevel = new JSONObject();
				jLevel.accumulate(LEVEL, levelInfo.level);
				jLevel.accumulate(COMPLETE, levelInfo.complete);
				jLevel.accumulate(NUM_SHAPES, levelInfo.minShapes);
				jlevels.put(jLevel);
			}
		} catch (JSONException e) {
			Log.e(tag, "", e);
		}
		
		String jString = rootJObject.toString();
		Utils.writeFile2(mContext, LEVEL_INFO_FILE_NAME, jString);
	}
	
	/**
	 * The map file number is level + 1 written with exactly two integer digits in US format, so
	 * level 0 reads "maps/level01.json" and level 9 reads "maps/level10.json". Images must be
	 * added before shapes, because createBox and createCircle find their sprites in mImages.
	 * Shapes must be added before joints, because addJoint finds its bodies in mBodies.
	 */
	public void load(int level) {
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		format.setMinimumIntegerDigits(2);
		format.setMaximumIntegerDigits(2);
		String filePath = "maps/level" + format.format(level+1) + ".json";
		String jString = Utils.readFile(mContext, filePath);
		
		try {
			JSONObject rootJObject = new JSONObject(jString);
			// add ball
			{
				JSONObject jBall = rootJObject.optJSONObject(BALL);
				addBall(jBall);
			}

			// add target
			{
				// Unlike imgs, shapes and joints, targets is required: getJSONArray throws when it
				// is absent, and the catch below then ends the load with only the ball created.
				JSONArray jTargets = rootJObject.getJSONArray(TARGETS);
				int len = jTargets.length();
				for (int i = 0; i < len; i++) {
					JSONObject jTarget = jTargets.optJSONObject(i);
					addTarget(jTarget);
				}
			}

			// load images and add to scene
			{
				JSONArray jImages = rootJObject.optJSONArray(IMGS);
				// Optional arrays that are absent count as empty.
				int len = (jImages == null) ? 0 : jImages.length();
				for (int i = 0; i < len; i++) {
					JSONObject jImage = jImages.optJSONObject(i);
					// The index is passed so an image without an id can still be stored.
					addImage(jImage, i);
				}
			}

			mTextures.clear();
			// create shapes
			{
				JSONArray jShapes = rootJObject.optJSONArray(SHAPES);
				int len = (jShapes == null) ? 0 : jShapes.length();
				for (int i = 0; i < len; i++) {
					JSONObject jShape = jShapes.optJSONObject(i);
					addBody(jShape, i);
				}
			}

			// create joints
			{
				JSONArray jJoints = rootJObject.optJSONArray(JOINTS);
				int len = (jJoints == null) ? 0 : jJoints.length();
				for (int i = 0; i < len; i++) {
					// getJSONObject throws on an entry that is not an object, which ends the load
					// through the catch below.
					JSONObject jJoint = jJoints.getJSONObject(i);
					addJoint(jJoint);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A missing or empty type counts as circle. The last argument is TYPE_CIRCLE only for circle
	 * and TYPE_BOX for any other type.
	 */
	private void addBall(JSONObject jBall) {
		int x = jBall.optInt(X);
		int y = jBall.optInt(Y);
		String type = jBall.optString(TYPE);
		if (TextUtils.isEmpty(type)) {
			type = TYPE_CIRCLE;
		}

		if (type.equals(TYPE_CIRCLE)) {
			mShapeManager.createBall(x, y, ShapeManager.TYPE_CIRCLE);
		} else {
			mShapeManager.createBall(x, y, ShapeManager.TYPE_BOX);
		}

	}

	private void addTarget(JSONObject jTarget) {
		int x = jTarget.optInt(X);
		int y = jTarget.optInt(Y);
		mShapeManager.createTarget(x, y);
	}

	/**
	 * The texture is loaded only when src has not been seen yet. Before loading, src is split at
	 * its last slash, keeping the slash in the path: "gfx/rock.png" becomes "gfx/" and "rock.png".
	 * With no slash, lastSlash is -1, so path is "" and name is all of src.
	 */
	private void addImage(JSONObject jImage, int index) {
		String src = jImage.optString(SRC);
		int x = jImage.optInt(X);
		int y = jImage.optInt(Y);
		int w = jImage.optInt(W);
		int h = jImage.optInt(H);
		String id = jImage.optString(ID);

		TextureObject textureObject = mTextures.get(src);
		boolean loaded = (textureObject != null);
		if (!loaded) {
			// A width or height of 0, including a missing key, becomes 1024. The values only size
			// the texture load; the sprite takes its size from the texture region.
			if (w == 0) {
				w = 1024;
			}
			if (h == 0) {
				h = 1024;
			}
			int lastSlash = src.lastIndexOf("/");
			String path = src.substring(0, lastSlash + 1);
			String name = src.substring(lastSlash + 1, src.length());
			textureObject = mShapeManager.loadTexture(path, name, w, h);
			mTextures.put(src, textureObject);
		}

		Sprite sprite = new Sprite(x, y, textureObject.textureRegion);
		mShapeManager.getBackLayer().attachChild(sprite);

		// Only the sprite that first loaded a texture registers it with TexureManager, so a shared
		// texture is added once.
		if (!loaded) {
			TexureManager.addLoadedResources(sprite, textureObject.textureRegion, textureObject.bitmapTextureAtlas);
		}
		if (TextUtils.isEmpty(id)) {
			id = String.valueOf(index);
		}
		mImages.put(id, sprite);
	}

	/**
	 * Dispatches on "type" to the matching factory and stores the result under its id or index.
	 * Linkable shapes have the scene shape held in their BodyData registered as a scene touch
	 * area.
	 */
	private void addBody(JSONObject jShape, int index) {
		String type = jShape.optString(TYPE);
		String id = jShape.optString(ID);
		boolean linkable = jShape.optBoolean(LINKABLE);

		Body body = null;
		if (type.equals(TYPE_POLYGON)) {
			body = createPolygon(jShape, index);
		} else if (type.equals(TYPE_BOX)) {
			body = createBox(jShape, index);
		}else if (type.equals(TYPE_CIRCLE)) {
			body = createCircle(jShape, index);
		}
		
		if (TextUtils.isEmpty(id)) {
			id = String.valueOf(index);
		}
		mBodies.put(id, body);

		if (linkable) {
			mShapeManager.getScene().registerTouchArea(
					((BodyData) body.getUserData()).shape);
		}
	}

	
	/**
	 * Vertices are read in array order as integer pixel points. ShapeManager builds both the
	 * polyline and its body, and the Body is read back from the polyline's user data.
	 */
	private Body createPolygon(JSONObject jShape, int index) {
		JSONArray jVertices = jShape.optJSONArray(VERTICES);
		BodyType bodyType = convertBodyType(jShape.optString(BODY_TYPE));
		
		FixtureDef fixtureDef = getFixture(jShape);
		
		ArrayList<Vector2> vertexList = new ArrayList<Vector2>();
		int len = jVertices.length();
		for (int i = 0; i < len; i++) {
			JSONObject jVertex = jVertices.optJSONObject(i);
			int x = jVertex.optInt(X);
			int y = jVertex.optInt(Y);
			vertexList.add(new Vector2(x, y));
		}

		Polyline polyline = mShapeManager.createPolygon(vertexList, bodyType, fixtureDef);
		return (Body)polyline.getUserData();
	}
	
	/**
	 * If img names a sprite in mImages, that sprite becomes the box's shape. Without img, an
	 * invisible w by h Rectangle is made. Either way, the shape is moved to (x, y) and rotated by
	 * angle before createBoxBody builds the body from it.
	 */
	private Body createBox(JSONObject jShape, int index) {
		BodyType bodyType = convertBodyType(jShape.optString(BODY_TYPE));
		boolean linkable = jShape.optBoolean(LINKABLE);
		String imgId = jShape.optString(IMG);
		int angle = jShape.optInt(ANGLE, 0);
		FixtureDef fixtureDef = getFixture(jShape);

		int x = jShape.optInt(X);
		int y = jShape.optInt(Y);
		int w = jShape.optInt(W);
		int h = jShape.optInt(H);
		
		IShape shape = mImages.get(imgId);
		if (TextUtils.isEmpty(imgId)) {
			shape = new Rectangle(x, y, w, h);
			shape.setVisible(false);
		}
		shape.setPosition(x, y);
		shape.setRotation(angle);
		
		Body body = PhysicsFactory.createBoxBody(mShapeManager.getPhysicsWorld(),
				shape, bodyType, fixtureDef);
		// Only dynamic or linkable bodies get a connector from ShapeManager; a static,
		// non-linkable shape stays where it was placed above.
		if (bodyType != BodyType.StaticBody || linkable) {
			mShapeManager.createPhysicConnector(shape, body);
		}
		// Shape and body point at each other: the shape holds the Body, and the body holds a
		// BodyData whose shape field addBody reads for touch registration.
		shape.setUserData(body);
		BodyData bodyData = new BodyData(ShapeManager.GROUP_DEFAULT);
		bodyData.shape = shape;
		body.setUserData(bodyData);
		return body;
	}
	
	/**
	 * Builds the circle the same way createBox builds a box. Without img, the invisible Rectangle
	 * is a square of side 2r, so r = 20 gives 40 by 40.
	 */
	private Body createCircle(JSONObject jShape, int index) {
		BodyType bodyType = convertBodyType(jShape.optString(BODY_TYPE));
		boolean linkable = jShape.optBoolean(LINKABLE);
		String imgId = jShape.optString(IMG);
		FixtureDef fixtureDef = getFixture(jShape);
		int x = jShape.optInt(X);
		int y = jShape.optInt(Y);
		int r = jShape.optInt(R);
		
		IShape shape = mImages.get(imgId);
		if (TextUtils.isEmpty(imgId)) {
			shape = new Rectangle(x-r, y-r, 2*r, 2*r);
			shape.setVisible(false);
		}
		shape.setPosition(x, y);
		
		Body body = PhysicsFactory.createCircleBody(mShapeManager.getPhysicsWorld(),
				shape, bodyType, fixtureDef);
		if (bodyType != BodyType.StaticBody || linkable) {
			mShapeManager.createPhysicConnector(shape, body);
		}
		shape.setUserData(body);
		BodyData bodyData = new BodyData(ShapeManager.GROUP_DEFAULT);
		bodyData.shape = shape;
		body.setUserData(bodyData);
		return body;
	}

	/**
	 * Connects two bodies from mBodies with a revolute joint at (x, y), and returns without change
	 * when either id is empty or unknown. Before joining, ShapeManager's group index is raised and
	 * the new value is set on both bodies through PolygonHelper.setGroup.
	 */
	private void addJoint(JSONObject jJoint) {
		String bodyAId = jJoint.optString(BODY_A);
		String bodyBId = jJoint.optString(BODY_B);
		int x = jJoint.optInt(X);
		int y = jJoint.optInt(Y);

		if (TextUtils.isEmpty(bodyAId) || TextUtils.isEmpty(bodyBId)) {
			return;
		}
		Body bodyA = mBodies.get(bodyAId);
		Body bodyB = mBodies.get(bodyBId);
		
		if (bodyA == null || bodyB == null) {
			return;
		}
				
		mShapeManager.increaseGroupIndex();
		PolygonHelper.setGroup(mShapeManager.getPhysicsWorld(), bodyA,
				mShapeManager.getGroupIndex());
		PolygonHelper.setGroup(mShapeManager.getPhysicsWorld(), bodyB,
				mShapeManager.getGroupIndex());
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// anchor in physics units (32 pixels per meter)
		Vector2 vector = new Vector2(x / 32.0F, y / 32.0F);
		// A pixel anchor of (64, 96) becomes the world point (2.0, 3.0) that both bodies turn
		// around.
		revoluteJointDef.initialize(bodyA, bodyB, vector);
		mShapeManager.getPhysicsWorld().createJoint(revoluteJointDef);
	}

	/**
	 * Only the exact string "dynamic" yields a dynamic body; any other value, including "" from a
	 * missing key, yields a static body.
	 */
	private BodyType convertBodyType(String type){
		return type.equals("dynamic") ? BodyType.DynamicBody
				: BodyType.StaticBody;
	}
	
	/**
	 * An empty or missing fixture name, or a name ShapeManager does not return a fixture for,
	 * falls back to FIXTURE_DEFAULT.
	 */
	private FixtureDef getFixture(JSONObject jShape){
		String fixtureName = jShape.optString(FIXTURE);
		if (TextUtils.isEmpty(fixtureName)) {
			fixtureName = FIXTURE_DEFAULT;
		}
		FixtureDef fixtureDef = mShapeManager.getFixture(fixtureName);
		if (fixtureDef == null) {
			fixtureDef = mShapeManager.getFixture(FIXTURE_DEFAULT);
		}
		return fixtureDef;
	}
}
