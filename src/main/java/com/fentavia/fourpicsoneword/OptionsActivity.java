/*
 * Options screen with three buttons: a sound toggle stored as the "sound" boolean in the app's
 * private preferences, a data reset behind a yes/no dialog, and close. Each click plays the click
 * sound before acting. The reset sets coins to 1000, clears the "liked" and "appinstalled" flags
 * and deletes every preference key starting with "level", which wipes level progress.
 */
package com.fentavia.fourpicsoneword;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.util.Set;

public class OptionsActivity extends GameScreenActivity implements OnClickListener{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Window features have to be requested before setContentView, so this line must stay ahead
	    // of it.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Wrap-content sizing makes the screen only as large as its layout.
	    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_options);
		Button b = (Button) findViewById(R.id.soundButton);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.resetButton);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.close);
		b.setOnClickListener(this);
		setFonts((ViewGroup)findViewById(android.R.id.content));
		updateSoundButton();
	}

	private void updateSoundButton() {
		Button b = (Button) findViewById(R.id.soundButton);
		SharedPreferences pref = getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
		// Defaults to true, so sound counts as on until the user switches it off.
		if (pref.getBoolean("sound", true)) {
			b.setText(R.string.sound_on);
		} else {
			b.setText(R.string.sound_off);
		}
	}
	
	public void onClick(View v) {
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		switch(v.getId()) {
		case R.id.soundButton:
			toggleSound();
			break;
		case R.id.resetButton:
			showConfirmationDialog();
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	private void toggleSound() {
		SharedPreferences pref = getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Flips the stored value; commit writes it synchronously, so updateSoundButton reads the
		// new state.
		editor.putBoolean("sound", !pref.getBoolean("sound", true));
		editor.commit();
		updateSoundButton();
	}
	private void resetData() {
		SharedPreferences pref = getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("coins", 1000);
		editor.putBoolean("liked", false);
		editor.putBoolean("appinstalled", false);
		// Removals are only staged in the editor and applied at commit, so the loop does not
		// change the key set it walks.
		Set <String> keys = pref.getAll().keySet();
		for (String key:keys) {
			if (key.startsWith("level")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}
	private void showConfirmationDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(OptionsActivity.this).create();
		alertDialog.setTitle(getResources().getString(R.string.reset_data));
		alertDialog.setMessage(getResources().getString(R.string.are_you_sure));
		// Not cancelable, so back or an outside tap cannot dismiss it; the user must pick yes or
		// no.
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						resetData();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					// "No" does nothing beyond the dialog closing itself.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}
}
