/*
 * Lays out menu items in a grid inside the rectangle given to the constructor, with a set number
 * of items per row, and starts each item fully transparent. The last item in the list is treated
 * as a close button and is placed outside the grid. The fade itself comes from the inherited
 * animation building.
 */
package com.jalneVio.magicPen.views;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class LevelSelectAnimator extends AlphaMenuAnimator {
	private static final float ALPHA_FROM = 0;

	private float mX, mY, mWidth, mHeight;
	private int mNumRow;

	public LevelSelectAnimator(final float x, final float y, final float width, final float height, final int numRow) {
		this.mNumRow = 1;
		this.mX = x;
		this.mY = y;
		this.mWidth = width;
		this.mHeight = height;
		this.mNumRow = numRow;
	}

	@Override
	public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		float x;
		float y;

		// Calculate the xStep and yStep
		int numItems = pMenuItems.size() - 1;
		// Rounds up, so a partly filled last row still gets its own row: with 10 items and 4 per
		// row, 10 / 4 = 2 with remainder 2, giving 3 rows.
		int yCount = numItems / this.mNumRow;
		if (numItems % this.mNumRow != 0) {
			yCount++;
		}
		// Each grid cell is xStep wide and yStep high; every item is centred in its cell using its
		// scaled size.
		final float xStep = this.mWidth / this.mNumRow;
		final float yStep = this.mHeight / yCount;

		int itemX = 0;
		x = 0;
		y = 0;
		// Set the positions of the menu items
		for (int i = 0; i < numItems; i++) {
			final IMenuItem menuItem = pMenuItems.get(i);

			float xOffset = (xStep - menuItem.getWidthScaled()) / 2;
			float yOffset = (yStep - menuItem.getHeightScaled()) / 2;

			menuItem.setPosition(this.mX + x + xOffset, this.mY + y + yOffset);
			menuItem.setAlpha(ALPHA_FROM);

			itemX++;
			// After the last item of a row, x goes back to the left edge and y moves down one
			// cell.
			if (itemX >= this.mNumRow) {
				itemX = 0;
				x = 0;
				y += yStep;
			} else {
				x += xStep;
			}
		}

		// Set the position of the close button (last item)
		final IMenuItem closeButton = pMenuItems.get(numItems);
		// The close button's x depends only on the grid width, not on mX, and it sits one and a
		// half of its own heights above the grid's top edge.
		closeButton.setPosition(this.mWidth + closeButton.getHeight() / 2, this.mY - 3 * closeButton.getHeight() / 2);
	}

	public int getNumRow() {
		return this.mNumRow;
	}

	public void setNumRow(int numRow) {
		this.mNumRow = numRow;
	}
}
