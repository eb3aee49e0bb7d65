/*
 * Presents one formatter as a manager holding exactly one entry, and returns it only when its name
 * or support check matches.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.format;

import java.io.Serializable;

public class SingleFormatterManager implements FormatterManager, Serializable {

	private Formatter formatter;

	public SingleFormatterManager(Formatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Every index, including out-of-range ones, returns the same formatter.
	 */
	public Formatter getFormatter(int index) {
		return formatter;
	}

	public Formatter getFormatterByName(String name) {
		// A null name throws NullPointerException.
		if(name.equals(formatter.getName())) {
			return formatter;
		} else {
			return null;
		}
	}

	public Formatter getFormatterByObject(Object obj) {
		if(formatter.isSupported(obj)) {
			return formatter;
		} else {
			return null;
		}
	}

	public int getFormatterCount() {
		return 1;
	}
}
