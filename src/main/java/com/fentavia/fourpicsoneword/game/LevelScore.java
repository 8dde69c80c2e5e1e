/*
 * Holds a level's progress and converts it to and from the comma-separated string kept in
 * preferences. The fields are score, solved count, active as 1 or 0, then each solved picture id.
 */
package com.fentavia.fourpicsoneword.game;

import java.util.Collection;
import java.util.Vector;

public class LevelScore {
	public int id;
	public boolean active = false;
	public int score = 0;
	/**
	 * Number of solved pictures
	 */
	public int solved = 0;
	/**
	 * List of pictures which were solved
	 */
	private Collection<Integer> pictures = new Vector<Integer>();
	
	public LevelScore(String src) {
		String[] data = src.split(",");
		// Fewer than three fields, including the empty string, keeps the defaults. For example,
		// "40,2,1,5,7" gives score 40, solved 2, active, and pictures 5 and 7.
		if (data.length < 3) return;
		
		this.score = Integer.parseInt(data[0]);
		this.solved = Integer.parseInt(data[1]);
		this.active = Integer.parseInt(data[2]) > 0;
		for (int i = 0; i < data.length - 3; i++) {
			pictures.add(Integer.parseInt(data[i+3]));
		}
	}
	
	public void addPicture(int id, int percent) {
		// A picture already recorded changes nothing, so each picture adds to the score and solved
		// count once.
		if (pictures.contains(id)) return;
		this.score += percent;
		this.solved++;
		this.pictures.add(id);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(score); sb.append(","); sb.append(solved); sb.append(",");
		sb.append(active?"1":"0");
		for (Integer pic: this.pictures) {
			sb.append(",");
			sb.append(pic);
		}
		return sb.toString();
	}

	public boolean hasSolved(int pic) {
		return pictures.contains(pic);
	}
	
	public Collection<Integer> getPictures() {
		return this.pictures;
	}
}
