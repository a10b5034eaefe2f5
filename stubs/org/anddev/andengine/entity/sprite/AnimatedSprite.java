// Stand-in for AndEngine's AnimatedSprite (engine stand-in, see README): shows its tiles in turn.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private long mFrameDurationMs;
	private float mFrameSecondsElapsed;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	/** Loops over every tile, each shown for the given milliseconds. */
	public void animate(final long pFrameDurationEach) {
		this.mFrameDurationMs = pFrameDurationEach;
		this.mFrameSecondsElapsed = 0;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(this.mFrameDurationMs > 0) {
			this.mFrameSecondsElapsed += pSecondsElapsed;
			final float frameSeconds = this.mFrameDurationMs / 1000f;
			while(this.mFrameSecondsElapsed >= frameSeconds) {
				this.mFrameSecondsElapsed -= frameSeconds;
				this.mCurrentTileIndex = (this.mCurrentTileIndex + 1) % ((TiledTextureRegion) this.mTextureRegion).getTileCount();
			}
		}
	}
}
