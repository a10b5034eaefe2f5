// Stand-in for AndEngine's AlphaMenuAnimator (engine stand-in, see README): items stacked and centred, then shown opaque.
package org.anddev.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator {
	private final float mMenuItemSpacing;

	public AlphaMenuAnimator() {
		this(0);
	}

	public AlphaMenuAnimator(final float pMenuItemSpacing) {
		this.mMenuItemSpacing = pMenuItemSpacing;
	}

	/** Items top to bottom, each centred across the camera, the column centred down it; all transparent. */
	public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		float height = 0;
		for(final IMenuItem menuItem : pMenuItems) {
			height += menuItem.getHeightScaled();
		}
		height += this.mMenuItemSpacing * (pMenuItems.size() - 1);
		float y = (pCameraHeight - height) / 2;
		for(final IMenuItem menuItem : pMenuItems) {
			menuItem.setPosition((pCameraWidth - menuItem.getWidthScaled()) / 2, y);
			menuItem.setAlpha(0);
			y += menuItem.getHeightScaled() + this.mMenuItemSpacing;
		}
	}

	/** The items end fully opaque; this stand-in shows them at once. */
	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		for(final IMenuItem menuItem : pMenuItems) {
			menuItem.setAlpha(1);
		}
	}
}
