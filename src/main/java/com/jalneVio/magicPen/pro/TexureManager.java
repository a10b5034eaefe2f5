/*
 * Holds the game's shared texture regions as static fields and loads each from an asset into its
 * own bitmap atlas through the engine's texture manager. loadTextures must run before anything
 * reads the regions, such as ShapeManager's ball and target sprites. Separately,
 * addLoadedResources records sprite, region and atlas triples in three parallel lists that
 * unloadResources frees and empties. Textures loaded by loadTextures are in those lists only if
 * added there.
 */
package com.jalneVio.magicPen.pro;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TexureManager {
	/**
	 * These regions stay null until loadTextures runs.
	 */
	public static TextureRegion CLOSE_BUTTON;

	public static TextureRegion TRANSPARENCY;

	public static TextureRegion YES_BUTTON;

	public static TextureRegion NO_BUTTON;
	
	public static TextureRegion BALL;
	
	public static TextureRegion BALL2;
	
	public static TextureRegion LEVEL_COMPLETE;
	
	public static TiledTextureRegion TARGET;

	/**
	 * Parallel lists: index i in each comes from the same addLoadedResources call, and
	 * unloadResources relies on them having equal length.
	 */
	private static ArrayList<TextureRegion> mTextureRegions = new ArrayList<TextureRegion>();
	private static ArrayList<BitmapTextureAtlas> mTextureAtlas = new ArrayList<BitmapTextureAtlas>();
	private static ArrayList<Sprite> mSprites = new ArrayList<Sprite>();

	public static void loadTextures(Context graphicContext, Engine engine) {
		TextureObject obj;
		// Each image gets its own atlas, sized by the width and height passed here.
		obj = loadTexture(graphicContext, engine, "menu/", "transparency.png",
				4, 4);
		TRANSPARENCY = obj.textureRegion;
		obj = loadTexture(graphicContext, engine, "menu/yesNoDialog/",
				"yes.png", 128, 64);
		YES_BUTTON = obj.textureRegion;
		obj = loadTexture(graphicContext, engine, "menu/yesNoDialog/",
				"no.png", 128, 64);
		NO_BUTTON = obj.textureRegion;
		obj = loadTexture(graphicContext, engine, "menu/levelSelect/",
				"close.png", 64, 64);
		CLOSE_BUTTON = obj.textureRegion;
		
		obj = loadTexture(graphicContext, engine, "img/",
				"ball.png", 64, 64);
		BALL = obj.textureRegion;
		
		obj = loadTexture(graphicContext, engine, "img/",
				"ball2.png", 64, 64);
		BALL2 = obj.textureRegion;
		
		obj = loadTexture(graphicContext, engine, "menu/levelSelect/",
				"complete.png", 64, 64);
		LEVEL_COMPLETE = obj.textureRegion;
		loadTargetTexture(graphicContext, engine);

	}
	

	private static void loadTargetTexture(Context pContext,Engine engine) {
		// The asset base path is global factory state, so it is set again before every load.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
		// One atlas holding a strip of five frames in one row, which createTarget animates.
		BitmapTextureAtlas targetTextureAtlas = new BitmapTextureAtlas(256,128,
				TextureOptions.BILINEAR);

		TARGET = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(targetTextureAtlas, pContext, "target.png", 0, 0, 5, 1);

		engine.getTextureManager().loadTexture(targetTextureAtlas);
	}

	public static TextureObject loadTexture(Context graphicContext,
			Engine engine, String assetBasePath, String textureName,
			int textureWidth, int textureHeight) {
		// Set here because another load may have changed the shared base path; the region is cut
		// from the atlas origin, so the image must fit within textureWidth by textureHeight.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetBasePath);
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
				textureWidth, textureHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmapTextureAtlas, graphicContext,
						textureName, 0, 0);

		// The atlas is handed to the engine's texture manager; the returned object keeps both
		// parts so a caller can pass it to addLoadedResources.
		engine.getTextureManager().loadTexture(bitmapTextureAtlas);

		return new TextureObject(textureRegion, bitmapTextureAtlas);
	}

	public static void addLoadedResources(Sprite sprite,
			TextureRegion textureRegion,
			BitmapTextureAtlas bitmapTextureAtlas) {
		mSprites.add(sprite);
		mTextureRegions.add(textureRegion);
		mTextureAtlas.add(bitmapTextureAtlas);
	}

	public static void addLoadedResources(Sprite sprite, TextureObject object) {
		mSprites.add(sprite);
		mTextureRegions.add(object.textureRegion);
		mTextureAtlas.add(object.bitmapTextureAtlas);
	}

	/**
	 * For each recorded triple, unloads the sprite's vertex buffer, the region's texture buffer
	 * and the atlas, then clears all three lists; the count comes from the region list.
	 */
	public static void unloadResources(Engine engine) {
		BufferObjectManager bufferObjectManager = BufferObjectManager
				.getActiveInstance();
		int count = mTextureRegions.size();
		for (int i = 0; i < count; i++) {
			bufferObjectManager.unloadBufferObject(mSprites.get(i)
					.getVertexBuffer());
			bufferObjectManager.unloadBufferObject(mTextureRegions.get(i)
					.getTextureBuffer());

			engine.getTextureManager().unloadTexture(mTextureAtlas.get(i));
		}
		mTextureAtlas.clear();
		mTextureRegions.clear();
		mSprites.clear();
	}

}
