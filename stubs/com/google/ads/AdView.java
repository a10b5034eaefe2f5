// Stand-in for the ad service's AdView (ads are not rebuilt, see README): a plain view that shows nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}
}
