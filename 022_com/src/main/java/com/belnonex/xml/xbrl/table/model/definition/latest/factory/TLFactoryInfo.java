/*
 * Holds the two link-object factories for the parent and child ends of a relationship, the
 * link-model factory, and three integer error values for parent, child and arc. Every value is set
 * once through the constructor, and the class has no setters. One instance can therefore carry a
 * whole factory configuration from where it is built to where it is read.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

public class TLFactoryInfo {
	private GNLLinkObjectFactory objectFactoryParent = null;
	private GNLLinkObjectFactory objectFactoryChild = null;
	private GNLLinkModelFactory  modelFactory       = null;

	/**
	 * The three error values are stored exactly as given, with no range or consistency check.
	 */
	private int              errorParent            = 0;
	private int              errorChild             = 0;
	private int              errorArc               = 0;

	public TLFactoryInfo(GNLLinkObjectFactory objectfactoryparent, GNLLinkObjectFactory objectfactoryChild, GNLLinkModelFactory modelfactory, int errorparent, int errorchild, int errorarc) {
		objectFactoryParent = objectfactoryparent;
		objectFactoryChild = objectfactoryChild;
		modelFactory = modelfactory;
		errorParent = errorparent;
		errorChild = errorchild;
		errorArc = errorarc;
	}

	public GNLLinkObjectFactory getFactoryGNLLinkObjectParent() {
		return objectFactoryParent;
	}

	public GNLLinkObjectFactory getFactoryGNLLinkObjectChild() {
		return objectFactoryChild;
	}

	public GNLLinkModelFactory getFactoryGNLLinkModelFactory() {
		return modelFactory;
	}

	public int getFactoryErrorParent() {
		return errorParent;
	}

	public int getFactoryErrorChild() {
		return errorChild;
	}

	public int getFactoryErrorArc() {
		return errorArc;
	}
}
