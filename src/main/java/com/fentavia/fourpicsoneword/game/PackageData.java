/*
 * Holds one word package read from an XML asset: its own fields plus its levels in document order.
 * loadXML walks the whole document and hands each level element to a new LevelData sharing the
 * same parser. getLevel and setLevel delegate to the level at a given list index.
 */
package com.fentavia.fourpicsoneword.game;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PackageData {
	public String name;
	public String description;
	public int version;
	public ArrayList<LevelData> levels = new ArrayList<LevelData>();
	public String icon;
	public int id;
	public String imageFolder;
	
	PackageData(int id) {
		this.id = id;
	}
	
	void loadXML(InputStream stream) throws XmlPullParserException, NumberFormatException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(stream, "utf-8");
		while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("name")) {
					this.name = parser.nextText();
				} else if (parser.getName().equals("description")) {
					this.description = parser.nextText();
				} else if (parser.getName().equals("version")) {
					this.version = Integer.parseInt(parser.nextText());
				} else if (parser.getName().equals("icon")) {
					this.icon = parser.nextText();
				} else if (parser.getName().equals("imagefolder")) {
					this.imageFolder = parser.nextText();
				} else if (parser.getName().equals("id")) {
					// Levels keep a reference to this object, so they read the final id when
					// building preference keys, even if the id tag comes after them.
					this.id = Integer.parseInt(parser.nextText());
				} else if (parser.getName().equals("level")) {
					LevelData level = new LevelData(this);
					// Tags inside a level, such as name, are consumed here, so they don't
					// overwrite the package's own fields.
					level.loadXML(parser);
					levels.add(level);
				}
			}
			parser.next();
		}
	}

	public LevelScore getLevel(Context ctx, int level) {
		return levels.get(level).getLevel(ctx);
	}
	
	public void setLevel(Context ctx, LevelScore score) {
		// score.id is used as a list index, so it must equal that level's position in levels.
		levels.get(score.id).setLevel(ctx, score);
	}
	
	@Override
	public boolean equals(Object o) {
		// Two packages are equal whenever their ids match, whatever their other fields hold.
		if (!(o instanceof PackageData)) return false;
		return ((PackageData)o).id == this.id;
	}
}
