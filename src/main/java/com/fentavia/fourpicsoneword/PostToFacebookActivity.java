package com.fentavia.fourpicsoneword;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the screenshot that GameActivity sends as PNG bytes in the "image" extra, and hands it to
 * the Facebook app through Android's share intent. The result carries no "action" extra.
 */
public class PostToFacebookActivity extends GameScreenActivity implements View.OnClickListener {
	private Bitmap image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_to_facebook);
		byte[] png = getIntent().getByteArrayExtra("image");
		image = BitmapFactory.decodeByteArray(png, 0, png.length);
		((ImageView) findViewById(R.id.facebookImage)).setImageBitmap(image);
		findViewById(R.id.postButton).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		setFonts((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void onClick(View v) {
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		if (v.getId() == R.id.postButton) {
			// A content:// Uri, as file:// Uris may not leave the app on Android 7 and up.
			String path = MediaStore.Images.Media.insertImage(getContentResolver(), image, getString(R.string.app_name), null);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
			share.setPackage("com.facebook.katana");
			try {
				startActivity(share);
			} catch (ActivityNotFoundException e) {
				Log.e("PostToFacebook", "Facebook app not installed", e);
			}
		}
		finish();
	}
}
