/*
 * Walks a sequence of XBRL instance contexts one next call at a time.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl;

import com.belnonex.xml.xbrl.xwand.instance.Context;

public interface ContextIterator {
	public boolean hasNext();
	public Context next();
}
