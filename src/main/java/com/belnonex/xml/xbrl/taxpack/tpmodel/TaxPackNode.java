/*
 * The common view of every element and attribute in the package model is a namespace URI, a local
 * name, a settable text value and a node kind. The kinds are the shared constants below. Each is a
 * separate TaxPackNodeTypeImpl instance created once when the interface initializes, so every kind
 * is a distinct object.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.TaxPackNodeTypeImpl;

public interface TaxPackNode {
	TaxPackNodeType NODE_TYPE_TAX_PACK = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_NAME = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_DESCRIPTION = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_PUBLISHER = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_ENTRY_POINT = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_ENTRY_POINT_DOCUMENT = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_SUP_TAX_PACK = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_VERSIONING_REPORT = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_LICENSE = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_LANGUAGE = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_REMAPPING = new TaxPackNodeTypeImpl();

	/**
	 * Generic kind for elements without a dedicated constant, as IdentifierImpl reports.
	 */
	TaxPackNodeType NODE_TYPE_ELEM = new TaxPackNodeTypeImpl();

	TaxPackNodeType NODE_TYPE_ATTR = new TaxPackNodeTypeImpl();

	String getNamespaceURI();

	String getLocalName();

	String getValue();

	void setValue(String value);

	TaxPackNodeType getNodeType();
}
