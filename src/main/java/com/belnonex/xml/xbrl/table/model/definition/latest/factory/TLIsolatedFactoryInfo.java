/*
 * Wraps a single link-object factory behind the IsolatedFactoryInfo interface; the reference is
 * set once in the constructor and only read afterwards.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.formula.model.factory.IsolatedFactoryInfo;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

public class TLIsolatedFactoryInfo implements IsolatedFactoryInfo {

	private GNLLinkObjectFactory factoryGNLLinkObject;

	public TLIsolatedFactoryInfo(GNLLinkObjectFactory factoryGNLLinkObject ) {
		this.factoryGNLLinkObject = factoryGNLLinkObject;
	}

	public GNLLinkObjectFactory getFactoryGNLLinkObject() {
		return factoryGNLLinkObject;
	}
}
