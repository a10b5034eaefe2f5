// Stand-in for AndEngine's HUD (engine stand-in, see README): a camera scene drawn and touched over the game.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		super(null);
		this.setBackgroundEnabled(false);
	}
}
