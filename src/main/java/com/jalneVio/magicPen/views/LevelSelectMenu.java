/*
 * Menu scene for level selection that can mark a level as done by treating the item at that index
 * as a level button.
 */
package com.jalneVio.magicPen.views;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.menu.MenuScene;

public class LevelSelectMenu extends MenuScene {

	public LevelSelectMenu(Camera pCamera) {
		super(pCamera);
	}

	public void setLevelComplete(int level, boolean complete) {
		// The level is used directly as a list index.
		LevelMenuItem menuItem = (LevelMenuItem) this.mMenuItems.get(level);
		menuItem.setComplete(complete);
	}

}
