/*
 * Keeps formatters in a list in the order they were added. Name and object lookups scan from the
 * front and return the first match, or null, so an earlier-added formatter wins when several
 * match.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultFormatterManager implements FormatterManager, Serializable {

	private List formatterList = new ArrayList(5);

	public DefaultFormatterManager() {
	}

	public Formatter getFormatterByObject(Object obj) {
		int size = formatterList.size();
		for(int i = 0; i < size; i++) {
			Formatter f = (Formatter)formatterList.get(i);
			if(f.isSupported(obj)) {
				return f;
			}
		}
		return null;
	}

	public Formatter getFormatterByName(String name) {
		int size = formatterList.size();
		for(int i = 0; i < size; i++) {
			Formatter f = (Formatter)formatterList.get(i);
			// A null name throws NullPointerException, while a formatter whose own name is null
			// simply never matches.
			if(name.equals(f.getName())) {
				return f;
			}
		}
		return null;
	}

	public void addFormatter(Formatter formatter) {
		formatterList.add(formatter);
	}

	public void removeFormatter(Formatter formatter) {
		// List.remove(Object) drops only the first equal entry, so a formatter added twice stays
		// once.
		formatterList.remove(formatter);
	}

	public Formatter getFormatter(int index) {
		// An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
		return (Formatter)formatterList.get(index);
	}

	public int getFormatterCount() {
		return formatterList.size();
	}
}
