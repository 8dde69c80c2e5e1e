/*
 * Lists every level of the pack named by the "pack" intent extra, inflating one box per level with
 * its name, score, solved count and progress bar. Only active levels get the click listener, which
 * opens WordSelectActivity with the pack id and the box id as the level index. When that screen
 * returns, the coins are refreshed and every stored box is filled again in place from reloaded
 * progress. Immersive full-screen mode is set on KitKat and later, and set again whenever the
 * system bars reappear or the window regains focus.
 */
package com.fentavia.fourpicsoneword;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavia.fourpicsoneword.game.LevelData;
import com.fentavia.fourpicsoneword.game.LevelFactory;
import com.fentavia.fourpicsoneword.game.LevelScore;
import com.fentavia.fourpicsoneword.game.PackageData;

import java.util.Vector;

public class LevelSelectActivity extends GameScreenActivity implements OnClickListener{
	
	private PackageData currentPack;
	/**
	 * Holds each inflated box so onActivityResult can refresh it without inflating the list again.
	 */
	private Vector <RelativeLayout> levels = new Vector<RelativeLayout>();
	private int currentApiVersion;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_select);
        currentPack = LevelFactory.getPackage(this, getIntent().getIntExtra("pack", 0));
        setupToolbar(currentPack.name);
        LinearLayout layout = (LinearLayout) findViewById(R.id.levelList);
        
        for (LevelData levelData:currentPack.levels) {
        	// Only the id is used from the result; loadLevel reads the progress through
        	// levelData.level.
        	LevelScore score = levelData.getLevel(this);
        	RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.levelbox, layout, false);
        	// The id serves both as the "level" extra in onClick and as the index into
        	// currentPack.levels in onActivityResult, so score.id has to equal the level's
        	// position in that list.
        	ll.setId(score.id);
    		levels.add(ll);
        	loadLevel(ll, levelData);
    		layout.addView(ll);
        }
		setFonts((ViewGroup)findViewById(android.R.id.content));

		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
		    final View decorView = getWindow().getDecorView();
	        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	            @Override
	            public void onSystemUiVisibilityChange(int visibility) {
	                // The fullscreen bit being clear means the bars came back, for example after a
	                // swipe, so the immersive flags are set again.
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
	private RelativeLayout loadLevel(RelativeLayout ll, LevelData levelData) {
		TextView tv = (TextView) ll.findViewById(R.id.levelText);
		tv.setText(levelData.name);
    	// Green marks a fully solved level and red one with words left; inactive levels turn gray
    	// and get no listener, so they cannot be opened.
    	if (levelData.level.active) {
    		if (levelData.level.solved == levelData.total) {
    			tv.setBackgroundResource(R.drawable.lvl_green);
    			tv.setShadowLayer(5.0f, 0.0f, 0.0f, Color.GREEN);
    		} else {
    			tv.setBackgroundResource(R.drawable.lvl_red);
    			tv.setShadowLayer(5.0f, 0.0f, 0.0f, Color.RED);
    		}
    		ll.setOnClickListener(this);
    	} else {
			tv.setBackgroundResource(R.drawable.lvl_gray);
			tv.setShadowLayer(5.0f, 0.0f, 0.0f, 0xff0f0f0f);
    	}
		tv = (TextView) ll.findViewById(R.id.scoreText);
		tv.setText(String.valueOf(levelData.level.score));
		tv = (TextView) ll.findViewById(R.id.wordsText);
		tv.setText(String.valueOf(levelData.level.solved)+"/"+String.valueOf(levelData.total));
		// Integer division happens before rounding: 7 solved of 12 gives 700/12 = 58. A total of 0
		// throws ArithmeticException.
		int perc = Math.round(100*levelData.level.solved/levelData.total);
		tv = (TextView) ll.findViewById(R.id.progressText);
		tv.setText(String.valueOf(perc)+"%");
		ProgressBar pb = (ProgressBar) ll.findViewById(R.id.levelProgress);
		pb.setProgress(perc);
		return ll;
	}

	public void onClick(View v) {
		Intent i = new Intent(this, WordSelectActivity.class);
		i.putExtra("pack", currentPack.id);
		// Level index comes from the box id set in onCreate.
		i.putExtra("level", v.getId());
		startActivityForResult(i, 0);
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
	}
    /**
     * Runs on any return, whatever the request or result code.
     */
    protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        updateCoins();
        for (RelativeLayout ll:levels) {
        	// Return value is ignored; loadLevel then reads levelData.level.
        	LevelData levelData = currentPack.levels.get(ll.getId());
        	levelData.getLevel(this);
        	loadLevel(ll, levelData);
        	ll.postInvalidate();
        }
    }
}
