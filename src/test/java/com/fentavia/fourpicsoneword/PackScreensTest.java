/*
 * Tests the pack, level and word selection screens built from bundled pack data. Progress is
 * written straight to preferences with Play.solve. A result is then delivered with receiveResult
 * to check that each screen refreshes on return. The small helpers read a row's text, find a
 * thumbnail by word index and test its check mark.
 */
package com.fentavia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The packs, levels and words screens. */
@RunWith(RobolectricTestRunner.class)
public class PackScreensTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryScreenListsPacksAndOpensOne() {
		CategorySelectActivity screen = Robolectric.setupActivity(CategorySelectActivity.class);
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.categoryList);
		// Two pack rows, in pack order. Tapping the second row passes pack 2, so the extra carries
		// the pack's id.
		assertEquals(2, list.getChildCount());
		assertEquals("Classic", text(list.getChildAt(0), R.id.packName));
		assertEquals("Everyday words", text(list.getChildAt(0), R.id.packDescription));
		assertEquals("Close up", text(list.getChildAt(1), R.id.packName));
		assertEquals(R.drawable.ico_close_up, shadowOf(((ImageView) list.getChildAt(1)
				.findViewById(R.id.packImage)).getDrawable()).getCreatedFromResId());
		list.getChildAt(1).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LevelSelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("pack", 0));
	}

	@Test
	public void levelBoxesShowProgressAndLocks() {
		// On fresh data only level 0 of pack 1 is open: its box is red and clickable, while level
		// 1 is gray and not clickable.
		LevelSelectActivity screen = Robolectric.buildActivity(LevelSelectActivity.class,
				new Intent().putExtra("pack", 1)).setup().get();
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.levelList);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("Easy", text(first, R.id.levelText));
		assertEquals(R.drawable.lvl_red, shadowOf(first.findViewById(R.id.levelText).getBackground()).getCreatedFromResId());
		assertTrue(first.isClickable());
		assertEquals(R.drawable.lvl_gray, shadowOf(second.findViewById(R.id.levelText).getBackground()).getCreatedFromResId());
		assertFalse(second.isClickable());

		first.performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(WordSelectActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.intent.getIntExtra("pack", 0));
		// The default of -1 keeps a missing level extra from passing as level 0.
		assertEquals(0, started.intent.getIntExtra("level", -1));

		// Progress made while away shows on return.
		Play.solve(RuntimeEnvironment.getApplication(), 1, 0, 0, 1, 2);
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		// Three words at 1000 each give score 3000, 3 of 10 words and 30%, and the progress bar
		// holds the same 30.
		assertEquals("3000", text(first, R.id.scoreText));
		assertEquals("3/10", text(first, R.id.wordsText));
		assertEquals("30%", text(first, R.id.progressText));
		assertEquals(30, ((ProgressBar) first.findViewById(R.id.levelProgress)).getProgress());

		// The other seven words make 10 of 10, so the box reads 100% and turns green.
		Play.solve(RuntimeEnvironment.getApplication(), 1, 0, 3, 4, 5, 6, 7, 8, 9);
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("100%", text(first, R.id.progressText));
		assertEquals(R.drawable.lvl_green, shadowOf(first.findViewById(R.id.levelText).getBackground()).getCreatedFromResId());
	}

	private WordSelectActivity words() {
		// Pack 2 level 1 is the ten-word level that LevelRulesTest reads from closeup/thumbs1.jpg.
		return Robolectric.buildActivity(WordSelectActivity.class,
				new Intent().putExtra("pack", 2).putExtra("level", 1)).setup().get();
	}

	private static View thumb(WordSelectActivity screen, int word) {
		// Thumbnail cells carry their word index as view id, so findViewById(word) finds that
		// word's cell.
		return screen.findViewById(R.id.imageTable).findViewById(word);
	}

	private static boolean checked(WordSelectActivity screen, int word) {
		return thumb(screen, word).findViewById(R.id.checked).getVisibility() == View.VISIBLE;
	}

	@Test
	public void wordScreenShowsTenThumbnailsWithChecks() {
		Play.solve(RuntimeEnvironment.getApplication(), 2, 1, 4);
		WordSelectActivity screen = words();
		ViewGroup table = (ViewGroup) screen.findViewById(R.id.imageTable);
		// Ten thumbnails laid out as rows of 4, 3, 2 and 1.
		assertEquals(4, table.getChildCount());
		for (int row = 0; row < 4; row++) {
			assertEquals(4 - row, ((ViewGroup) table.getChildAt(row)).getChildCount());
		}
		assertTrue(checked(screen, 4));
		assertFalse(checked(screen, 7));

		thumb(screen, 7).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.intent.getIntExtra("pack", 0));
		assertEquals(1, started.intent.getIntExtra("level", 0));
		// The word extra is the tapped cell's index, 7.
		assertEquals(7, started.intent.getIntExtra("word", 0));

		Play.solve(RuntimeEnvironment.getApplication(), 2, 1, 7);
		// Word 7 is stored as solved while the game is away, and its check mark appears once the
		// result arrives.
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(checked(screen, 7));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void wordScreenCutsTheDoubleSheetAtDensityTwo() {
		// xhdpi is density 2, so the screen cuts from the @x2 sheet. The thumbnail is 120 pixels
		// wide, a quarter of that sheet's 480.
		ImageView image = (ImageView) thumb(words(), 0).findViewById(R.id.thumbImage);
		// The @x2 sheet is 480 pixels wide, the plain one 240.
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
