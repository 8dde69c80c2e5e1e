/*
 * Holds one level read from a package's XML and loads or saves its progress in the app's private
 * shared preferences. loadXML fills the fields from a parser that sits on a level start tag.
 * getLevel and setLevel store the score under a key built from the owning package's id and the
 * level id.
 */
package com.fentavia.fourpicsoneword.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelData {
	public int id;
	public String name;
	public String description;
	public LevelScore level;
	public int total;
	public String[] words;
	private PackageData parent;
	public String thumbFile;
	
	LevelData(PackageData parent) {
		this.parent = parent;
	}
	
	public LevelScore getLevel(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE);
		// The key looks like "level/3/2" for package 3, level 2. A missing entry gives an empty
		// string, which LevelScore turns into a zeroed score.
		LevelScore res = new LevelScore(prefs.getString("level/" + parent.id + "/" + id, ""));
		res.id = this.id;
		// Level 0 is always marked active, so a package's first level is playable even with no
		// stored progress.
		if (id == 0)
			res.active = true;
		this.level = res;
		return res;
	}
	
	public void setLevel(Context ctx, LevelScore level) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences("com.fentavia.fourpicsoneword", Context.MODE_PRIVATE).edit();
		edit.putString("level/" + parent.id + "/" + level.id, level.toString());
		edit.commit();
	}
	
	void loadXML(XmlPullParser parser) throws XmlPullParserException, IOException {
		this.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
		// Reads events until the closing level tag, so the caller's loop resumes after this level.
		// nextText leaves the parser on each child's end tag, and next() below moves past it.
		for (;!(parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("level"));) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("name")) {
					this.name = parser.nextText();
				} else if (parser.getName().equals("description")) {
					this.description = parser.nextText();
				} else if (parser.getName().equals("count")) {
					this.total = Integer.parseInt(parser.nextText());
				} else if (parser.getName().equals("thumbs")) {
					this.thumbFile = parser.nextText();
				} else if (parser.getName().equals("words")) {
					this.words = parser.nextText().split(",");
					for (int i = 0; i < this.words.length; i++) {
						this.words[i] = this.words[i].trim();
					}
					// When a words tag is present, its word count overwrites any count read
					// earlier. For example, "a, b ,c" becomes ["a","b","c"] and total becomes 3.
					this.total = words.length;
				}
			}
			parser.next();
		}
	}
}
