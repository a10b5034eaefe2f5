/*
 * Confirmation dialog scene that centres a background, a message and two buttons inside the camera
 * view. The layout method does all of the positioning. It runs at construction, after back and
 * after each message change, so the text stays centred when its width changes. Clicks reach the
 * scene's listener as the two button IDs.
 */
package com.jalneVio.magicPen.views;

import com.jalneVio.magicPen.pro.MagicpenActivity;
import com.jalneVio.magicPen.pro.TexureManager;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.HorizontalAlign;

public class YesNoDialog extends MenuScene {
	public static final int YES_BUTTON_ID = 200;
	public static final int NO_BUTTON_ID = 201;

	private int mWidth;
	private int mHeight;
	private String mMessage;
	private Sprite mBackground;
	private ChangeableText mMessageText;
	SpriteMenuItem mYesButton;
	SpriteMenuItem mNoButton;

	public YesNoDialog(Camera pCamera, int width, int height, Sprite background) {
		super(pCamera);
		this.mMessage = "";
		this.mWidth = width;
		this.mHeight = height;
		this.mBackground = background;

		this.addItems(pCamera);
		// With the background disabled, the scene underneath stays visible around the dialog box.
		this.setBackgroundEnabled(false);
	}

	private void addItems(final Camera pCamera) {
		// Create the menu items
		this.mMessageText = new ChangeableText(0, 0, MagicpenActivity.SmallFont, this.mMessage, HorizontalAlign.CENTER, 100);
		mYesButton = new SpriteMenuItem(YES_BUTTON_ID, TexureManager.YES_BUTTON);
		mNoButton = new SpriteMenuItem(NO_BUTTON_ID, TexureManager.NO_BUTTON);

		// Attach the items to the menu
		this.attachChild(this.mBackground);
		this.attachChild(this.mMessageText);
		this.addMenuItem(mYesButton);
		this.addMenuItem(mNoButton);
		layout();
	}

	/**
	 * Example with an 800×480 camera and a 400×240 dialog: offsets are 200 and 120, the message y
	 * is 80 + 120 = 200, and both buttons have y = 160 + 120 = 280. The yes button's x is 80 + 200
	 * = 280, and the no button's x is 320 + 200 − 128 = 392.
	 */
	public void layout() {
		float xOffset = (mCamera.getWidthRaw() - this.mWidth) / 2;
		float yOffset = (mCamera.getHeightRaw() - this.mHeight) / 2;
		this.mBackground.setPosition(xOffset, yOffset);
		float x = (mCamera.getWidthRaw() - this.mMessageText.getWidthScaled()) / 2;
		this.mMessageText.setPosition(x, this.mHeight / 3 + yOffset);
		// mWidth and mHeight are ints, so these divisions drop any fraction before the offset is
		// added.
		this.mYesButton.setPosition(this.mWidth / 5 + xOffset, this.mHeight * 2 / 3 + yOffset);
		this.mNoButton.setPosition(this.mWidth * 4 / 5 + xOffset - 128, this.mHeight * 2 / 3 + yOffset);
	}

	@Override
	public void back() {
		super.back();
		// Positions are applied again after the base back handling.
		layout();
	}

	public int getWidth() {
		return this.mWidth;
	}

	/**
	 * The size setters do not call layout, so it must be called afterwards for a new size to take
	 * effect.
	 */
	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public String getMessage() {
		return this.mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
		this.mMessageText.setText(this.mMessage);
		layout();
	}

}
