/*
 * Shows the words of one level as a triangle of thumbnails, 4, 3, 2 and 1 per row, cut from a
 * single sheet image in assets, using the "@x2" sheet on screens of density 2 or more. Each
 * thumbnail's view id is its word index; a click opens GameActivity with the pack, level and word.
 * Each thumbnail's check mark view is kept in checks at the same index and shown only for solved
 * words. When the game returns, coins are refreshed and check marks of solved pictures are made
 * visible. Immersive mode is kept as in the level list.
 */
package com.fentavia.fourpicsoneword;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fentavia.fourpicsoneword.game.LevelData;
import com.fentavia.fourpicsoneword.game.LevelFactory;
import com.fentavia.fourpicsoneword.game.LevelScore;
import com.fentavia.fourpicsoneword.game.PackageData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class WordSelectActivity extends GameScreenActivity implements OnClickListener{
	
	private static final int ACTIVITY_GAME = 0;
	/**
	 * Index into currentPack.levels, passed on to GameActivity.
	 */
	private int currentLevel;
	private PackageData currentPack;
	/**
	 * Check mark views indexed by word number, filled by loadWords and read in onActivityResult.
	 */
	private Vector<ImageView> checks;
	private int currentApiVersion;

	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select);
        currentLevel = getIntent().getIntExtra("level", 0);
        currentPack = LevelFactory.getPackage(this, getIntent().getIntExtra("pack", 0));
        setupToolbar(currentPack.levels.get(currentLevel).name);
		// A failed asset read is only printed; the screen stays without thumbnails and checks
		// stays empty.
		try {
			loadWords(currentPack.levels.get(currentLevel));
		} catch (IOException e) {
			e.printStackTrace();
		}
        setFonts((ViewGroup)findViewById(android.R.id.content));

		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
		    final View decorView = getWindow().getDecorView();
	        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	            @Override
	            public void onSystemUiVisibilityChange(int visibility) {
	                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
	                	decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
	                }
	            }
	        });
		}
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }
	private void loadWords(LevelData levelData) throws IOException {
		LevelScore level = levelData.getLevel(this);
		// Rebuilt on each load together with the table rows, so indexes always match the current
		// thumbnails.
		checks = new Vector<ImageView>();
		TableLayout thumbs = (TableLayout) findViewById(R.id.imageTable);
		thumbs.removeAllViews();
    	int dst = 0;
		String path = levelData.thumbFile;
		Log.i("WordSelectActivity", "Opening word file "+path);
		float density = getResources().getDisplayMetrics().density;
		if (density >= 2) {
			path = path.replace(".jpg", "@x2.jpg");
		}
		Bitmap bmpall;
		// The stream is closed as soon as decoding ends, even when it throws.
		try (InputStream in = getAssets().open(path)) {
			bmpall = BitmapFactory.decodeStream(in);
		}
		// The sheet is a 4 by 3 grid of 12 cells; the triangle uses only the first 10.
		int w = bmpall.getWidth()/4;
		int h = bmpall.getHeight()/3;
		// Example: word 6 is column 6%4 = 2 and sheet row 6/4 = 1 of the sheet, cropped at (2w,
		// h).
		for (int row = 0; row < 4; row++) {
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(
	                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			//First row has 4 items, second has 3 etc
			for (int col = 0; col < 4-row; col++) {
				//Thumbnails are taken from the sheet in sequence, 4 per sheet row
				Bitmap bm = Bitmap.createBitmap(bmpall, (dst%4)*w, (int)Math.floor(dst/4)*h, w, h);
				RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.thumbnail, tr, false);
				// Word index, read back by onClick as the "word" extra.
				ll.setId(dst);
				ll.setOnClickListener(this);
				ImageView iv = (ImageView) ll.findViewById(R.id.thumbImage);
				iv.setImageBitmap(bm);
				iv = (ImageView) ll.findViewById(R.id.checked);
				// Unsolved marks are hidden, not left out, so checks index still equals the word
				// index.
				if (!level.hasSolved(dst)) {
					iv.setVisibility(View.INVISIBLE);
				}
				checks.add(iv);
				tr.addView(ll);
				dst++;
			}
			thumbs.addView(tr);
		}
	}
	

	public void onClick(View v) {
		Intent i = new Intent(this, GameActivity.class);
		i.putExtra("pack", currentPack.id);
		i.putExtra("level", currentLevel);
		i.putExtra("word", v.getId());
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		// No branch checks the request code; onActivityResult refreshes on every return.
		startActivityForResult(i, ACTIVITY_GAME);
	}
    protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        updateCoins();
        // Progress is read again from storage; marks are only turned on, never hidden.
        LevelScore score = currentPack.getLevel(this, currentLevel);
        for (int check:score.getPictures()) {
        	Log.i("WordSelectActivity", "Check "+check);
        	// Skips picture indexes with no thumbnail, such as any past the 10 shown.
        	if (checks.size() > check) {
        		ImageView iv = checks.elementAt(check);
        		iv.setVisibility(View.VISIBLE);
        	}
        }
    }
}
