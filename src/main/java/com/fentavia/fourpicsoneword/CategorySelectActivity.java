/*
 * Lists the game's packages as tappable rows and opens the level list for the one tapped. onCreate
 * inflates one row per package, tags each row with its package id as the view id, and fills it
 * through loadPackage. onClick reads that id back and passes it to LevelSelectActivity as the
 * "pack" extra. When that screen returns, onActivityResult calls updateCoins. The screen is kept
 * fullscreen from KitKat on, both when the system bars reappear and when focus returns.
 */
package com.fentavia.fourpicsoneword;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavia.fourpicsoneword.game.LevelFactory;
import com.fentavia.fourpicsoneword.game.PackageData;

import java.util.Vector;

public class CategorySelectActivity extends GameScreenActivity implements View.OnClickListener {
    private int currentApiVersion;
    /**
     * Holds every inflated package row, in the order LevelFactory returned the packages.
     */
    private Vector<RelativeLayout> packages = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_select);
        setupToolbar(getString(R.string.categories));
        LinearLayout layout = (LinearLayout) findViewById(R.id.categoryList);
        for (PackageData data : LevelFactory.getPackages(this)) {
            RelativeLayout row = (RelativeLayout) getLayoutInflater().inflate(R.layout.categorybox, layout, false);
            // The view id is set to the package id so that onClick can recover which package was
            // tapped without a lookup table.
            row.setId(data.id);
            row.setOnClickListener(this);
            this.packages.add(row);
            loadPackage(row, data);
            layout.addView(row);
        }
        setFonts((ViewGroup) findViewById(android.R.id.content));
        this.currentApiVersion = Build.VERSION.SDK_INT;
        if (this.currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
            final View decorView = getWindow().getDecorView();
            // Whenever the fullscreen flag clears, the same flags are set again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                    }
                }
            });
        }
    }

    /**
     * Reapplies the immersive flags whenever the window regains focus, for example after a dialog
     * or another app covered it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    private void loadPackage(RelativeLayout view, PackageData pack) {
        ((TextView) view.findViewById(R.id.packName)).setText(pack.name);
        ((TextView) view.findViewById(R.id.packDescription)).setText(pack.description);
        ImageView image = (ImageView) view.findViewById(R.id.packImage);
        // Only package ids 1, 2 and 3 get an icon; any other id keeps whatever image the
        // categorybox layout defines.
        switch (pack.id) {
            case 1:
                image.setImageResource(R.drawable.ico_classic);
                return;
            case 2:
                image.setImageResource(R.drawable.ico_close_up);
                return;
            case 3:
                image.setImageResource(R.drawable.ico_countries);
                return;
            default:
                return;
        }
    }

    /**
     * view.getId() is the package id set in onCreate, so tapping the row for package 2 sends
     * "pack" = 2. The click sound plays here regardless of the sound preference.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("pack", view.getId());
        this.soundPool.play(this.click_sound, 1.0f, 1.0f, 0, 0, 1.0f);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every return from LevelSelectActivity, whatever the result code.
        updateCoins();
    }
}
