/*
 * Drives the game screen's visual states: the answer frame's colour for play, correct and wrong,
 * the score panel after a solved word, a picture zoom overlay, and the flight of one letter
 * between boxes. showMoveAnimation takes a LetterView out of its box, puts it on a full-screen
 * overlay added to the root layout, and starts a TranslateAnimation with this delegate as its
 * listener. onAnimationEnd finds the matching MoveAnimation record and posts it to the handler 100
 * ms later. Its run() puts the letter into the destination box, hides the overlay, asks the
 * activity to check the word and empties the pending list. Until then isMoving stays true, so
 * callers can refuse new moves while one is in flight.
 */
package com.fentavia.fourpicsoneword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.Vector;

public class GameAnimationDelegate implements Animation.AnimationListener {
	private GameActivity activity;
	/**
	 * Overlay that holds a flying letter; created on the first move and then reused, hidden
	 * between moves.
	 */
	private RelativeLayout animationLayer;

	GameAnimationDelegate(GameActivity activity) {
		this.activity = activity;
	}

	private Animation hideAnim;

	/**
	 * Delays the end-of-move work so it runs after the animation callback returns rather than
	 * inside it.
	 */
	private Handler handler = new Handler();

	/**
	 * Record of one pending move: the animation, the letter it carries and the box it lands in. It
	 * also runs as the handler task that finishes the move.
	 */
	public class MoveAnimation implements Comparable<Animation>, Runnable {
		public Animation animation;
		public LetterView letter;
		public RelativeLayout dest;

		@Override
		public boolean equals(Object another) {
			// Matches the Animation object itself by identity, not another MoveAnimation;
			// onAnimationEnd relies on this to find the record for a finished animation.
			return (another instanceof Animation && another == animation);
		}

