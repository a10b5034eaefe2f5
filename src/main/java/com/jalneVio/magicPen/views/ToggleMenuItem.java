/*
 * Menu item with two states that shows one of two child sprites over an invisible base sprite. The
 * base sprite takes the on texture's size, and the toggled flag decides which child is shown.
 */
package com.jalneVio.magicPen.views;

import com.jalneVio.magicPen.pro.TexureManager;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ToggleMenuItem extends Sprite implements IMenuItem {
	private boolean mToggled;
	private int mId;
	private Sprite mOnSprite;
	private Sprite mOffSprite;

	public ToggleMenuItem(int pID, TextureRegion pTextureRegionOn, TextureRegion pTextureRegionOff) {
		// The base sprite uses the transparency region, so only the attached children are seen.
		super(0, 0, pTextureRegionOn.getWidth(), pTextureRegionOn.getHeight(), TexureManager.TRANSPARENCY);

		this.mId = pID;
		this.mOnSprite = new Sprite(0, 0, pTextureRegionOn);
		this.mOffSprite = new Sprite(0, 0, pTextureRegionOff);
		this.attachChild(this.mOnSprite);
		this.attachChild(this.mOffSprite);
		// A new item always starts in the on state.
		this.setToggled(true);
	}

	public boolean isToggled() {
		return this.mToggled;
	}

	/**
	 * Exactly one of the two child sprites is visible at a time.
	 */
	public void setToggled(boolean toggled) {
		this.mToggled = toggled;
		if (this.mToggled) {
			this.mOnSprite.setVisible(true);
			this.mOffSprite.setVisible(false);
		} else {
			this.mOnSprite.setVisible(false);
			this.mOffSprite.setVisible(true);
		}
	}

	@Override
	public int getID() {
		return this.mId;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}

	@Override
	public void reset() {
		// Applies the stored state again after the base reset, so the toggle keeps its value.
		super.reset();
		setToggled(this.mToggled);
	}

}
