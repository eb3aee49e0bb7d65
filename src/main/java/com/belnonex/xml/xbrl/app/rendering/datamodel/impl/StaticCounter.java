/*
 * Inline text showing a counter value taken from the counter manager. The value is fetched on the
 * first getText and cached until update clears it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterManager;

public class StaticCounter extends StaticInlineBase {

	private CounterInfo counterInfo;
	private CounterManager counterManager;
	private String text;

	public StaticCounter(CounterInfo counterInfo, CounterManager counterManager) {
		this.counterInfo = counterInfo;
		this.counterManager = counterManager;
	}

	public synchronized String getText() {
		if(text == null) {
			text = counterManager.getCount(counterInfo);
		}
		return text;
	}

	public void update() {
		text = null;
		// Along with clearing the cached text, update calls resetAll on the manager, so the next
		// getText queries it again.
		counterManager.resetAll();
	}
	public CounterInfo getCounterInfo() {
		return counterInfo;
	}
}
