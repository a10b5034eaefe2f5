/*
 * Draws one level-select button: a sprite menu item whose texture carries the level number centred
 * on it and a completion marker. Both overlays hang under one child entity, and the marker's
 * visibility always follows the stored complete flag, both when set and after a reset.
 */
package com.jalneVio.magicPen.views;

import com.jalneVio.magicPen.pro.TexureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class LevelMenuItem extends SpriteMenuItem {
	private boolean mComplete;
	private int mLevel;
	private Text mLevelText;
	private Sprite mCompleteSprite;

	public LevelMenuItem(int pID, TextureRegion pTextureRegion, int level, boolean complete, Font font) {
		super(pID, pTextureRegion);
		this.mLevel = level;

		// The label is created at the origin first, since its own size is needed before it can be
		// centred.
		this.mLevelText = new Text(0, 0, font, String.valueOf(level), HorizontalAlign.CENTER);
		// Centres the label in the button, e.g. a 100-wide button with a 30-wide label gives x =
		// 35.
		float x = (this.mWidth - this.mLevelText.getWidth()) / 2;
		float y = (this.mHeight - this.mLevelText.getHeight()) / 2;
		this.mLevelText.setPosition(x, y);

		this.mCompleteSprite = new Sprite(0, 0, TexureManager.LEVEL_COMPLETE);

		Entity entity = new Entity();
		this.attachChild(entity);

		// The marker is attached before the label, so the label draws over it.
		entity.attachChild(this.mCompleteSprite);
		entity.attachChild(this.mLevelText);

		// This runs only after the marker sprite exists, because setComplete changes the marker's
		// visibility.
		this.setComplete(complete);
	}

	public int getLevel() {
		return this.mLevel;
	}

	public void setLevel(int level) {
		this.mLevel = level;
	}

	public boolean isComplete() {
		return this.mComplete;
	}

	public void setComplete(boolean complete) {
		this.mComplete = complete;
		this.mCompleteSprite.setVisible(this.mComplete);
	}

	@Override
	public void reset() {
		super.reset();
		this.mCompleteSprite.setVisible(this.mComplete);
		float x = (this.mWidth - this.mLevelText.getWidth()) / 2;
		float y = (this.mHeight - this.mLevelText.getHeight()) / 2;
		this.mLevelText.setPosition(x, y);
	}
}
