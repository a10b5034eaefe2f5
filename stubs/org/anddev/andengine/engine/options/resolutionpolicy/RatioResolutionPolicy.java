// Stand-in for AndEngine's RatioResolutionPolicy (engine stand-in, see README): nothing here owns a surface to size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
