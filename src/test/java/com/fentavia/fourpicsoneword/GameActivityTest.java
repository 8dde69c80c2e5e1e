/*
 * Robolectric tests that drive GameActivity through the Play helper: they start a word, tap
 * letters, advance the main looper, then read views, coins and stored preferences. Private members
 * (loadingThread, randomizeWord) are reached through reflection. Ad callbacks leave no view
 * change, so they are counted from captured log lines.
 */
package com.fentavia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavia.fourpicsoneword.game.LevelFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Play, unlock, zoom, interstitial, and the rules the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void playingAWord() throws Exception {
		// Word index 1 shows as "Easy-2", and after Next word index 2 shows as "Easy-3", so the
		// label counts words from 1.
		GameActivity game = Play.start(1, 0, 1);
		assertEquals("Easy-2", ((TextView) game.findViewById(R.id.levelText)).getText().toString());
		for (int id : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
			assertNotNull(((ImageView) game.findViewById(id)).getDrawable());
		}
		// The answer row has one box per letter, "_" while empty. The two button rows together
		// hold ten letters.
		assertEquals("___", Play.answer(game));
		assertEquals(10, Play.buttons(game).length());

		Play.type(game, "DO");
		assertEquals("DO_", Play.answer(game));
		// A tapped answer letter flies back.
		((View) game.findViewById(R.id.letterBox).findViewById(R.id.letter).getParent()).performClick();
		// settle lets the flying letter's animation finish before the rows are read.
		Play.settle();
		assertEquals("_O_", Play.answer(game));
		// getWord joins only the filled answer boxes, so removing D from the first box leaves "O"
		// with no gap.
		assertEquals("O", game.letters.getWord());
		Play.type(game, "D");

		// A full wrong word turns the frame red, then its last letter goes back.
		Play.button(game, Play.wrongLetter(game)).performClick();
		// Polls up to 40 times at 50 ms, about two seconds of looper time. The red frame shows
		// only for a while before the last letter is sent back, so a single long idle could miss
		// it.
		boolean red = false;
		for (int i = 0; i < 40 && !red; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			red = Play.background(game, R.id.letterFrame) == R.drawable.in_game_indicator_red;
		}
		assertTrue(red);
		Play.settle();
		assertEquals("DO_", Play.answer(game));
		assertEquals(R.drawable.in_game_indicator_blue, Play.background(game, R.id.letterFrame));
		// Eight of ten buttons still hold a letter: D and O sit in the answer, and the wrong
		// letter has come back.
		assertEquals(8, Play.buttons(game).replace("_", "").length());

		Play.type(game, "G");
		assertEquals(R.drawable.in_game_indicator_green, Play.background(game, R.id.letterFrame));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.buttonBox).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.scoreBox).getVisibility());
		// 1050 is 50 more than the 1000 that Play.coins falls back to when no balance is stored.
		// The saved entry reads score 1000, one word solved, active, and solved word index 1, in
		// the format LevelRulesTest parses.
		assertEquals("1050", ((TextView) game.findViewById(R.id.scoreText)).getText().toString());
		assertEquals(1050, Play.coins(game));
		assertEquals("1000,1,1,1", game.getSharedPreferences(Play.PREFS, 0).getString("level/1/0", ""));

		game.findViewById(R.id.nextButton).performClick();
		Play.settle();
		assertEquals("Easy-3", ((TextView) game.findViewById(R.id.levelText)).getText().toString());
		assertEquals("___", Play.answer(game));
		game.findViewById(R.id.menuButton).performClick();
		// The menu button finishes the game activity rather than starting another screen.
		assertTrue(game.isFinishing());

		// A solved word opens filled in, and solving it again gives nothing.
		GameActivity again = Play.start(1, 0, 1);
		assertEquals("DOG", Play.answer(again));
		assertEquals(R.drawable.in_game_indicator_green, Play.background(again, R.id.letterFrame));
		// Play.coins reads shared preferences, so this checks the stored balance rather than the
		// coin text view.
		assertEquals(1050, Play.coins(again));
		assertEquals(1000, LevelFactory.getLevel(again, 1, 0).score);
	}

	@Test
	public void nextAfterTheLastWordLeaves() throws Exception {
		// Word index 9 is the last of this ten-word level, so Next has nowhere to go and finishes
		// the activity.
		GameActivity game = Play.start(1, 0, 9);
		Play.type(game, game.currentWord);
		game.findViewById(R.id.nextButton).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void nextWhileEarlierPicturesStillLoadShowsTheNewWordsPictures() throws Exception {
		GameActivity game = Play.start(1, 0, 0);
		Play.type(game, game.currentWord);
		// The old bitmap is kept only to compare identity once Next has run.
		Object old = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.image1)).getDrawable()).getBitmap();
		// A thread that sleeps 200 ms is planted as the private loadingThread, standing for an
		// earlier picture load still running when Next is tapped.
		Thread loading = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		});
		loading.start();
		Field field = GameActivity.class.getDeclaredField("loadingThread");
		field.setAccessible(true);
		field.set(game, loading);
		game.findViewById(R.id.nextButton).performClick();
		// Real sleeps let the background thread run, while idle() drains the work it posts to the
		// main looper. The loop stops when image1's bitmap changes or after 100 rounds, about one
		// second.
		for (int i = 0; i < 100 && ((BitmapDrawable) ((ImageView) game.findViewById(R.id.image1)).getDrawable()).getBitmap() == old; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame(old, ((BitmapDrawable) ((ImageView) game.findViewById(R.id.image1)).getDrawable()).getBitmap());
	}

	@Test
	public void fifthWordUnlocksTheNextLevel() throws Exception {
		// Starts at word 4 and stores words 0 to 3 as solved, so typing this word makes the fifth
		// solved word of level 0. The test expects that to unlock level 1 with a toast and the
		// unlocked sound.
		GameActivity game = Play.start(1, 0, 4);
		Play.solve(game, 1, 0, 0, 1, 2, 3);
		Play.type(game, game.currentWord);
		assertEquals("Level Medium unlocked!", ShadowToast.getTextOfLatestToast());
		assertTrue(LevelFactory.getLevel(game, 1, 1).active);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.unlocked));
	}

	@Test
	public void lastLevelUnlocksNothing() throws Exception {
		// Here the fifth solve in level 1 of pack 1 raises its solved count to 5, yet the test
		// expects no toast at all.
		GameActivity game = Play.start(1, 1, 4);
		Play.solve(game, 1, 1, 0, 1, 2, 3);
		Play.type(game, game.currentWord);
		assertEquals(5, LevelFactory.getLevel(game, 1, 1).solved);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void tapOnAPictureZoomsIt() throws Exception {
		// Tapping a picture must show the zoomer holding the very same bitmap object, checked with
		// assertSame. Tapping the zoomer hides it.
		GameActivity game = Play.start(1, 0, 0);
		View zoomer = game.findViewById(R.id.zoomer);
		ImageView picture = (ImageView) game.findViewById(R.id.image3);
		picture.performClick();
		assertEquals(View.VISIBLE, zoomer.getVisibility());
		assertSame(((BitmapDrawable) picture.getDrawable()).getBitmap(),
				((BitmapDrawable) ((ImageView) game.findViewById(R.id.zoomImage)).getDrawable()).getBitmap());
		zoomer.performClick();
		assertEquals(View.INVISIBLE, zoomer.getVisibility());
	}

	/**
	 * Counts captured log lines for a tag whose message matches exactly.
	 */
	private static long logs(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void rightAnswerShowsTheLoadedInterstitialElseLoadsOne() throws Exception {
		GameActivity game = Play.start(1, 0, 0);
		// Counts are cumulative across the test: one interstitial has loaded by the time the game
		// starts, and the first solve shows and dismisses it.
		assertEquals(1, logs("MyActivity", "onAdLoaded"));
		Play.type(game, game.currentWord);
		assertEquals(1, logs("TAG", "The ad was shown."));
		assertEquals(1, logs("TAG", "The ad was dismissed."));

		game.findViewById(R.id.nextButton).performClick();
		Play.settle();
		Play.type(game, game.currentWord);
		// Still one shown: with the first ad used up, the second solve loads a new ad (two loads)
		// instead of showing one.
		assertEquals(1, logs("TAG", "The ad was shown."));
		assertEquals(2, logs("MyActivity", "onAdLoaded"));
	}

	@Test
	public void buttonsHoldTheWordsLettersOnceAndNoOtherLetterOfIt() throws Exception {
		GameActivity game = Play.start(1, 0, 0);
		// randomizeWord is private, so it is called through reflection. It returns the button
		// letters as a String array of length ten.
		Method randomize = GameActivity.class.getDeclaredMethod("randomizeWord", String.class);
		randomize.setAccessible(true);
		// Each word keeps repeated letters. Removing one occurrence per word letter must leave 10
		// minus the word's length letters, none found in the word. APPLE, for example, leaves five
		// fillers without A, P, L or E, and TOOTHBRUSH fills all ten buttons. Twenty runs each
		// cover the randomness.
		for (String word : new String[] {"TOOTHBRUSH", "APPLE", "EYE"}) {
			for (int run = 0; run < 20; run++) {
				String letters = String.join("", (String[]) randomize.invoke(game, word));
				assertEquals(10, letters.length());
				String others = letters;
				for (char c : word.toCharArray()) {
					others = others.replaceFirst(String.valueOf(c), "");
				}
				assertEquals(10 - word.length(), others.length());
				for (char c : others.toCharArray()) {
					assertFalse(word + " " + letters, word.indexOf(c) >= 0);
				}
			}
		}
		// On the running game, the buttons for word 0 must hold C, A and T exactly once each.
		assertEquals("ACT", Play.sorted(Play.buttons(game).replaceAll("[^CAT]", "")));
	}

	@Test
	public void aTapWhileALetterFliesIsDropped() throws Exception {
		// U is tapped while S is still flying. After settling only S is placed, U stays among the
		// buttons, and the animator reports no movement, so the second tap was dropped rather than
		// queued.
		GameActivity game = Play.start(1, 0, 2);
		Play.button(game, 'S').performClick();
		Play.button(game, 'U').performClick();
		Play.settle();
		assertEquals("S__", Play.answer(game));
		assertTrue(Play.buttons(game).contains("U"));
		assertFalse(game.animator.isMoving());
	}
}
