/*
 * Builds the menu through Robolectric's full lifecycle and checks, after each click, the next
 * started intent's class. Play must start CategorySelectActivity and Options must start
 * OptionsActivity. The Play label is read as rendered text.
 */
package com.fentavia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app opens on the menu; Play and Options open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensPacksAndOptions() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button play = (Button) main.findViewById(R.id.playButton);
		assertEquals("Play", play.getText().toString());
		// getNextStartedActivity takes the oldest unread started intent, so each check reads the
		// intent from the click just before it.
		play.performClick();
		assertEquals(CategorySelectActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.optionsButton).performClick();
		assertEquals(OptionsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
