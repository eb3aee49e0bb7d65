/*
 * Extends the id attribute interface with a setter for the id.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.IdAttr;

public interface MutableIdAttr extends IdAttr {
	public void setID(String id);
}
