/*
 * Wraps a single link-object factory for the isolated case. The constructor stores it and the
 * getter returns that same reference.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

/**
 * IsolatedFactoryInfoの実装クラス
 * 
 */
public class FLIsolatedFactoryInfo implements IsolatedFactoryInfo {
	/** FactoryGNLLinkObjectFactory* */
	private GNLLinkObjectFactory factoryGNLLinkObject = null;

	/**
	 * IsolatedFactoryInfoクラス
	 * 
	 * @param factoryGNLLinkObject
	 *            IsolatedのGNLLinkObjectFactory
	 */
	public FLIsolatedFactoryInfo(GNLLinkObjectFactory factoryGNLLinkObject) {
		// Stored with no null check, so a null argument is later returned as null.
		this.factoryGNLLinkObject = factoryGNLLinkObject;
	}

	/**
	 * IsolatedのFactoryGNLLinkObjectFactory
	 * 
	 * @return GNLLinkObjectFactory IsolatedのFactoryGNLLinkObjectFactory
	 */
	@Override
	public GNLLinkObjectFactory getFactoryGNLLinkObject() {
		return factoryGNLLinkObject;
	}
}
