/*
 * Carries the parent and child link-object factories, a link-model factory and three integer error
 * codes as one value. The only constructor sets all six fields and the class offers getters only,
 * so nothing changes after construction.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.formula.model.factory.FactoryInfo;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

public class TLFactoryInfo implements FactoryInfo {

	private GNLLinkObjectFactory factoryGNLLinkObjectParent;
	private GNLLinkObjectFactory factoryGNLLinkObjectChild;
	private GNLLinkModelFactory factoryGNLLinkModelFactory;
	/**
	 * These zero initialisers never survive, since the only constructor overwrites all three error
	 * codes.
	 */
	private int factoryErrorParent = 0;
	private int factoryErrorChild = 0;
	private int factoryErrorArc = 0;

	/**
	 * Stores the references exactly as given; no null checks are made on the factories.
	 */
	public TLFactoryInfo(
		GNLLinkObjectFactory factoryGNLLinkObjectParent,
		GNLLinkObjectFactory factoryGNLLinkObjectChild,
		GNLLinkModelFactory factoryGNLLinkModelFactory,
		int factoryErrorParent,
		int factoryErrorChild,
		int factoryErrorArc)
	{
		this.factoryGNLLinkObjectParent = factoryGNLLinkObjectParent;
		this.factoryGNLLinkObjectChild = factoryGNLLinkObjectChild;
		this.factoryGNLLinkModelFactory = factoryGNLLinkModelFactory;
		this.factoryErrorParent = factoryErrorParent;
		this.factoryErrorChild  = factoryErrorChild;
		this.factoryErrorArc = factoryErrorArc;
	}

	public GNLLinkObjectFactory getFactoryGNLLinkObjectParent() {
		return factoryGNLLinkObjectParent;
	}

	public GNLLinkObjectFactory getFactoryGNLLinkObjectChild() {
		return factoryGNLLinkObjectChild;
	}

	public GNLLinkModelFactory getFactoryGNLLinkModelFactory() {
		return factoryGNLLinkModelFactory;
	}

	public int getFactoryErrorParent() {
		return factoryErrorParent;
	}

	public int getFactoryErrorChild() {
		return factoryErrorChild;
	}

	public int getFactoryErrorArc() {
		return factoryErrorArc;
	}
}
