/*
 * Predicate that decides whether a GNLLinkObject is accepted.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

public interface GNLLinkObjectFilter {

	public boolean accept( GNLLinkObject linkObject );

}
