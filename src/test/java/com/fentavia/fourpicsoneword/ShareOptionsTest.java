/*
 * Tests the screenshot share path from the game and the options screen. Sharing goes through the
 * game's result request, and the post screen is built from the intent it received. The sound
 * toggle is checked through the game's shadowed SoundPool, and the reset confirmation through
 * Robolectric's latest AlertDialog.
 */
package com.fentavia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Share and options. */
@RunWith(RobolectricTestRunner.class)
public class ShareOptionsTest {

	@Test
	public void shareHandsTheScreenshotToFacebook() throws Exception {
		GameActivity game = Play.start(1, 0, 0);
		game.findViewById(R.id.facebookButton).performClick();
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(PostToFacebookActivity.class.getName(), started.getComponent().getClassName());
		byte[] png = started.getByteArrayExtra("image");
		// 0x89 followed by 'P' is how the PNG signature begins, so the extra holds PNG-encoded
		// bytes.
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);

		PostToFacebookActivity post = Robolectric.buildActivity(PostToFacebookActivity.class, started).setup().get();
		assertNotNull(((ImageView) post.findViewById(R.id.facebookImage)).getDrawable());
		post.findViewById(R.id.postButton).performClick();
		Intent share = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals("com.facebook.katana", share.getPackage());
		// A content scheme shows the image went through the media store rather than a file path.
		assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		assertTrue(post.isFinishing());
		Intent result = shadowOf(post).getResultIntent();
		// The result may be null or lack an "action" extra; either passes.
		assertFalse(result != null && result.hasExtra("action"));
	}

	@Test
	public void soundToggleSilencesTheGame() throws Exception {
		OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
		Button sound = (Button) options.findViewById(R.id.soundButton);
		assertEquals("Sound: on", sound.getText().toString());
		sound.performClick();
		assertEquals("Sound: off", sound.getText().toString());

		// The setting carries over to a game started afterwards: zooming, typing and solving play
		// none of the click, tap or correct sounds.
		GameActivity game = Play.start(1, 0, 0);
		game.findViewById(R.id.image1).performClick();
		Play.type(game, game.currentWord);
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.click));
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.tap));
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.correct));

		// A second tap turns sound back on.
		sound.performClick();
		assertEquals("Sound: on", sound.getText().toString());
	}

	/**
	 * Opens the reset dialog, checks its title, clicks the given button and lets any posted work
	 * run.
	 */
	private static void answerReset(OptionsActivity options, int button) {
		options.findViewById(R.id.resetButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Reset data", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		Play.settle();
	}

	@Test
	public void resetAsksThenClearsCoinsAndProgress() throws Exception {
		OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
		SharedPreferences prefs = options.getSharedPreferences(Play.PREFS, 0);
		// Seeds 40 coins, a full level 0 and a level 1 entry whose third field marks it active.
		prefs.edit().putInt("coins", 40).putString("level/1/0", "5000,5,1,0,1,2,3,4")
				.putString("level/1/1", "0,0,1").commit();

		answerReset(options, AlertDialog.BUTTON_NEGATIVE);
		// The negative button keeps both the coins and the level entries.
		assertEquals(40, prefs.getInt("coins", 1000));
		assertEquals("0,0,1", prefs.getString("level/1/1", ""));

		answerReset(options, AlertDialog.BUTTON_POSITIVE);
		// Reading with a default of 0 proves 1000 is actually stored, not a fallback. Level
		// entries are removed.
		assertEquals(1000, prefs.getInt("coins", 0));
		assertFalse(prefs.contains("level/1/0"));
		LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class,
				new Intent().putExtra("pack", 1)).setup().get();
		// Level rows carry their index as view id. After the reset level 1 is locked again despite
		// its stored active flag, and level 0 stays open.
		assertFalse(levels.findViewById(R.id.levelList).findViewById(1).isClickable());
		assertTrue(levels.findViewById(R.id.levelList).findViewById(0).isClickable());
	}
}