		@Override
		public int compareTo(Animation another) {
			// Returns 0 only for this record's own animation and 1 for any other, so it gives
			// equality but no real ordering.
			if (another == animation) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void run() {
			final String TAG = "GameAnimationDelegate";

			Log.w(TAG, "Setting letter to box ");
			// The letter must leave the overlay before it goes into dest, because an Android view
			// can have only one parent and addView throws if it still has one.
			animationLayer.removeView(letter);
			animationLayer.setVisibility(View.INVISIBLE);
			dest.addView(letter, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// Called only after the letter sits in its box, so the activity's word check sees the
			// new letter.
			activity.checkWord();
			// Emptying the list ends the moving state that isMoving reports and lets clicks
			// through again; at most one record is ever in the list.
			moveAnimations.removeAllElements();
			Log.i("AnimationDelegate", "Removed animation from list " + moveAnimations.size());
		}

	}

	/**
	 * Switches to the solved state. The word is saved first, then the hint buttons give way to the
	 * score box, the frame turns green, and the coin balance is shown with the same 1000 default
	 * as the other readers.
	 */
	void showCorrectMode() {
		activity.saveWord();
		FrameLayout buttonBox = (FrameLayout) activity.findViewById(R.id.buttonBox);
		buttonBox.setVisibility(View.INVISIBLE);
		FrameLayout scoreBox = (FrameLayout) activity.findViewById(R.id.scoreBox);
		scoreBox.setVisibility(View.VISIBLE);
		FrameLayout letterBox = (FrameLayout) activity.findViewById(R.id.letterFrame);
		letterBox.setBackgroundResource(R.drawable.in_game_indicator_green);
		LinearLayout topText = (LinearLayout) activity.findViewById(R.id.scoreTop);
		topText.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.text_bounce));
		TextView text = (TextView) activity.findViewById(R.id.scoreText);
		SharedPreferences preferences = activity.getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
		text.setText("" + preferences.getInt("coins", 1000));
		LinearLayout bottomText = (LinearLayout) activity.findViewById(R.id.scoreBottom);
		bottomText.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.text_bounce2));
		Button menuButton = (Button) scoreBox.findViewById(R.id.menuButton);
		menuButton.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
		Button nextButton = (Button) scoreBox.findViewById(R.id.nextButton);
		nextButton.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
	}

	private RelativeLayout getRoot() {
		return (RelativeLayout) activity.findViewById(R.id.rootLayout);
	}

	/**
	 * Reverses showCorrectMode and then asks the activity to load the next word into the restored
	 * layout.
	 */
	void hideCorrectMode() {
		FrameLayout buttonBox = (FrameLayout) activity.findViewById(R.id.buttonBox);
		buttonBox.setVisibility(View.VISIBLE);
		FrameLayout scoreBox = (FrameLayout) activity.findViewById(R.id.scoreBox);
		scoreBox.setVisibility(View.INVISIBLE);
		FrameLayout letterBox = (FrameLayout) activity.findViewById(R.id.letterFrame);
		letterBox.setBackgroundResource(R.drawable.in_game_indicator_blue);

		activity.loadWord();
	}

	public void showWrongMode() {
		FrameLayout letterBox = (FrameLayout) activity.findViewById(R.id.letterFrame);
		letterBox.setBackgroundResource(R.drawable.in_game_indicator_red);
	}

	public void showGameMode() {
		FrameLayout letterBox = (FrameLayout) activity.findViewById(R.id.letterFrame);
		letterBox.setBackgroundResource(R.drawable.in_game_indicator_blue);
	}

	private Vector<MoveAnimation> moveAnimations = new Vector<MoveAnimation>();

	/**
	 * Flies letter b from currentRoot to nextRoot. The method is synchronized, so the empty-list
	 * check and the add happen under one lock and a second move can't start in between.
	 */
	synchronized void showMoveAnimation(final LetterView b,
			RelativeLayout nextRoot, final RelativeLayout currentRoot) {
		final String TAG = "GameAnimationDelegate";

		// Only one letter may be moving at a time
		if (moveAnimations.size() > 0) {
			return;
		}

		MoveAnimation moveAnim = new MoveAnimation();
		moveAnimations.add(moveAnim);

		int[] rel = new int[2];
		int[] loc = new int[2];
		// Window coordinates are used so that boxes in different parent layouts can be compared
		// directly.
		currentRoot.getLocationInWindow(rel);
		nextRoot.getLocationInWindow(loc);

		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The margins are the destination's place inside the root, where the overlay lies, so
		// the letter rests where nextRoot is.
		int[] origin = new int[2];
		getRoot().getLocationInWindow(origin);
		params.topMargin = loc[1] - origin[1];
		params.leftMargin = loc[0] - origin[0];

		// Starts at the source offset and ends at 0. For example, source at (100,800) and
		// destination at (40,300), with the root at the window origin, give margins 40/300 and a
		// start offset of (60,500), so the letter appears over the source and slides onto the
		// destination.
		TranslateAnimation anim = new TranslateAnimation(-loc[0]
				+ rel[0], 0, -loc[1] + rel[1], 0);

		Log.w(TAG, "Preparing move animation " + anim);
		moveAnim.animation = anim;
		moveAnim.dest = nextRoot;
		moveAnim.letter = b;
		anim.setAnimationListener(this);
		anim.setDuration(500);
		RelativeLayout root = getRoot();
		// Only the first move creates the overlay, sized to fill the root. Later moves make it
		// visible again, since run() hides it at the end of each move.
		if (animationLayer == null) {
			animationLayer = new RelativeLayout(activity);
			LayoutParams root_dim = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			root.addView(animationLayer, root_dim);
		} else {
			animationLayer.setVisibility(View.VISIBLE);
		}
		// The letter leaves its source box before the overlay adopts it, for the same
		// single-parent reason as in run().
		currentRoot.removeView(b);
		animationLayer.addView(b, params);
		// Attaching the animation to the letter is what makes this delegate's onAnimationEnd fire
		// when the flight ends.
		b.setAnimation(anim);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		final String TAG = "GameAnimationDelegate";
		Log.w(TAG, "End of animation " + animation);
		if (animation == hideAnim) {
			handler.post(new Runnable() {
				public void run() {
					Log.w(TAG, "Removing correct mode");
					hideCorrectMode();
				}
			});
		}

		// The record is posted rather than run here, so the list is never changed while this loop
		// iterates over it.
		for (MoveAnimation m : moveAnimations) {

			if (m.equals(animation)) {
				Log.w(TAG, "Move animation end");

				handler.postDelayed(m, 100);
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Shows the given bitmap in the zoom overlay at once, without the grow animation that showZoom
	 * uses.
	 */
	public void showFacebook(Bitmap bitmap) {
		ImageView zoom = (ImageView) activity.findViewById(R.id.zoomImage);
		zoom.setImageBitmap(bitmap);
		activity.findViewById(R.id.zoomer).setVisibility(View.VISIBLE);
	}

	/**
	 * Enlarges a thumbnail into the zoom overlay. The view's drawable must be a BitmapDrawable, or
	 * the cast fails.
	 */
	public void showZoom(ImageView b) {
		ImageView zoom = (ImageView) activity.findViewById(R.id.zoomImage);
		zoom.setImageBitmap(((BitmapDrawable) b.getDrawable()).getBitmap());
		int x = 0, y = 0;
		// The pivot is the overlay corner that matches the thumbnail's place in the 2x2 grid, so
		// the image grows out of that corner: image1 top-left, image2 top-right, image3
		// bottom-left, image4 bottom-right.
		switch (b.getId()) {
			case R.id.image1:
				break;
			case R.id.image2:
				x = zoom.getWidth();
				break;
			case R.id.image3:
				y = zoom.getHeight();
				break;
			case R.id.image4:
				x = zoom.getWidth();
				y = zoom.getHeight();
				break;
		}
		// Starts at thumbnail size relative to the overlay and ends at full size; for example, a
		// 150 px thumbnail in a 600 px overlay starts at scale 0.25.
		Animation anim = new ScaleAnimation(1.0f * b.getWidth() / zoom.getWidth(), 1.0f, 1.0f
				* b.getHeight() / zoom.getHeight(), 1.0f, x, y);
		anim.setDuration(500);
		zoom.setAnimation(anim);
		activity.findViewById(R.id.zoomer).setVisibility(View.VISIBLE);
	}

	public void hideZoom() {
		activity.findViewById(R.id.zoomer).setVisibility(View.INVISIBLE);

	}

	/**
	 * True from the moment showMoveAnimation adds a record until run() empties the list, including
	 * the 100 ms delay after the animation ends.
	 */
	boolean isMoving() {
		Log.i("AnimationDelegate", "Animations : " + moveAnimations.size());
		if (moveAnimations.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

}
