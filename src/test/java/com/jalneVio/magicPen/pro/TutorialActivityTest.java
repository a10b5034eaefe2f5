/*
 * Walks the tutorial's pages forwards and back with its buttons, checking the instruction text,
 * label image and video on each page, then checks that Play finishes the activity. Pages run from
 * 1 to 8; Next on page 8 and Prev on page 1 leave the page unchanged.
 */
package com.jalneVio.magicPen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void pagesWalkWithinOneToEightAndPlayCloses() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		assertPage(activity, 1);

		for (int page = 2; page <= 8; page++) {
			activity.getBtnNext().performClick();
			assertPage(activity, page);
		}
		activity.getBtnNext().performClick();
		assertPage(activity, 8);

		for (int page = 7; page >= 1; page--) {
			activity.getBtnPrev().performClick();
			assertPage(activity, page);
		}
		activity.getBtnPrev().performClick();
		assertPage(activity, 1);

		activity.getBtnPlay().performClick();
		assertTrue(activity.isFinishing());
	}

	private static void assertPage(TutorialActivity activity, int page) {
		TextView instruction = (TextView) activity.findViewById(R.id.Instruction);
		// texts[0] is null because pages start at 1. Each other entry is a word that the page's
		// instruction has to contain, ignoring case.
		String[] texts = { null, "draw", "circle", "pin", "hinge", "delete", "zoom", "toolbar", "target" };
		// Each page's resources are found by offset from the first one, so the instruction
		// strings, label drawables and raw videos need consecutive ids. Page 3, for example, reads
		// tutorial_instruction1 + 2.
		String expected = activity.getString(R.string.tutorial_instruction1 + page - 1);
		assertEquals(expected, instruction.getText().toString());
		assertTrue(expected, expected.toLowerCase().contains(texts[page]));

		ImageView label = activity.getLabel();
		assertEquals(R.drawable.tut1_label + page - 1, shadowOf(label.getDrawable()).getCreatedFromResId());

		VideoView video = (VideoView) activity.findViewById(R.id.video);
		assertEquals("android.resource://com.jalneVio.magicPen.pro/" + (R.raw.tut1 + page - 1),
				shadowOf(video).getVideoURIString());
		// The page's video has already been started.
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
