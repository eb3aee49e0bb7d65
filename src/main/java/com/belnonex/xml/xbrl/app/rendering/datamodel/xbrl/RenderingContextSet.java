/*
 * A countable set of XBRL contexts that supports membership tests and iteration through a
 * ContextIterator.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl;

import com.belnonex.xml.xbrl.xwand.instance.Context;

public interface RenderingContextSet {
	
	public ContextIterator getIterator();
	public boolean contains(Context context);
	public boolean isEmpty();
	public int size();
}
