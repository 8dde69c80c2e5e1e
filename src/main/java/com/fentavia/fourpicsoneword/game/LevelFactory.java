/*
 * Reads every XML file under the assets "words" folder into a static package list once, on first
 * access, then finds packages and levels by id. A file that fails to open or parse is skipped
 * after its stack trace is printed.
 */
package com.fentavia.fourpicsoneword.game;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParserException;

public class LevelFactory {
	private static ArrayList<PackageData> packages = new ArrayList<PackageData>();

	public static PackageData getPackage(Context ctx, int packageid) {
		lazyloadPackages(ctx);
		for (PackageData pack: packages) {
			if (pack.id == packageid) return pack;
		}
		return null;
	}
	
	public static Collection<PackageData> getPackages(Context ctx) {
		lazyloadPackages(ctx);
		return packages;
	}
	
	private static void lazyloadPackages(Context ctx) {
		// The list's emptiness is the only loaded flag, so if no file loads, every call scans the
		// assets again.
		if (!packages.isEmpty()) return;
		String[] files = {};
		try {
			files = ctx.getAssets().list("words");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String file: files) {
			try (InputStream stream = ctx.getAssets().open("words/" + file)) {
				// Id 0 is only an initial value; an id tag in the file replaces it.
				PackageData pack = new PackageData(0);
				pack.loadXML(stream);
				packages.add(pack);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static LevelScore getLevel(Context ctx, int packageid, int level) {
		PackageData pack = getPackage(ctx, packageid);
		if (pack == null) return null;
		return pack.getLevel(ctx, level);
	}
	
	public static LevelData getLevelData(Context ctx, int packageid, int level) {
		PackageData pack = getPackage(ctx, packageid);
		if (pack == null) return null;
		// level is used as an index into levels, not matched against LevelData.id, and an
		// out-of-range index throws.
		return pack.levels.get(level);
	}
}
