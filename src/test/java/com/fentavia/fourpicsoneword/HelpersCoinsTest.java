/*
 * Tests buying hints with coins in the game and earning coins from a rewarded ad. The help helper
 * opens HelpersActivity from the game's result request, clicks one view, and feeds the result back
 * to the game when that click finished the helpers screen. Balances are set and read directly in
 * shared preferences, and private ad state is replaced through reflection.
 */
package com.fentavia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Hints and coins. */
@RunWith(RobolectricTestRunner.class)
public class HelpersCoinsTest {

	/**
	 * commit writes synchronously, so the new balance is stored before the next help call reads
	 * it.
	 */
	private static void setCoins(Activity ctx, int coins) {
		ctx.getSharedPreferences(Play.PREFS, 0).edit().putInt("coins", coins).commit();
	}

	/** Opens the helpers screen from the game, taps one of its views and hands its result back. */
	private static HelpersActivity help(GameActivity game, int view) {
		game.findViewById(R.id.helpButton).performClick();
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		HelpersActivity helpers = Robolectric.buildActivity(HelpersActivity.class, started.intent).setup().get();
		helpers.findViewById(view).performClick();
		// Only a finishing helpers screen has a result to deliver. The coins view starts another
		// screen instead, so the game gets nothing.
		if (helpers.isFinishing()) {
			shadowOf(game).receiveResult(started.intent, shadowOf(helpers).getResultCode(),
					shadowOf(helpers).getResultIntent());
			Play.settle();
		}
		return helpers;
	}

	@Test
	public void helpersRevealRemoveCloseAndCoins() throws Exception {
		GameActivity game = Play.start(1, 0, 1);
		// Each hint costs 100 here: reveal takes 1000 to 900 and places D. Remove then takes 900
		// to 800 and leaves only G and O, the letters the answer still needs. Close returns
		// without changing letters or coins.
		help(game, R.id.reveal);
		assertEquals("D__", Play.answer(game));
		assertEquals(900, Play.coins(game));
		assertEquals("900", ((TextView) game.findViewById(R.id.coinText)).getText().toString());

		help(game, R.id.remove);
		assertEquals("GO", Play.sorted(Play.buttons(game)));
		assertEquals(800, Play.coins(game));

		help(game, R.id.close);
		assertEquals("D__", Play.answer(game));
		assertEquals(800, Play.coins(game));

		HelpersActivity helpers = help(game, R.id.coins);
		// The coins view starts GetCoinsActivity rather than returning a hint result.
		assertEquals(GetCoinsActivity.class.getName(),
				shadowOf(helpers).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tooFewCoinsChangeNothingAndAnEqualBalancePays() throws Exception {
		GameActivity game = Play.start(1, 0, 1);
		// 99 is one short of the 100 price, so reveal and remove are both refused, and the board
		// and balance stay put. A balance of exactly 100 then pays for remove, leaving 0.
		setCoins(game, 99);
		help(game, R.id.reveal);
		help(game, R.id.remove);
		assertEquals("___", Play.answer(game));
		assertEquals(10, Play.buttons(game).length());
		assertEquals(99, Play.coins(game));

		setCoins(game, 100);
		help(game, R.id.remove);
		assertEquals(0, Play.coins(game));
	}

	@Test
	public void revealSendsAWrongFirstLetterBackAndLandsTheRightOne() throws Exception {
		GameActivity game = Play.start(1, 0, 1);
		// The wrong letter sits in the first box when reveal places D there. It must fly back, so
		// nine buttons stay filled: ten, minus the wrong letter, back to ten, minus D.
		char wrong = Play.wrongLetter(game);
		Play.type(game, String.valueOf(wrong));
		help(game, R.id.reveal);
		assertEquals("D__", Play.answer(game));
		assertTrue(Play.buttons(game).indexOf(wrong) >= 0);
		assertEquals(9, Play.buttons(game).replace("_", "").length());
		assertFalse(game.animator.isMoving());
	}

	@Test
	public void watchingTheRewardedAdAddsCoinsShownOnReturn() {
		// The category screen starts at 1000 and asks GetCoinsActivity for a result. settle lets
		// its ad load, and the installGame tap pays 500, making 1500. The result is delivered as
		// cancelled with no intent, yet the label still refreshes.
		CategorySelectActivity screen = Robolectric.setupActivity(CategorySelectActivity.class);
		TextView balance = (TextView) screen.findViewById(R.id.coinText);
		assertEquals("1000", balance.getText().toString());
		screen.findViewById(R.id.coinButton).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Android hands a result back only to a request code of 0 or more.
		assertTrue(started.requestCode >= 0);
		GetCoinsActivity coins = Robolectric.buildActivity(GetCoinsActivity.class, started.intent).setup().get();
		Play.settle();
		coins.findViewById(R.id.installGame).performClick();
		assertEquals(1500, Play.coins(coins));
		coins.findViewById(R.id.close).performClick();
		assertTrue(coins.isFinishing());
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("1500", balance.getText().toString());
	}

	@Test
	public void anAdThatFailsToShowIsDroppedSoTheNextTapLoadsANewOne() throws Exception {
		GetCoinsActivity coins = Robolectric.buildActivity(GetCoinsActivity.class).setup().get();
		Play.settle();
		RewardedAd failing = new RewardedAd() {
			private FullScreenContentCallback callback;

			@Override
			public void setFullScreenContentCallback(FullScreenContentCallback callback) {
				this.callback = callback;
			}

			@Override
			public void show(Activity activity, OnUserEarnedRewardListener listener) {
				callback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
			}
		};
		// mRewardedAd is private, so reflection swaps the loaded ad for the failing one.
		Field field = GetCoinsActivity.class.getDeclaredField("mRewardedAd");
		field.setAccessible(true);
		field.set(coins, failing);
		coins.findViewById(R.id.installGame).performClick();
		assertEquals(1000, Play.coins(coins));
		coins.findViewById(R.id.installGame).performClick();
		// After the second tap and a settle, a third tap pays 500, so the failed ad does not block
		// later rewards.
		Play.settle();
		coins.findViewById(R.id.installGame).performClick();
		assertEquals(1500, Play.coins(coins));
	}
}
