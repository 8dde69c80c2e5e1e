/*
 * Sets up the menu layout and routes both buttons through one shared click handler. The handler
 * plays the inherited click sound and then starts the matching screen.
 */
package com.fentavia.fourpicsoneword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start menu: Play opens the packs, Options opens the settings.
 */
public class MainActivity extends GameScreenActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.playButton).setOnClickListener(this);
		findViewById(R.id.optionsButton).setOnClickListener(this);
		setFonts((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void onClick(View v) {
		// The click sound plays on every tap, before the switch picks a screen. A view id other
		// than the two buttons starts nothing.
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		switch (v.getId()) {
			case R.id.playButton:
				startActivity(new Intent(this, CategorySelectActivity.class));
				break;
			case R.id.optionsButton:
				startActivity(new Intent(this, OptionsActivity.class));
				break;
		}
	}
}
