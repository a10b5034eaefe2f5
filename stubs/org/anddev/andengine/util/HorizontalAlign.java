// Stand-in for AndEngine's HorizontalAlign (engine stand-in, see README).
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
