package com.fentavia.fourpicsoneword;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Test helper: drives GameActivity the way a player does, and reads what it shows. */
final class Play {
	private Play() {
	}

	static final String PREFS = "com.fentavia.fourpicsoneword";

	/** Starts GameActivity as WordSelectActivity does, and waits for the four pictures. */
	static GameActivity start(int pack, int level, int word) throws InterruptedException {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent()
				.putExtra("pack", pack).putExtra("level", level).putExtra("word", word)).setup().get();
		for (int i = 0; i < 100 && ((ImageView) game.findViewById(R.id.image4)).getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		return game;
	}

	/** Lets every flight, delayed undo and ad callback run to its end. */
	static void settle() {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	/** The letters of a row of boxes, "_" for an empty box. */
	static String letters(GameActivity game, int... rows) {
		StringBuilder sb = new StringBuilder();
		for (int row : rows) {
			ViewGroup box = (ViewGroup) game.findViewById(row);
			for (int i = 0; i < box.getChildCount(); i++) {
				LetterView l = (LetterView) box.getChildAt(i).findViewById(R.id.letter);
				sb.append(l == null ? "_" : l.getLetter());
			}
		}
		return sb.toString();
	}

	static String answer(GameActivity game) {
		return letters(game, R.id.letterBox);
	}

	static String buttons(GameActivity game) {
		return letters(game, R.id.buttonBox1, R.id.buttonBox2);
	}

	/** The letters of s in order, without gaps. */
	static String sorted(String s) {
		char[] c = s.replace("_", "").toCharArray();
		java.util.Arrays.sort(c);
		return new String(c);
	}

	/** The box of the first letter button holding c. */
	static View button(GameActivity game, char c) {
		int i = buttons(game).indexOf(c);
		ViewGroup row = (ViewGroup) game.findViewById(i < 5 ? R.id.buttonBox1 : R.id.buttonBox2);
		return row.getChildAt(i % 5);
	}

	/** Taps the letter buttons for text and lets each letter land. */
	static void type(GameActivity game, String text) {
		for (char c : text.toCharArray()) {
			button(game, c).performClick();
			settle();
		}
	}

	/** A button letter that is not in the word. */
	static char wrongLetter(GameActivity game) {
		for (char c : buttons(game).toCharArray()) {
			if (c != '_' && game.currentWord.indexOf(c) < 0) {
				return c;
			}
		}
		throw new AssertionError("no wrong letter");
	}

	static int background(GameActivity game, int id) {
		return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Stores words as solved in a level, as GameActivity.saveWord does. */
	static void solve(android.content.Context ctx, int pack, int level, int... words) {
		com.fentavia.fourpicsoneword.game.LevelData data =
				com.fentavia.fourpicsoneword.game.LevelFactory.getLevelData(ctx, pack, level);
		com.fentavia.fourpicsoneword.game.LevelScore score = data.getLevel(ctx);
		for (int word : words) {
			score.addPicture(word, 1000);
		}
		data.setLevel(ctx, score);
	}

	static int coins(android.content.Context ctx) {
		return ctx.getSharedPreferences(PREFS, 0).getInt("coins", 1000);
	}
}
