/*
 * Checks that Utils.openMarket starts a view intent for the game's store page. When no activity
 * can take the intent, the ActivityNotFoundException is logged under the MAGIC_PEN tag rather than
 * thrown.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void openMarketViewsTheStorePageAndLogsAFailure() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.openMarket(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store id has no .pro suffix, unlike this package's name.
		assertEquals("market://details?id=com.jalneVio.magicPen", intent.getDataString());

		// This wrapper throws from startActivity to imitate a device with no store app.
		Utils.openMarket(new ContextWrapper(activity) {
			@Override
			public void startActivity(Intent pIntent) {
				throw new ActivityNotFoundException("no store");
			}
		});
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("MAGIC_PEN").get(0);
		assertTrue(item.throwable instanceof ActivityNotFoundException);
	}
}
