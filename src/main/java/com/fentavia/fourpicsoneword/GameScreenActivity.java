/*
 * Base for the game screens, which shows a coin balance kept in shared preferences. Subclasses
 * should call setupToolbar after setContentView, because it looks up levelBar in the inflated
 * layout; screens without that bar keep toolbar null. addCoins and removeCoins then only store the
 * balance, and the display is refreshed later through updateCoins. Each coin operation reads the
 * stored balance, writes the new value with commit, and then redraws the toolbar text if one
 * exists.
 */
package com.fentavia.fourpicsoneword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the game screens: fullscreen window, fonts, click sound and the coin toolbar. Coins
 * live under key "coins" in preferences "com.fentavia.fourpicsoneword" and default to 1000; every
 * reader must use the same default.
 */
public class GameScreenActivity extends Activity {
	/**
	 * System UI flags for the sticky immersive fullscreen that the game screens keep.
	 */
	static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_FULLSCREEN;

	int click_sound;

	SoundPool soundPool;
	public GameScreenActivity()
	{		
		// The pool allows one stream, so at most one sound plays at a time. It is created per
		// activity instance and released in onDestroy.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);					
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set. Doing it here, before
		// subclasses call setContentView, keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		font1 = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
		font2 = Typeface.createFromAsset(this.getAssets(), "font2.ttf");
		
		loadSounds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	protected void loadSounds() {
		// The returned sound ID is what play() takes. SoundPool loads in the background, so a play
		// right after creation may be silent.
		click_sound = soundPool.load(this, R.raw.click, 1);

	}

	protected Typeface font1, font2;

	/**
	 * Recurses into every nested ViewGroup and sets font1 on each text-bearing leaf; font2 is
	 * loaded but not applied here.
	 */
	protected void setFonts(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup)
				setFonts((ViewGroup) child);
			else {
				if (child instanceof TextView) {
					TextView t = (TextView) child;
					t.setTypeface(font1);

				} else if (child instanceof Button) {
					Button b = (Button) child;
					b.setTypeface(font1);
				}
			}
		}
	}

	private FrameLayout toolbar;

	/**
	 * Returns silently when the layout has no levelBar. When the bar exists, the layout must also
	 * contain coinButton.
	 */
	protected void setupToolbar(String title) {
		toolbar = (FrameLayout) findViewById(R.id.levelBar);
		if (toolbar == null) {
			return;
		}

		((TextView) toolbar.findViewById(R.id.levelText)).setText(title);
		LinearLayout coinButton = (LinearLayout) findViewById(R.id.coinButton);
		coinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameScreenActivity.this, GetCoinsActivity.class);
				// For a result, so that the screen's onActivityResult shows the new balance.
				startActivityForResult(intent, 0);

			}
		});
		SharedPreferences preferences = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
		updateCoins(toolbar, preferences);

		Button backButton = (Button) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameScreenActivity.this.finish();
			}
		});
	}

	protected void updateCoins() {
		SharedPreferences preferences = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
		if (toolbar != null) {
			updateCoins(toolbar, preferences);
		}

	}

	private void updateCoins(FrameLayout frame, SharedPreferences preferences) {
		TextView text = (TextView) frame.findViewById(R.id.coinText);
		text.setText("" + preferences.getInt("coins", 1000));
	}

	/**
	 * Adds n to the stored balance. For example, with no stored value the balance starts at 1000,
	 * so addCoins(500) stores 1500.
	 */
	protected void addCoins(int n) {
		SharedPreferences preferences = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putInt("coins", n + preferences.getInt("coins", 1000));
		ed.commit();
		if (toolbar != null) {
			updateCoins(toolbar, preferences);
		}
	}

	/**
	 * True when the balance is at least n; with the default 1000, hasCoins(1000) is true and
	 * hasCoins(1001) is false.
	 */
	protected boolean hasCoins(int n) {
		SharedPreferences preferences = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
		if (preferences.getInt("coins", 1000) < n) {
			return false;
		}
		return true;
	}

	/**
	 * Does not check the balance, so callers should test hasCoins first. With no stored value,
	 * removeCoins(60) stores 940.
	 */
	protected void removeCoins(int n) {
		SharedPreferences preferences = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putInt("coins", -n + preferences.getInt("coins", 1000));
		ed.commit();
		if (toolbar != null) {
			updateCoins(toolbar, preferences);
		}
	}
}
