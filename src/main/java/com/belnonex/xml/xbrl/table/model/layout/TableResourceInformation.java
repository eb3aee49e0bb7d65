/*
 * ResourceInformation subtype that also exposes a GNLResource.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

public interface TableResourceInformation extends ResourceInformation {
	/**
	 * As an interface field, this is implicitly public, static and final.
	 */
	short RESOURCE_TYPE_TABLE = 13;
	
	/**
	 * Return an instance of GNLResource.
	 */
	public GNLResource getGNLResource();
}
