/*
 * Manages two rows of letter boxes: the answer boxes in `letters` and ten choice buttons in
 * `buttons`. Each box is an inflated R.layout.letter RelativeLayout. A box counts as empty when
 * its LetterView child is missing or holds no text. Tapping a box that holds a letter hands it to
 * the animator, which flies it to the first empty box on the other side. getWord reads the answer
 * back, and the hint methods change the boxes directly. Taps are ignored while the animator
 * reports a move in progress.
 */
package com.fentavia.fourpicsoneword;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GameLetterDelegate implements View.OnClickListener {

	GameLetterDelegate(GameActivity activity) {
		this.activity = activity;
	}

	private GameActivity activity;


	private ArrayList<RelativeLayout> buttons;
	private ArrayList<RelativeLayout> letters;

	/**
	 * Adds letters to the answer panel
	 * @param letterNumber
	 */
	void addLetters(int letterNumber) {
		letters = new ArrayList<RelativeLayout>();
		LinearLayout letterBox = (LinearLayout) activity.findViewById(R.id.letterBox);
		letterBox.removeAllViews();
		for (int i=0; i<letterNumber; i++){
			RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.letter, letterBox, false);
			letters.add(layout);
			LetterView c = (LetterView) layout.findViewById(R.id.letter);
			layout.removeView(c);
			layout.setOnClickListener(this);
			letterBox.addView(layout);
		}
	}
	
	/**
	 * Fills the answer row with one box per character of letters_string. These boxes get no click
	 * listener, so tapping them does nothing.
	 */
	public void setLetters(String letters_string) {
		letters = new ArrayList<RelativeLayout>();
		LinearLayout letterBox = (LinearLayout) activity.findViewById(R.id.letterBox);
		letterBox.removeAllViews();
		for (char c: letters_string.toCharArray()){
			RelativeLayout l = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.letter, letterBox, false);
			letters.add(l);
			LetterView letter = (LetterView) l.findViewById(R.id.letter);
			letter.setLetter(String.valueOf(c));
			letterBox.addView(l);

		}

	}
	
	/**
	 * set needs at least ten entries: indices 0 to 4 fill the first row and 5 to 9 fill the
	 * second. Any extra entries are ignored.
	 */
	void addButtons(String[] set) {
		buttons = new ArrayList<RelativeLayout>();
		LinearLayout buttonBox = (LinearLayout) activity.findViewById(R.id.buttonBox1);
		buttonBox.removeAllViews();
		for (int i=0; i<5; i++){
			addButton(buttonBox, set[i]);
		}
		buttonBox = (LinearLayout) activity.findViewById(R.id.buttonBox2);
		buttonBox.removeAllViews();
		for (int i=5; i<10; i++){
			addButton(buttonBox, set[i]);
		}

	}

	private void addButton(LinearLayout buttonBox, String l) {
		RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.letter, buttonBox, false);
		ImageView empty = (ImageView) view.findViewById(R.id.empty);
		// The empty-slot image is hidden only for buttons; answer boxes keep it as the blank
		// marker.
		empty.setVisibility(View.INVISIBLE);
		LetterView button = (LetterView) view.findViewById(R.id.letter);
		button.setLetter(l);
		buttons.add(view);
		view.setOnClickListener(this);
		buttonBox.addView(view);
	}

	/**
	 * Scans in list order, so answers fill from left to right. Returns null when every box holds a
	 * letter.
	 */
	private RelativeLayout getFirstEmptyLetter(Collection<RelativeLayout> collection) {

		Iterator<RelativeLayout> it = collection.iterator();
		while (it.hasNext()) {
			RelativeLayout box = it.next();
			LetterView b = (LetterView) box.findViewById(R.id.letter);
			if ((b == null) || (b.getLetter().length() == 0)) {
				return box;
			}
		}
		return null;

	}

	/**
	 * Empty boxes are skipped rather than marked. For example, answer boxes C, A, (empty), T give
	 * "CAT", so a partial answer can be shorter than the box count.
	 */
	String getWord() {
		StringBuffer result = new StringBuffer();
		for (RelativeLayout l : letters) {
			LetterView b = (LetterView) l.findViewById(R.id.letter);
			if (b == null) {
				continue;
			}
			result.append(b.getLetter());

		}
		return result.toString();
	}
	
	@Override
	public void onClick(View b) {
		// Blocks a second tap while a letter is flying, which keeps the animator to one move at a
		// time.
		if (activity.animator.isMoving()) {
			Log.i("LetterDelegate", "Animations already started");return;
		}
		Log.i("LetterDelegate", "Searching for letters....");
		RelativeLayout view = (RelativeLayout) b;
		RelativeLayout next = null;
		
		// A button sends its letter to the first empty answer box, and an answer box sends its
		// letter back to the first free button.
		if (buttons.contains(b)) {
			next = getFirstEmptyLetter(letters);
		}
		if (letters.contains(b)) {
			next = getFirstEmptyLetter(buttons);
		}
		LetterView lb = (LetterView) b.findViewById(R.id.letter);
		if (next != null) {
			if ((lb != null) && (lb.getLetter().length()>0)){
				SharedPreferences preferences = activity.getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
				// The tap sound plays unless the "sound" preference is off; it defaults to on.
				if (preferences.getBoolean("sound", true)) {
					activity.soundPool.play(activity.tap_sound, 1, 1, 0, 0, 1);
				}			
				Log.i("LetterDelegate", "Moving letter from " + view + " "
						+next);
				activity.animator.showMoveAnimation(lb, next, view);
			}
		}

	}

	/**
	 * Removes every letter that does not occur anywhere in word, leaving those boxes empty. For
	 * example, with word "TREE" a box holding "X" is cleared and one holding "E" is kept.
	 */
	public void removeIrelevantLetters(String word,
			Collection<RelativeLayout> letterBoxes) {
		for (RelativeLayout parent : letterBoxes) {
			LetterView b = (LetterView) parent.findViewById(R.id.letter);
			if (b == null) { continue; }
			String letter = b.getLetter();
			if (word.indexOf(letter) < 0) {
				parent.removeView(b);
			}
		}

	}

	public void removeIrelevantLetters(String word)
	{
		removeIrelevantLetters(word, letters);
		removeIrelevantLetters(word, buttons);
	}

	/**
	 * Sends the last answer box's letter back to the first button that has no LetterView child.
	 * Only a missing child counts as empty here, unlike getFirstEmptyLetter. letters must not be
	 * empty.
	 */
	public void undoLastLetter() {
		RelativeLayout lastBox = letters.get(letters.size()-1);
		final LetterView b = (LetterView) lastBox.findViewById(R.id.letter);
		lastBox.removeView(b);
		lastBox.postInvalidate();
		RelativeLayout emptyBox =  null;
		for (RelativeLayout newBox: buttons) {
			LetterView l = (LetterView) newBox.findViewById(R.id.letter);
			if (l == null) {
				emptyBox = newBox;
				break;
			}
		}
		if (emptyBox != null) {
			activity.animator.showMoveAnimation(b, emptyBox, lastBox);
		}
	}

	public void revealLetter(String word) {
		int i=0;
		LetterView sourceLetter = null, destLetter = null;
		RelativeLayout sourceBox = null, destBox = null;
		// Find the first answer box that is empty or holds a wrong letter
		for (RelativeLayout l: letters) {
			LetterView b = (LetterView) l.findViewById(R.id.letter);
			if (b == null) {
				sourceLetter = null;
				sourceBox = l;
				break;
			}
			if ((b!= null) && (b.getLetter().length()==0)) {
				sourceLetter = b;
				sourceBox = l;
				break;
			}
			if (word.charAt(i) != b.getLetter().charAt(0))  {
				sourceLetter = b;
				sourceBox = l;
				break;
			}
			i++;
		}
		// Finds the first button whose letter is the one needed at position i, which is 'A' in
		// that example.
		for (RelativeLayout l: buttons) {
			LetterView b = (LetterView) l.findViewById(R.id.letter);
			if (b == null)  { continue; }
				
			if (word.charAt(i) == b.getLetter().charAt(0)) {
				destLetter = b;
				destBox = l;
				break;
			}
		}
		
		if (sourceLetter != null && destBox != null) {
			sourceBox.removeView(sourceLetter);
			// Only one letter may fly at a time, so the wrong letter goes straight back to the
			// button that the right letter leaves.
			destBox.addView(sourceLetter);
		}
		// The correct letter is taken from its button and flown into the answer box that the loop
		// above chose.
		if (destLetter != null && sourceBox != null) {
			destBox.removeView(destLetter);
			activity.animator.showMoveAnimation(destLetter, sourceBox, destBox);
		}
		
	}

}
