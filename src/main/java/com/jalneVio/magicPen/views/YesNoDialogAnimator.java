/*
 * Menu animator whose two overrides both do nothing, so the dialog's buttons get no fade or
 * repositioning.
 */
package com.jalneVio.magicPen.views;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class YesNoDialogAnimator extends AlphaMenuAnimator{

	/**
	 * Do nothing
	 */
	@Override
	public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth,
			float pCameraHeight) {
	}

	@Override
	public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth,
			float pCameraHeight) {	
	}

}
