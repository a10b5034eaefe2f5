// Stand-in for AndEngine's FontManager (engine stand-in, see README): the set of loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			this.mFontsLoaded.add(font);
		}
	}
}
