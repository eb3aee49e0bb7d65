package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;

/**
 * Iterates over link models.
 */
public interface LinkModelIterator {

	/**
	 * @return true if next() has a link model to return
	 */
	public boolean hasNext();

	/**
	 * @return the next link model
	 */
	public LinkModel next();
}
