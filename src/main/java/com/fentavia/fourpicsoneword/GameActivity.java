/*
 * Runs one word of a four-picture word puzzle: it shows four pictures, a row of answer slots and
 * ten letter buttons, and reacts to taps. onCreate reads pack, level and word index from the
 * intent, then loadWord fetches the level data, starts a worker thread that decodes the four
 * pictures, and fills the letters through GameLetterDelegate. checkWord compares the typed letters
 * with the answer and switches GameAnimationDelegate between game, wrong and correct modes.
 * saveWord records a first solve, pays coins and may unlock the next level. onActivityResult
 * spends coins on hints returned by HelpersActivity, and an interstitial ad is loaded up front and
 * shown after a correct answer.
 */
package com.fentavia.fourpicsoneword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentavia.fourpicsoneword.game.LevelData;
import com.fentavia.fourpicsoneword.game.LevelFactory;
import com.fentavia.fourpicsoneword.game.LevelScore;
import com.fentavia.fourpicsoneword.game.PackageData;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class GameActivity extends GameScreenActivity implements View.OnClickListener {
    /**
     * ACTION_REMOVE_LETTERS and ACTION_REVEAL_LETTER are the values of the "action" extra that
     * onActivityResult acts on.
     */
    static final int ACTION_REMOVE_LETTERS = 2;
    static final int ACTION_REVEAL_LETTER = 1;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Request code used both for HelpersActivity and for PostToFacebookActivity, so both returns
     * go through the same "action" check.
     */
    private static final int HELPERS = 100;
    /**
     * IMAGE_HEIGHT and IMAGE_WIDTH set the fixed size of the bitmap made by getScreenshot.
     */
    private static final int IMAGE_HEIGHT = 800;
    private static final int IMAGE_WIDTH = 480;
    private static final String TAG = "MyActivity";
    private int currentApiVersion;
    private int currentLevel;
    private int currentPack;
    String currentWord;
    private Button helpButton;
    /**
     * Holds a loaded ad until it is shown; it is set back to null once the ad is dismissed, fails
     * to show or fails to load, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * The last picture-loading thread; setupImages joins it before starting another.
     */
    private Thread loadingThread;
    SharedPreferences prefs;
    private int wordID;
    GameAnimationDelegate animator = new GameAnimationDelegate(this);
    GameLetterDelegate letters = new GameLetterDelegate(this);
    int correct_sound = 0;
    int wrong_sound = 1;
    int hint_sound = 3;
    int tap_sound = 4;
    int unlocked_sound = 5;
    /**
     * Created when the activity is constructed, so its posts run on the main thread. The worker
     * thread uses it to hand decoded bitmaps to the views.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);
        findViewById(R.id.image4).setOnClickListener(this);
        findViewById(R.id.facebookButton).setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
        findViewById(R.id.menuButton).setOnClickListener(this);
        findViewById(R.id.zoomer).setOnClickListener(this);
        this.helpButton = (Button) findViewById(R.id.helpButton);
        this.helpButton.setOnClickListener(this);
        this.currentPack = getIntent().getIntExtra("pack", 0);
        this.currentLevel = getIntent().getIntExtra("level", 0);
        this.wordID = getIntent().getIntExtra("word", 0);
        // loadWord runs before prefs is assigned below, so nothing on that path may read prefs.
        loadWord();
        loadSounds();
        setFonts((ViewGroup) findViewById(android.R.id.content));
        this.prefs = getSharedPreferences("com.fentavia.fourpicsoneword", MODE_PRIVATE);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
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
        // The ad is requested at start so that one is usually ready by the first correct answer.
        loadAd();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public void loadAd() {
        InterstitialAd.load(this, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            // The ad is stored here, and showInterstitial shows it later.
            public void onAdLoaded(InterstitialAd ad) {
                GameActivity.this.interstitialAd = ad;
                Log.i(GameActivity.TAG, "onAdLoaded");
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        GameActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        GameActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(GameActivity.TAG, loadAdError.getMessage());
                GameActivity.this.interstitialAd = null;
            }
        });
    }

    /**
     * When no ad is ready, this starts a new load instead, so a later call can show it. Nothing
     * here reloads after an ad is dismissed; the next call does that.
     */
    public void showInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            loadAd();
        }
    }

    /**
     * showInterstitial ends up calling InterstitialAd.show, so this wrapper runs it on the UI
     * thread no matter which thread calls checkWord.
     */
    public void showInterstitialOnUiThread() {
        runOnUiThread(new Runnable() {

            public void run() {
                GameActivity.this.showInterstitial();
            }
        });
    }

    @Override
    protected void loadSounds() {
        this.correct_sound = this.soundPool.load(this, R.raw.correct, 1);
        this.click_sound = this.soundPool.load(this, R.raw.click, 1);
        this.hint_sound = this.soundPool.load(this, R.raw.hint, 1);
        this.tap_sound = this.soundPool.load(this, R.raw.tap, 1);
        this.unlocked_sound = this.soundPool.load(this, R.raw.unlocked, 1);
        this.wrong_sound = this.soundPool.load(this, R.raw.wrong, 1);
    }

    /**
     * Decodes the four pictures off the main thread and posts each bitmap back through handler,
     * because views may only be changed on the UI thread.
     */
    private void setupImages(final String folder, final String word) {
        // If an earlier load is still running, this waits for it, so its pictures land before the
        // new word's.
        if (this.loadingThread != null && this.loadingThread.isAlive()) {
            try {
                this.loadingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.loadingThread = new Thread(new Runnable() {

            private void loadImage(final int id, int nr) throws IOException {
                final Bitmap image;
                // Builds the asset path from the folder, the lower-cased word and the picture
                // number, e.g. word "ACROBAT" and nr 2 give folder + "/acrobat2.jpg".
                try (InputStream in = GameActivity.this.getResources().getAssets().open(folder + "/" + word.toLowerCase(Locale.US) + nr + ".jpg")) {
                    image = BitmapFactory.decodeStream(in);
                }
                GameActivity.this.handler.post(new Runnable() {

                    public void run() {
                        ((ImageView) GameActivity.this.findViewById(id)).setImageBitmap(image);
                    }
                });
            }

            // The pictures load in order 1 to 4; an IOException on one stops the rest, so the
            // later image views keep their old content.
            public void run() {
                try {
                    loadImage(R.id.image1, 1);
                    loadImage(R.id.image2, 2);
                    loadImage(R.id.image3, 3);
                    loadImage(R.id.image4, 4);
                } catch (IOException e) {
                    Log.e("GameActivity", "Error loading images", e);
                }
            }
        });
        this.loadingThread.start();
    }

    /**
     * Returns ten button labels: each letter of the word at a random free slot, then the empty
     * slots filled with letters not in the word.
     */
    private String[] randomizeWord(String word) {
        String[] shuffled = new String[10];
        int i = 0;
        while (i < word.length()) {
            // Math.random() is in [0,1), so times 9 and rounded it gives 0 to 9, every valid index
            // of the ten-slot array. A slot that is already taken is simply drawn again.
            int nr = (int) Math.abs(Math.round(Math.random() * 9.0d));
            if (shuffled[nr] == null) {
                shuffled[nr] = String.valueOf(word.charAt(i)).toUpperCase(Locale.US);
                i++;
            }
        }
        // Fill the remaining slots with random letters not in the word
        for (int slot = 0; slot < 10; slot++) {
            if (shuffled[slot] == null) {
                // The loop starts from the word's first letter, which the word always contains, so
                // at least one random letter is drawn. Rounding random()*25 gives 0 to 25, and
                // adding 65 maps that to 'A' to 'Z'.
                char let = word.charAt(0);
                while (true) {
                    // The word passed in is already upper case, so this check against the
                    // upper-case random letters is meaningful.
                    if (word.contains(String.valueOf(let))) {
                        let = (char) (Math.abs(Math.round(Math.random() * 25.0d)) + 65);
                    } else {
                        shuffled[slot] = String.valueOf(let);
                        break;
                    }
                }
            }
        }
        return shuffled;
    }

    public void onClick(View view) {
        // The sound preference defaults to on when it has never been saved.
        if (this.prefs.getBoolean("sound", true)) {
            this.soundPool.play(this.click_sound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        // The help button is checked before the switch, so its id never reaches the cases below.
        if (view == this.helpButton) {
            startActivityForResult(new Intent(this, HelpersActivity.class), HELPERS);
            return;
        }
        switch (view.getId()) {
            case R.id.facebookButton:
                Intent intent = new Intent(this, PostToFacebookActivity.class);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bmp = getScreenshot();
                // Once compress has written the bytes to the stream the bitmap is no longer
                // needed, so it is recycled right away.
                bmp.compress(Bitmap.CompressFormat.PNG, 75, stream);
                bmp.recycle();
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra("image", stream.toByteArray());
                startActivityForResult(intent, HELPERS);
                return;
            case R.id.image1:
            case R.id.image2:
            case R.id.image3:
            case R.id.image4:
                this.animator.showZoom((ImageView) view);
                return;
            case R.id.menuButton:
                finish();
                return;
            case R.id.nextButton:
                // When the word index has reached the level's total the activity finishes, but
                // hideCorrectMode still runs in either case.
                if (this.wordID >= LevelFactory.getLevelData(this, this.currentPack, this.currentLevel).total) {
                    finish();
                }
                this.animator.hideCorrectMode();
                return;
            case R.id.zoomer:
                this.animator.hideZoom();
                return;
            default:
                return;
        }
    }

    /**
     * Copies the content view's drawing cache into a fixed 480x800 bitmap by scaling the canvas.
     * For a 1080x1920 view, hw = 480/1080 ≈ 0.444 and hh = 800/1920 ≈ 0.417, so the aspect ratio
     * is not kept.
     */
    public Bitmap getScreenshot() {
        View view = findViewById(android.R.id.content);
        view.setDrawingCacheEnabled(true);
        float hw = IMAGE_WIDTH / ((float) view.getWidth());
        float hh = IMAGE_HEIGHT / ((float) view.getHeight());
        Bitmap bm = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bm);
        cvs.scale(hw, hh);
        cvs.drawBitmap(view.getDrawingCache(), 0.0f, 0.0f, null);
        view.setDrawingCacheEnabled(false);
        return bm;
    }

    void loadWord() {
        LevelData data = LevelFactory.getLevelData(this, this.currentPack, this.currentLevel);
        LevelScore level = LevelFactory.getLevel(this, this.currentPack, this.currentLevel);
        PackageData pack = LevelFactory.getPackage(this, this.currentPack);
        // A word index beyond the level's word list falls back to the fixed word "ACROBAT".
        if (this.wordID < data.words.length) {
            this.currentWord = data.words[this.wordID].toUpperCase(Locale.US);
        } else {
            this.currentWord = "ACROBAT";
        }
        // The title shows a one-based word number, e.g. wordID 0 in a level named "Easy" gives
        // "Easy-1".
        setupToolbar(data.name + "-" + (this.wordID + 1));
        setupImages(pack.imageFolder, this.currentWord);
        Log.i("GameActivity", "Loading word " + this.wordID);
        // A word that is already solved is shown filled in and in correct mode, with no letter
        // buttons added.
        if (level.hasSolved(this.wordID)) {
            this.letters.setLetters(this.currentWord);
            this.animator.showCorrectMode();
            return;
        }
        // An unsolved word gets one empty slot per letter and the ten shuffled buttons from
        // randomizeWord.
        this.letters.addLetters(this.currentWord.length());
        this.letters.addButtons(randomizeWord(this.currentWord));
    }

    protected void saveWord() {
        LevelData data = LevelFactory.getLevelData(this, this.currentPack, this.currentLevel);
        LevelScore level = data.getLevel(this);
        // Score, coins and unlock only apply the first time a word is solved; replaying a solved
        // word only advances the index.
        if (!level.hasSolved(this.wordID)) {
            level.addPicture(this.wordID, 1000);
            data.setLevel(this, level);
            addCoins(50);
            // The next level unlocks once solved reaches half the level's total, using integer
            // division (total 15 needs 7 solved), and only if this is not the last level of the
            // package.
            if (level.solved >= data.total / 2 && this.currentLevel < LevelFactory.getPackage(this, this.currentPack).levels.size() - 1) {
                LevelData nextLevel = LevelFactory.getLevelData(this, this.currentPack, this.currentLevel + 1);
                LevelScore nextLevelScore = nextLevel.getLevel(this);
                // The toast and sound only happen when the next level was still locked, so they
                // come once per unlock.
                if (!nextLevelScore.active) {
                    String text = getString(R.string.level_unlocked, nextLevel.name);
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                    nextLevelScore.active = true;
                    nextLevel.setLevel(this, nextLevelScore);
                    if (this.prefs.getBoolean("sound", true)) {
                        this.soundPool.play(this.unlocked_sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
        }
        // The index advances whether or not this was a new solve.
        this.wordID++;
        if (this.wordID > data.total) {
            finish();
        }
    }

    /**
     * A shorter entry only returns to game mode, so the player can keep typing; a full-length
     * entry is judged right or wrong.
     */
    void checkWord() {
        String test = this.letters.getWord();
        if (test.length() != this.currentWord.length()) {
            this.animator.showGameMode();
        } else if (test.equals(this.currentWord)) {
            this.animator.showCorrectMode();
            if (this.prefs.getBoolean("sound", true)) {
                this.soundPool.play(this.correct_sound, 1.0f, 1.0f, 0, 0, 1.0f);
            }
            showInterstitialOnUiThread();
        } else {
            this.animator.showWrongMode();
            if (this.prefs.getBoolean("sound", true)) {
                this.soundPool.play(this.wrong_sound, 1.0f, 1.0f, 0, 9, 1.0f);
            }
            // After a wrong full entry the last letter is taken back after 200 ms, giving the
            // wrong-mode animation time to show first.
            this.handler.postDelayed(new Runnable() {

                public void run() {
                    GameActivity.this.letters.undoLastLetter();
                }
            }, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateCoins();
        if (data != null && data.hasExtra("action")) {
            // Both hints cost the same, read from the helper_cost string resource as an integer.
            int cost = Integer.parseInt(getResources().getString(R.string.helper_cost));
            // A missing value would default to revealing a letter, but the hasExtra check above
            // means only a returned "action" reaches here.
            switch (data.getIntExtra("action", ACTION_REVEAL_LETTER)) {
                case ACTION_REVEAL_LETTER:
                    // When the player lacks the coins nothing happens: no sound, no charge and no
                    // hint.
                    if (hasCoins(cost)) {
                        if (this.prefs.getBoolean("sound", true)) {
                            this.soundPool.play(this.hint_sound, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        removeCoins(cost);
                        this.letters.revealLetter(this.currentWord);
                        return;
                    }
                    return;
                case ACTION_REMOVE_LETTERS:
                    if (hasCoins(cost)) {
                        if (this.prefs.getBoolean("sound", true)) {
                            this.soundPool.play(this.hint_sound, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        removeCoins(cost);
                        this.letters.removeIrelevantLetters(this.currentWord);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
