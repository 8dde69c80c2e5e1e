/*
 * Shows one letter tile by cropping its cell out of a letter sheet, 6 cells per row and 5 rows,
 * that is decoded once and shared by every instance.
 */
package com.fentavia.fourpicsoneword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class LetterView extends ImageView {
	private String letter;
	/**
	 * Static, so only the first constructed view decodes the sheet and later views reuse it.
	 */
	private static Bitmap letters = null;
	
	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		letter="";
		if (letters == null)
			letters = BitmapFactory.decodeResource(getResources(), R.drawable.letters);
	}

	public void setLetter(String ltr) {
		letter = ltr;
		Log.w("LetterView", "Letter ["+ltr+"].");
		// Cells run in reading order from 'A' (65): 'H' (72) gives offset 7, so row 7/6 = 1 and
		// column 7%6 = 1.
		int offset = letter.charAt(0)-65;
		int row = (int)Math.floor(offset/6);
		int col = offset%6;
		int w = letters.getWidth();
		int h = letters.getHeight();
		int lw = Math.round(w/6);
		int lh = Math.round(h/5);
		setImageBitmap(Bitmap.createBitmap(letters, col*lw, row*lh, lw, lh));
	}
	public String getLetter() {
		return letter;
	}
}
