/*
 * A small screen for choosing a hint, which returns the choice to the caller as RESULT_OK with an
 * "action" extra. Reveal and remove send the matching GameActivity action constants and close this
 * screen. The coins button opens GetCoinsActivity and keeps this screen open. Close sends
 * RESULT_OK with no action extra.
 */
package com.fentavia.fourpicsoneword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

public class HelpersActivity extends GameScreenActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window wraps its content instead of filling the screen, so the hint choices appear
		// as a small panel.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.activity_helpers);
		RelativeLayout reveal = (RelativeLayout) findViewById(R.id.reveal);
		reveal.setOnClickListener(this);
		RelativeLayout remove = (RelativeLayout) findViewById(R.id.remove);
		remove.setOnClickListener(this);
		Button coins = (Button) findViewById(R.id.coins);
		coins.setOnClickListener(this);
		Button finish = (Button) findViewById(R.id.close);
		finish.setOnClickListener(this);

		setFonts((ViewGroup) findViewById(android.R.id.content));

	}

	@Override
	public void onClick(View view) {
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.reveal:
				intent.putExtra("action", GameActivity.ACTION_REVEAL_LETTER);
				break;
			case R.id.remove:
				intent.putExtra("action", GameActivity.ACTION_REMOVE_LETTERS);
				break;
			case R.id.coins:
				Intent getCoinsIntent = new Intent(this, GetCoinsActivity.class);
				startActivityForResult(getCoinsIntent, 0);
				// Returns early so this screen stays open under the coin screen instead of
				// finishing with a result.
				return;
			default:
				break;
		}
		// Every path except coins reaches here; for close the intent has no "action" extra, which
		// the caller must handle.
		setResult(RESULT_OK, intent);
		finish();
	}
}
