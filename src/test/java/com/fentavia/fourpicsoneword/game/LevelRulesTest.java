/*
 * Tests the data rules under the selection screens. LevelScore turns a comma-separated progress
 * string into a score, a solved count, an active flag and solved word indices, and back again.
 * PackageData reads pack XML, and LevelFactory loads the bundled pack files.
 */
package com.fentavia.fourpicsoneword.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the pack, level and word screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	@Test
	public void levelScoreParsesFormatsAndCountsEachPictureOnce() {
		// "150,2,1,4,7" reads as score 150, two solved, active, then solved word indices 4 and 7.
		// toString writes it back unchanged.
		LevelScore score = new LevelScore("150,2,1,4,7");
		assertEquals(150, score.score);
		assertEquals(2, score.solved);
		assertTrue(score.active);
		assertTrue(score.hasSolved(7));
		assertEquals("150,2,1,4,7", score.toString());

		// Re-adding picture 7 changes nothing. Picture 3 adds 1000 to the score, bumps the count
		// to 3 and appends its index.
		score.addPicture(7, 1000);
		assertEquals(150, score.score);
		assertEquals(2, score.solved);
		score.addPicture(3, 1000);
		assertEquals("1150,3,1,4,7,3", score.toString());

		// Fewer than three fields gives score 0 and inactive. An empty string becomes "0,0,0".
		LevelScore tooShort = new LevelScore("150,2");
		assertEquals(0, tooShort.score);
		assertFalse(tooShort.active);
		assertEquals("0,0,0", new LevelScore("").toString());
	}

	@Test
	public void wordsListOverridesCount() throws Exception {
		PackageData pack = new PackageData(0);
		// The words list wins over count: count says 12, but three comma-separated words give
		// total 3, each trimmed of spaces.
		pack.loadXML(new ByteArrayInputStream(("<package><id>7</id><name>P</name>"
				+ "<level id=\"0\"><name>L</name><count>12</count><words>a, b ,c</words></level>"
				+ "</package>").getBytes("utf-8")));
		assertEquals(7, pack.id);
		assertEquals("P", pack.name);
		LevelData level = pack.levels.get(0);
		assertEquals("L", level.name);
		assertEquals(3, level.total);
		assertArrayEquals(new String[] {"a", "b", "c"}, level.words);
	}

	@Test
	public void factoryReadsBothPackFiles() {
		// Pack 2 uses the closeup folder and has two levels. Level 1 has ten words, ending in
		// TOOTHBRUSH.
		PackageData closeUp = LevelFactory.getPackage(RuntimeEnvironment.getApplication(), 2);
		assertEquals(2, LevelFactory.getPackages(RuntimeEnvironment.getApplication()).size());
		assertEquals("closeup", closeUp.imageFolder);
		assertEquals(2, closeUp.levels.size());
		LevelData deep = closeUp.levels.get(1);
		assertEquals(1, deep.id);
		assertEquals("closeup/thumbs1.jpg", deep.thumbFile);
		assertEquals(10, deep.total);
		assertEquals("TOOTHBRUSH", deep.words[9]);
	}
}
