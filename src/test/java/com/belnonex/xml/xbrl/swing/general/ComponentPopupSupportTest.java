/*
 * Checks that the timed showPopup hands both the showing and the later hiding to the Swing event
 * thread, by overriding the two calls to record which thread ran each.
 */
package com.belnonex.xml.xbrl.swing.general;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ComponentPopupSupportTest {

	@Test
	public void timedPopupIsShownAndHiddenOnTheEventDispatchThread() throws Exception {
		final List onEdt = Collections.synchronizedList(new ArrayList());
		ComponentPopupSupport support = new ComponentPopupSupport(new JLabel("field")) {
			public synchronized void showPopup(String message) {
				onEdt.add(Boolean.valueOf(SwingUtilities.isEventDispatchThread()));
			}
			public synchronized void hidePopup() {
				onEdt.add(Boolean.valueOf(SwingUtilities.isEventDispatchThread()));
			}
		};
		support.showPopup("Not found", 10L);
		// Polls up to 100 times at 50 ms, about five seconds, for both calls; the list is
		// synchronized because the event thread adds to it while this thread reads it.
		for (int i = 0; i < 100 && onEdt.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList(new Object[] { Boolean.TRUE, Boolean.TRUE }), onEdt);
	}
}
